/*
 * Turns one match JSON object into a MatchModel: flat scalar keys first, then kit colors, both
 * teams, a cover URL derived from the team ids, scores, TV channels, optional matchinfo details,
 * extra-time scores and finally the event lists. Competition and datetime go through the shared
 * RestClient Gson, while colors and event lists use a fresh default Gson each. Order matters
 * twice: teams must exist before the default cover is built, and extra-time scores are written
 * after full-time ones so they overwrite them. The matchinfo helpers reread matchinfo from the
 * root and are called only once it is known to be non-null.
 */
package com.selvedor.api.Deserializers;

import android.text.TextUtils;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.BookingPlayerModel;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.GoalModel;
import com.selvedor.common.Models.LineupPlayerModel;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.SubstitutionModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Utils.UrlUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchDeserializer implements JsonDeserializer<MatchModel> {
    @Override
    public MatchModel deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {

        // Shared instance used only for competition and datetime below, so those follow
        // RestClient's configuration.
        Gson gson = RestClient.getGson();

        JsonObject jsonObj = json.getAsJsonObject();
        MatchModel match = new MatchModel();

        /*
            Parse Match Data
         */
        if (jsonObj.get("id") != null) {
            jsonObj.get("id").getAsString();
        }
        // match_id, winner, absolute_url and status must be present with non-null values; minute,
        // by contrast, may be JSON null and is then stored as null.
        match.setId(jsonObj.get("match_id").getAsInt());
        match.setCompetition(gson.fromJson(jsonObj.get("competition"), CompetitionModel.class));
        match.setDatetime(gson.fromJson(jsonObj.get("datetime"), Date.class));
        match.setWinner(jsonObj.get("winner").getAsString());
        match.setUri(jsonObj.get("absolute_url").getAsString());
        match.setStatusRaw(jsonObj.get("status").getAsString());
        match.setMinute(jsonObj.get("minute").isJsonNull() ? null : jsonObj.get("minute").getAsString());
        // A missing with_highlight counts as false; when it is true, highlight_url must be present
        // and is stored, otherwise the highlight stays null.
        match.setHasHighlight(jsonObj.get("with_highlight") != null && jsonObj.get("with_highlight").getAsBoolean());
        match.setHighlight((jsonObj.get("with_highlight") != null && jsonObj.get("with_highlight").getAsBoolean())?jsonObj.get("highlight_url").getAsString():null);
        match.setHasPositions(jsonObj.get("has_positions") != null && jsonObj.get("has_positions").getAsBoolean());
        // gameweek falls back to "" when missing or JSON null.
        match.setGameWeek(jsonObj.get("gameweek") != null && !jsonObj.get("gameweek").isJsonNull() ? jsonObj.get("gameweek").getAsString() : "");

        /*
            Parse Colors Data
         */
        match.setColorsA(parseColors(jsonObj.get("colors_A")));
        // Both colors keys are optional; missing or null gives an empty list rather than null.
        match.setColorsB(parseColors(jsonObj.get("colors_B")));

        /*
            Parse Teams Data
         */
        TeamModel teamA = parseNestedTeam(jsonObj, "A");
        TeamModel teamB = parseNestedTeam(jsonObj, "B");

        // Teams are stored before the cover step because the default cover URL reads both team ids
        // back from match.
        match.setTeamA(teamA);
        match.setTeamB(teamB);

        /*
            Parse Cover Data
         */

        String defaultCover = String.format("http://images.matchcenter.example/match/h_%s_%s_default.jpg",
                match.getTeamA().getId(), match.getTeamB().getId());
        // highlight_cover wins when non-null; otherwise the default template's two %s slots take
        // team A's id then team B's id, e.g. ids 12 and 34 give h_12_34_default.jpg, and a team id
        // that was JSON null contributes "", giving h__34_default.jpg.
        match.setHighlightCover((jsonObj.get("highlight_cover") != null && !jsonObj.get("highlight_cover").isJsonNull()) ? jsonObj.get("highlight_cover").getAsString() : defaultCover);

        /*
            Parse Match Results
         */
        if (!jsonObj.get("fs_A").isJsonNull()) {
            // fs_A and fs_B must be present; these full-time scores are overwritten further down
            // when ets_A or ets_B is non-null, e.g. fs_A "1" with ets_A "2" ends as "2".
            match.setScoreA(jsonObj.get("fs_A").getAsString());
        }
        if (!jsonObj.get("fs_B").isJsonNull()) {
            match.setScoreB(jsonObj.get("fs_B").getAsString());
        }

        // A missing or null streaming URL becomes "".
        match.setStreamingUrl(jsonObj.get("streaming_url") != null && !jsonObj.get("streaming_url").isJsonNull() ? jsonObj.get("streaming_url").getAsString() : "");

        /*
            Parse Match TVS
         */
        JsonArray tvs = jsonObj.get("tvs").getAsJsonArray();
        // Each channel name is trimmed and blank ones dropped, e.g. ["  TV1 ", " ", ""] becomes
        // ["TV1"]; tvs itself must be a present array.
        List<String> tvsList = new ArrayList<>();
        for (int ind = 0; ind < tvs.size(); ind++) {
            String currentTv = tvs.get(ind).getAsString().trim();
            if (!TextUtils.isEmpty(currentTv)) {
                tvsList.add(currentTv);
            }
        }
        match.setTvs(tvsList);

        // The whole details block runs only when matchinfo holds a value; otherwise pitch,
        // referees, formations and attendance are left unset.
        if (jsonObj.get("matchinfo") != null && !jsonObj.get("matchinfo").isJsonNull()) {
            // The pitch name is stored only when venue and its name are both present and non-null.
            if (jsonObj.get("matchinfo").getAsJsonObject().get("venue") != null && !jsonObj.get("matchinfo").getAsJsonObject().get("venue").isJsonNull()) {
                JsonElement pitchName = jsonObj.get("matchinfo").getAsJsonObject().get("venue").getAsJsonObject().get("name");
                if (pitchName != null && !pitchName.isJsonNull()) {
                    String pitch = jsonObj.get("matchinfo").getAsJsonObject().get("venue").getAsJsonObject().get("name").getAsString();
                    match.setPitch(pitch);
                }
            }
            List<String> refereesList = new ArrayList<>();
            String referee = parseReferee(jsonObj, "referee");
            String fourthOfficial = parseReferee(jsonObj, "fourth_official");
            String assistantRef1 = parseReferee(jsonObj, "assistant_referee_1");
            String assistantRef2 = parseReferee(jsonObj, "assistant_referee_2");
            String attendance = parseAttendance(jsonObj);
            // The same helper reads both formations, keyed team_A and team_B inside
            // matchinfo.formation; a missing one comes back as "".
            String formationA = parseFormationA(jsonObj, "team_A");
            String formationB = parseFormationA(jsonObj, "team_B");

            match.setReferee(referee);
            match.setFormationA(formationA);
            match.setFormationB(formationB);

            // Officials are listed in the fixed order assistant 1, referee, fourth official,
            // assistant 2, skipping empty names, e.g. only referee "R" and fourth official "F"
            // give [R, F].
            if (!TextUtils.isEmpty(assistantRef1)) {
                refereesList.add(assistantRef1);
            }

            if (!TextUtils.isEmpty(referee)) {
                refereesList.add(referee);
            }

            if (!TextUtils.isEmpty(fourthOfficial)) {
                refereesList.add(fourthOfficial);
            }

            if (!TextUtils.isEmpty(assistantRef2)) {
                refereesList.add(assistantRef2);
            }

            match.setReferees(refereesList);

            // Attendance is set only when non-empty, so an absent value leaves the model's
            // existing value untouched.
            if(!TextUtils.isEmpty(attendance)) {
                match.setAttendance(attendance);
            }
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

        /*
         * Handle Extra Data (Events, etc) parsing
         * */
        if (jsonObj.get("goals_A") != null ) {
            // Each event list is decoded only when its key is present, using a fresh default Gson;
            // an absent key leaves that list unset.
            match.setGoalsA(parseGoals(jsonObj, "goals_A"));
        }
        if (jsonObj.get("goals_B") != null ) {
            match.setGoalsB(parseGoals(jsonObj, "goals_B"));
        }
        if (jsonObj.get("lineups_A") != null ) {
            match.setLineupsA(parseLineups(jsonObj, "lineups_A"));
        }
        if (jsonObj.get("lineups_B") != null ) {
            match.setLineupsB(parseLineups(jsonObj, "lineups_B"));
        }
        if (jsonObj.get("bookings_A") != null ) {
            match.setBookingsA(parseBookings(jsonObj, "bookings_A"));
        }
        if (jsonObj.get("bookings_B") != null ) {
            match.setBookingsB(parseBookings(jsonObj, "bookings_B"));
        }
        if (jsonObj.get("substitutions_A") != null ) {
            match.setSubstitutesA(parseSubstitutes(jsonObj, "substitutions_A"));
        }
        if (jsonObj.get("substitutions_B") != null ) {
            match.setSubstitutesB(parseSubstitutes(jsonObj, "substitutions_B"));
        }

        return match;
    }

    /**
     * Returns matchinfo.formation.<index> as a string, or "" when formation or that entry is
     * missing or null; matchinfo itself must be a JSON object.
     */
    private String parseFormationA(JsonObject jsonObj, String index) {
        JsonObject matchInfo = jsonObj.get("matchinfo").getAsJsonObject();
        if (matchInfo.get("formation") != null && !matchInfo.get("formation").isJsonNull()) {
            JsonElement formationElement = matchInfo.get("formation").getAsJsonObject().get(index);
            if (formationElement != null && !formationElement.isJsonNull()) {
                return matchInfo.get("formation").getAsJsonObject().get(index).getAsString();
            }
        }
        return "";
    }

    /**
     * Decodes a string array with a fresh Gson into a new list; a missing or JSON null element
     * yields an empty list.
     */
    private List<String> parseColors(JsonElement colorsElement) {
        List<String> colors  = new ArrayList<>();
        if (colorsElement != null && !colorsElement.isJsonNull()) {
            Type listType = new TypeToken<List<String>>(){}.getType();
            colors.addAll(new Gson().<List<String>>fromJson(colorsElement, listType));
        }

        return colors;
    }

    /**
     * Returns the name of the official stored under key in matchinfo, or "" when the value is JSON
     * null or has no non-null name. The key itself is expected in matchinfo; only its value may be
     * null.
     */
    private String parseReferee(JsonObject jsonObj, String key) {
        JsonObject matchInfo = jsonObj.get("matchinfo").getAsJsonObject();

        if (!matchInfo.get(key).isJsonNull()) {
            JsonElement pitchName = matchInfo.get(key).getAsJsonObject().get("name");
            if (pitchName != null && !pitchName.isJsonNull()) {
                return matchInfo.get(key).getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /**
     * Returns matchinfo.attendance.value as a string, e.g. {"attendance":{"value":41000}} gives
     * "41000"; missing or null at either level gives "".
     */
    private String parseAttendance(JsonObject jsonObj) {
        JsonObject matchInfo = jsonObj.get("matchinfo").getAsJsonObject();

        if (matchInfo.get("attendance") != null && !matchInfo.get("attendance").isJsonNull()) {
            JsonElement pitchAttendance = matchInfo.get("attendance").getAsJsonObject().get("value");
            if (pitchAttendance != null && !pitchAttendance.isJsonNull()) {
                return matchInfo.get("attendance").getAsJsonObject().get("value").getAsString();
            }
        }
        return "";
    }

    /**
     * The four list helpers share one pattern: the raw value under jsonKey goes through a fresh
     * default Gson typed as an ArrayList of the element model, so no project adapters apply to the
     * elements.
     */
    private List<SubstitutionModel> parseSubstitutes(JsonObject json, String jsonKey) {
        Type listType = new TypeToken<ArrayList<SubstitutionModel>>(){}.getType();
        List<SubstitutionModel> list = new Gson().<List<SubstitutionModel>>fromJson(json.get(jsonKey), listType);
        return list;
    }

    private List<BookingPlayerModel> parseBookings(JsonObject json, String jsonKey) {
        Type listType = new TypeToken<ArrayList<BookingPlayerModel>>(){}.getType();
        List<BookingPlayerModel> list = new Gson().<List<BookingPlayerModel>>fromJson(json.get(jsonKey), listType);
        return list;
    }

    private List<GoalModel> parseGoals(JsonObject json, String jsonKey) {
        Type listType = new TypeToken<ArrayList<GoalModel>>(){}.getType();
        List<GoalModel> list = new Gson().<List<GoalModel>>fromJson(json.get(jsonKey), listType);
        return list;
    }

    private List<LineupPlayerModel> parseLineups(JsonObject json, String jsonKey) {
        Type listType = new TypeToken<ArrayList<LineupPlayerModel>>(){}.getType();
        List<LineupPlayerModel> list = new Gson().<List<LineupPlayerModel>>fromJson(json.get(jsonKey), listType);
        return list;
    }

    /**
     * Maps a raw status case-insensitively to MatchStatus, e.g. "Played" gives PLAYED; any string
     * outside the five known values gives UNDEFINED.
     */
    private MatchModel.MatchStatus handleStatus(String status) {
        switch (status.toLowerCase()) {
            case "fixture":
                return MatchModel.MatchStatus.FIXTURE;
            case "played":
                return MatchModel.MatchStatus.PLAYED;
            case "playing":
                return MatchModel.MatchStatus.PLAYING;
            case "cancelled":
                return MatchModel.MatchStatus.CANCELLED;
            case "postponed":
                return MatchModel.MatchStatus.POSTPONED;
            default:
                return MatchModel.MatchStatus.UNDEFINED;
        }
    }

    /**
     * Reads team_<K>_id, _logo, _name and _logo_25 with K upper-cased; each key must exist, a JSON
     * null value becomes "", and both logo strings then pass through UrlUtils.addMissingBaseUrl.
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
