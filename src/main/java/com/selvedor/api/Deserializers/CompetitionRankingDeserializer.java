/*
 * Decodes a competition ranking into a list of CompetitionGroup, taking the groups array when
 * present and otherwise wrapping the flat resultstable array in one untitled group. Both paths use
 * a local Gson that decodes every ImageModel through ImageDeserializer. When neither key holds a
 * value, the group list is never set.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.common.Models.CompetitionGroup;
import com.selvedor.common.Models.CompetitionRanking;
import com.selvedor.common.Models.ImageModel;
import com.selvedor.common.Models.TeamStatsModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CompetitionRankingDeserializer implements JsonDeserializer<CompetitionRanking> {

    @Override
    public CompetitionRanking deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
        CompetitionRanking ranking = new CompetitionRanking();

        // Built per call with only the image adapter, so any ImageModel nested in groups or team
        // rows goes through ImageDeserializer while other types use Gson defaults.
        Gson gson = new GsonBuilder().registerTypeAdapter(ImageModel.class, new ImageDeserializer()).create();

        boolean hasGroups = json.getAsJsonObject().get("groups") != null &&
                !json.getAsJsonObject().get("groups").isJsonNull();

        boolean hasResultsTable =
                json.getAsJsonObject().get("resultstable") != null &&
                !json.getAsJsonObject().get("resultstable").isJsonNull();

        // groups wins when both keys are filled; resultstable is read only as a fallback.
        if (hasGroups) {
            Type listType = new TypeToken<ArrayList<CompetitionGroup>>(){}.getType();
            List<CompetitionGroup> groups = gson.fromJson(json.getAsJsonObject().get("groups"), listType);
            ranking.setGroupsList(groups);
        } else if (hasResultsTable) {
            ranking.setGroupsList(null);
            Type listType = new TypeToken<ArrayList<TeamStatsModel>>(){}.getType();
            List<TeamStatsModel> teams = gson.fromJson(json.getAsJsonObject().get("resultstable"), listType);

            // The single wrapper group has an empty title, so callers get the same group-list
            // shape either way, e.g. a 20-row resultstable becomes one group of 20 teams.
            CompetitionGroup compGroup = new CompetitionGroup();
            compGroup.setTeamsList(teams);
            compGroup.setTitle("");

            List<CompetitionGroup> groups = new ArrayList<>();
            groups.add(compGroup);

            ranking.setGroupsList(groups);
        }

        return ranking;
    }
}
