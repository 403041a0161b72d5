/*
 * Turns one betting-match JSON object into a BettingMatchModel by reading flat keys directly,
 * handing the competition and datetime values to the shared Gson from RestClient, and building
 * both teams from prefixed team_A_/team_B_ keys through parseNestedTeam. Scores are filled in two
 * passes, full time then extra time, so the later pass wins whenever its value is present. Each
 * call works only on the object it is given, with no state kept between calls.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Utils.UrlUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class BettingMatchDeserializer implements JsonDeserializer<BettingMatchModel> {

    @Override
    public BettingMatchModel deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {

        // Competition and datetime below are decoded by this shared instance, so they follow its
        // configuration rather than Gson's defaults.
        Gson gson = RestClient.getGson();

        JsonObject jsonObj = json.getAsJsonObject();
        BettingMatchModel match = new BettingMatchModel();

        /*
            Parse Match Data
         */
        match.setId(jsonObj.get("match_id").getAsInt());
        match.setObjectId(jsonObj.get("id").getAsString());
        match.setCompetition(gson.fromJson(jsonObj.get("competition"), CompetitionModel.class));
        match.setDatetime(gson.fromJson(jsonObj.get("datetime"), Date.class));
        match.setWinner(jsonObj.get("winner").getAsString());
        match.setUri(jsonObj.get("absolute_url").getAsString());
        match.setStatusRaw(jsonObj.get("status").getAsString());
        // A JSON null shareable becomes false; any other value must be a boolean.
        match.setShareable(jsonObj.get("shareable").isJsonNull() ? false : jsonObj.get("shareable").getAsBoolean());

        /*
            Parse Teams Data
         */
        TeamModel teamA = parseNestedTeam(jsonObj, "A");
        TeamModel teamB = parseNestedTeam(jsonObj, "B");

        match.setTeamA(teamA);
        match.setTeamB(teamB);

        /*
            Parse Match Results
         */
        if (!jsonObj.get("fs_A").isJsonNull()) {
            // Full-time scores are set first; the extra-time block further down overwrites them
            // when ets_A or ets_B is non-null, e.g. fs_A "1" and ets_A "2" leave scoreA at "2".
            match.setScoreA(jsonObj.get("fs_A").getAsString());
        }
        if (!jsonObj.get("fs_B").isJsonNull()) {
            match.setScoreB(jsonObj.get("fs_B").getAsString());
        }

        /*
            Parse Match TVS
         */
        JsonArray tvs = jsonObj.get("tvs").getAsJsonArray();
        String[] tvsList = new String[tvs.size()];
        for (int ind = 0; ind < tvsList.length; ind++) {
            tvsList[ind] = tvs.get(ind).getAsString();
        }

        /*
            Parse Extra Time Data
         */
        if (!jsonObj.get("ets_A").isJsonNull()) {
            match.setScoreA(jsonObj.get("ets_A").getAsString());
        }
        if (!jsonObj.get("ets_B").isJsonNull()) {
            match.setScoreB(jsonObj.get("ets_B").getAsString());
        }

        return match;
    }

    /**
     * Builds a team from the four keys team_<K>_id, _logo, _name and _logo_25, where K is teamKey
     * upper-cased, so "b" and "B" both read team_B_*. Each key must exist; a JSON null value
     * becomes "" before the two logo strings pass through UrlUtils.addMissingBaseUrl.
     */
    private TeamModel parseNestedTeam(JsonObject json, String teamKey) {
        teamKey = teamKey.toUpperCase();

        String id        = !json.get("team_"+ teamKey +"_id").isJsonNull() ?
                json.get("team_"+ teamKey +"_id").getAsString() : "";

        String logo      = !json.get("team_"+ teamKey +"_logo").isJsonNull() ?
                json.get("team_"+ teamKey +"_logo").getAsString() : "";

        String name      = !json.get("team_"+ teamKey +"_name").isJsonNull() ?
                json.get("team_"+ teamKey +"_name").getAsString() : "";
        String thumbLogo = !json.get("team_"+ teamKey +"_logo_25").isJsonNull() ?
                json.get("team_"+ teamKey +"_logo_25").getAsString() : "";

        TeamModel team = new TeamModel();
        team.setId(id);
        team.setName(name);
        team.setLogo(UrlUtils.addMissingBaseUrl(logo));
        team.setThumbnailLogo(UrlUtils.addMissingBaseUrl(thumbLogo));

        return team;
    }
}
