/*
 * Builds competition player stats from up to three arrays, yellow_cards, red_cards and goals, each
 * decoded as a list of PlayerModel with a plain Gson. The has helper gates each setter, so a list
 * that is absent, null or empty is skipped and the model keeps whatever value it starts with.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.common.Models.CompetitionPlayerStatsModel;
import com.selvedor.common.Models.PlayerModel;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CompetitionPlayerStatsDeserializer implements JsonDeserializer<CompetitionPlayerStatsModel> {

    @Override
    public CompetitionPlayerStatsModel deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
        CompetitionPlayerStatsModel playerStats =  new CompetitionPlayerStatsModel();

        boolean hasYellowCards = has(json, "yellow_cards");
        boolean hasGoals       = has(json, "goals");
        boolean hasRedCards    = has(json, "red_cards");

        Type listType = new TypeToken<ArrayList<PlayerModel>>(){}.getType();

        if (hasYellowCards) {
            playerStats.setYellowCards(new Gson().<List<PlayerModel>>fromJson(json.getAsJsonObject().get("yellow_cards"), listType));
        }

        if (hasRedCards) {
            playerStats.setRedCards(new Gson().<List<PlayerModel>>fromJson(json.getAsJsonObject().get("red_cards"), listType));
        }

        if (hasGoals) {
            playerStats.setGoals(new Gson().<List<PlayerModel>>fromJson(json.getAsJsonObject().get("goals"), listType));
        }

        return playerStats;
    }

    /**
     * True only when key exists, is not JSON null and is a non-empty array, e.g. [] gives false; a
     * value that is present but not an array makes getAsJsonArray throw IllegalStateException.
     */
    private Boolean has(JsonElement json, String key){
        return  ((json.getAsJsonObject().get(key) != null)
                && !(json.getAsJsonObject().get(key).isJsonNull())
                && json.getAsJsonObject().get(key).getAsJsonArray() != null
                && json.getAsJsonObject().get(key).getAsJsonArray().size() > 0);
    }
}
