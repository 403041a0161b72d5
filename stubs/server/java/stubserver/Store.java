/*
 * The project's stand-in for the app's API server, written from the client's calls (com.selvedor.api.Api,
 * its deserializers and models, and the video player's VideoRequestTask). This file holds the in-memory
 * state loaded from seed.json and builds the JSON shapes the client reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Parses the seed.json resource once into keyed maps and small mutable records, placing match
 * kick-offs and comment dates relative to startMs and naming the season from that date's month
 * (July onward starts a new one). tick() moves match status from fixture to playing to played by
 * the wall clock, and happened() holds back goals, bookings and substitutions until their minute
 * is reached, so scores, event lists, tables, scorer lists and bet points change as time passes.
 * The builder methods read these maps to produce the client's JSON, and newId() numbers new
 * records upward from 100001.
 */
final class Store {

    static final String SITE = "https://www.newsportal.example/";
    /** Links inside article HTML: the client keeps every digit of such a URL as the id. */
    static final String LINK_HOST = "http://newsportal.example/";

    final String base;
    final long startMs;
    final TimeZone tz = TimeZone.getDefault();
    final String seasonName;
    final JsonObject config;
    final Map<String, JsonArray> countries = new LinkedHashMap<>();
    final Map<Integer, JsonObject> comps = new LinkedHashMap<>();
    final Map<String, Integer> seasonComp = new LinkedHashMap<>();
    final Map<Integer, JsonObject> teams = new LinkedHashMap<>();
    final Map<Integer, JsonArray> players = new LinkedHashMap<>();
    final Map<Integer, Integer> playerTeam = new LinkedHashMap<>();
    final Map<Integer, Match> matches = new LinkedHashMap<>();
    final Map<String, JsonObject> articles = new LinkedHashMap<>();
    final Map<String, JsonObject> videos = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Bet> bets = new LinkedHashMap<>();
    final List<JsonObject> contacts = new ArrayList<>();
    final List<String> resetRequests = new ArrayList<>();
    final Set<String> gcmKeys = new LinkedHashSet<>();
    private int nextId = 100000;

    static final class Match {
        int id, comp, round, a, b;
        String season, status, att, hl;
        long kickoff;
        boolean lineups;
        JsonArray goals = new JsonArray(), bookings = new JsonArray(), subs = new JsonArray(), refs, tvs, form;
    }

    static final class User {
        String id, username, email, password, first = "", last = "", phone = "", token, fbUid, googleUid;
        boolean admin;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<String> googleTokens = new LinkedHashSet<>();
        final Set<String> gcm = new LinkedHashSet<>();
    }

    static final class Comment {
        String id, type, obj, user, text, parent;
        long date;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Bet {
        String id, user, fb;
        int match, a, b;
    }

    Store(String base, long startMs) {
        this.base = base;
        this.startMs = startMs;
        JsonObject seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot read seed.json", e);
        }
        Calendar cal = Calendar.getInstance(tz);
        cal.setTimeInMillis(startMs);
        int year = cal.get(Calendar.YEAR);
        seasonName = cal.get(Calendar.MONTH) >= Calendar.JULY ? year + "/" + (year + 1) : (year - 1) + "/" + year;
        config = seed.getAsJsonObject("config");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("countries").entrySet()) {
            countries.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (JsonElement e : seed.getAsJsonArray("competitions")) {
            JsonObject c = e.getAsJsonObject();
            comps.put(c.get("id").getAsInt(), c);
            seasonComp.put(c.get("season").getAsString(), c.get("id").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            teams.put(t.get("id").getAsInt(), t);
            for (JsonElement p : t.getAsJsonArray("players")) {
                players.put(p.getAsJsonArray().get(0).getAsInt(), p.getAsJsonArray());
                playerTeam.put(p.getAsJsonArray().get(0).getAsInt(), t.get("id").getAsInt());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("matches")) {
            JsonObject o = e.getAsJsonObject();
            Match m = new Match();
            m.id = o.get("id").getAsInt();
            m.comp = o.get("c").getAsInt();
            m.season = o.get("s").getAsString();
            m.round = o.get("r").getAsInt();
            m.a = o.get("a").getAsInt();
            m.b = o.get("b").getAsInt();
            m.status = o.get("st").getAsString();
            m.kickoff = o.has("ago") ? startMs - o.get("ago").getAsLong() * 60000L
                    : at(o.get("day").getAsInt(), o.get("hour").getAsInt(), o.has("min") ? o.get("min").getAsInt() : 0);
            m.lineups = o.has("lineups") && o.get("lineups").getAsBoolean();
            m.att = str(o, "att");
            m.hl = str(o, "hl");
            if (o.has("g")) m.goals = o.getAsJsonArray("g");
            if (o.has("bk")) m.bookings = o.getAsJsonArray("bk");
            if (o.has("sb")) m.subs = o.getAsJsonArray("sb");
            m.refs = o.has("refs") ? o.getAsJsonArray("refs") : null;
            m.tvs = o.has("tvs") ? o.getAsJsonArray("tvs") : new JsonArray();
            m.form = o.has("form") ? o.getAsJsonArray("form") : null;
            matches.put(m.id, m);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            articles.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            videos.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.username = o.get("username").getAsString();
            u.email = o.get("email").getAsString();
            u.password = o.get("password").getAsString();
            u.first = o.get("first_name").getAsString();
            u.last = o.get("last_name").getAsString();
            u.phone = o.get("phone").getAsString();
            u.token = o.get("token").getAsString();
            for (JsonElement t : o.getAsJsonArray("follows")) u.follows.add(t.getAsInt());
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("id").getAsString();
            c.type = o.get("type").getAsString();
            c.obj = o.get("obj").getAsString();
            c.user = o.get("user").getAsString();
            c.text = o.get("text").getAsString();
            c.parent = str(o, "parent");
            c.date = startMs - o.get("ago").getAsLong() * 60000L;
            for (JsonElement l : o.getAsJsonArray("likes")) c.likes.add(l.getAsString());
            comments.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("bets")) {
            JsonObject o = e.getAsJsonObject();
            Bet b = new Bet();
            b.id = o.get("id").getAsString();
            b.user = o.get("user").getAsString();
            b.match = o.get("match").getAsInt();
            b.a = o.get("a").getAsInt();
            b.b = o.get("b").getAsInt();
            b.fb = str(o, "fb");
            bets.put(b.id, b);
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    // ---------------------------------------------------------------- small helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Builds an object from key/value pairs; values may be null, String, Number, Boolean or JsonElement. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static long secs(long ms) {
        return ms / 1000L;
    }

    long at(int day, int hour, int min) {
        Calendar cal = Calendar.getInstance(tz);
        cal.setTimeInMillis(startMs);
        cal.add(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    String dayOf(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(tz);
        return f.format(ms);
    }

    String media(String path) {
        return base + "media/" + path + ".png";
    }

    JsonObject image(String path) {
        return obj("thumb_path", media(path + "_small"), "default_path", media(path));
    }

    String playerName(int id) {
        JsonArray p = players.get(id);
        return p == null ? "" : p.get(1).getAsString();
    }

    String teamName(int id) {
        return teams.get(id).get("name").getAsString();
    }

    // ---------------------------------------------------------------- teams, players, competitions

    JsonObject team(int id) {
        JsonObject t = teams.get(id);
        JsonArray colors = t.getAsJsonArray("colors");
        return obj("team_id", String.valueOf(id), "name", t.get("name"), "club_name_en", t.get("en"),
                "logo", media("team/" + id), "logo_25", media("team/" + id + "_25"),
                "color1", colors.get(0), "color2", colors.get(1));
    }

    /** The domestic league of a team, else the first competition that lists it. */
    JsonObject competitionOf(int teamId) {
        JsonObject found = null;
        for (JsonObject c : comps.values()) {
            if (!teamsOf(c).contains(teamId)) continue;
            if ("Domestic league".equals(c.get("format").getAsString())) return c;
            if (found == null) found = c;
        }
        return found;
    }

    List<Integer> teamsOf(JsonObject c) {
        List<Integer> ids = new ArrayList<>();
        if (c.has("teams")) for (JsonElement e : c.getAsJsonArray("teams")) ids.add(e.getAsInt());
        if (c.has("groups")) for (JsonElement g : c.getAsJsonArray("groups")) {
            for (JsonElement e : g.getAsJsonArray().get(2).getAsJsonArray()) ids.add(e.getAsInt());
        }
        return ids;
    }

    JsonObject country(String code) {
        JsonArray c = code == null ? null : countries.get(code);
        return c == null ? null : obj("name_ar", c.get(0), "name", c.get(1), "countrycode", code);
    }

    JsonObject player(int id, int count) {
        JsonArray p = players.get(id);
        int teamId = playerTeam.get(id);
        JsonObject c = competitionOf(teamId);
        JsonObject country = c == null ? null : country(str(c, "country"));
        return obj("person_id", String.valueOf(id), "position", p.get(3), "name_en", p.get(1), "date_of_birth", p.get(4),
                "name", p.get(1), "weight", p.get(6), "height", p.get(5), "image", media("player/" + id),
                "image_50", media("player/" + id + "_50"), "nationality", country == null ? "" : country.get("name").getAsString(),
                "team_id", teamId, "team_name", teamName(teamId), "count", count);
    }

    JsonObject competition(JsonObject c) {
        int id = c.get("id").getAsInt();
        JsonArray area = c.getAsJsonArray("area");
        return obj("competition_id", id, "name", c.get("name"), "type", c.get("type"), "display_order", c.get("order"),
                "absolute_url", SITE + "competition/" + id + "/", "logo", image("competition/" + id),
                "format", c.get("format"), "season", obj("season_id", c.get("season"), "name", seasonName),
                "custom_area_id", area.get(0), "custom_area_name", area.get(1));
    }

    // ---------------------------------------------------------------- matches

    /** Moves matches along the server's clock: a fixture kicks off at its time and ends 110 minutes later. */
    void tick() {
        long now = System.currentTimeMillis();
        for (Match m : matches.values()) {
            if ("fixture".equals(m.status) && now >= m.kickoff) m.status = "playing";
            if ("playing".equals(m.status) && now - m.kickoff > 110 * 60000L) m.status = "played";
        }
    }

    /** The live minute, counted from the kick-off on the server's clock; null when not playing. */
    Integer minute(Match m) {
        if (!"playing".equals(m.status)) return null;
        long min = (System.currentTimeMillis() - m.kickoff) / 60000L + 1;
        return (int) Math.max(1, Math.min(90, min));
    }

    /** Events seen so far: all for a played match, those up to the live minute while playing, none before. */
    boolean happened(Match m, int minute) {
        if ("played".equals(m.status)) return true;
        Integer now = minute(m);
        return now != null && minute <= now;
    }

    int[] score(Match m) {
        int[] s = new int[2];
        for (JsonElement g : m.goals) {
            JsonArray a = g.getAsJsonArray();
            if (!happened(m, a.get(1).getAsInt())) continue;
            s[playerTeam.get(a.get(0).getAsInt()) == m.a ? 0 : 1]++;
        }
        return s;
    }

    boolean started(Match m) {
        return "played".equals(m.status) || "playing".equals(m.status);
    }

    String winner(Match m) {
        if (!"played".equals(m.status)) return "";
        int[] s = score(m);
        return s[0] > s[1] ? "team_A" : s[1] > s[0] ? "team_B" : "";
    }

    String matchUrl(Match m) {
        return SITE + "match/" + m.id + "/";
    }

    JsonObject match(Match m) {
        JsonObject t = teams.get(m.a), u = teams.get(m.b);
        int[] s = score(m);
        Integer minute = minute(m);
        JsonObject o = obj("id", String.valueOf(m.id), "match_id", m.id, "competition", competition(comps.get(m.comp)),
                "datetime", secs(m.kickoff), "winner", winner(m), "absolute_url", matchUrl(m), "status", m.status,
                "minute", minute == null ? null : String.valueOf(minute), "gameweek", gameweek(m),
                "with_highlight", m.hl != null, "has_positions", m.lineups,
                "colors_A", t.get("colors"), "colors_B", u.get("colors"),
                "team_A_id", String.valueOf(m.a), "team_A_name", t.get("name"), "team_A_logo", media("team/" + m.a),
                "team_A_logo_25", media("team/" + m.a + "_25"),
                "team_B_id", String.valueOf(m.b), "team_B_name", u.get("name"), "team_B_logo", media("team/" + m.b),
                "team_B_logo_25", media("team/" + m.b + "_25"),
                "highlight_cover", media("cover/" + m.id),
                "fs_A", started(m) ? String.valueOf(s[0]) : null, "fs_B", started(m) ? String.valueOf(s[1]) : null,
                "ets_A", null, "ets_B", null, "tvs", m.tvs);
        if (m.hl != null) o.addProperty("highlight_url", SITE + "videos/" + m.hl + ".html");
        if ("playing".equals(m.status)) o.addProperty("streaming_url", SITE + "live/" + m.id + "/");
        JsonObject info = obj("venue", obj("name", t.get("stadium")), "referee", referee(m, 0),
                "assistant_referee_1", referee(m, 1), "assistant_referee_2", referee(m, 2), "fourth_official", referee(m, 3));
        if (m.att != null) info.add("attendance", obj("value", m.att));
        if (m.form != null) info.add("formation", obj("team_A", m.form.get(0), "team_B", m.form.get(1)));
        o.add("matchinfo", info);
        JsonArray[] goals = {new JsonArray(), new JsonArray()}, books = {new JsonArray(), new JsonArray()},
                subs = {new JsonArray(), new JsonArray()};
        for (JsonElement e : m.goals) {
            JsonArray g = e.getAsJsonArray();
            int p = g.get(0).getAsInt();
            if (!happened(m, g.get(1).getAsInt())) continue;
            goals[side(m, p)].add(obj("person", playerName(p), "person_id", String.valueOf(p),
                    "team_id", String.valueOf(playerTeam.get(p)), "minute", g.get(1).getAsString(), "minute_extra", null));
        }
        for (JsonElement e : m.bookings) {
            JsonArray b = e.getAsJsonArray();
            int p = b.get(0).getAsInt();
            if (!happened(m, b.get(1).getAsInt())) continue;
            books[side(m, p)].add(obj("person", playerName(p), "person_id", String.valueOf(p),
                    "minute", b.get(1).getAsString(), "minute_extra", null, "code", b.get(2)));
        }
        for (JsonElement e : m.subs) {
            JsonArray x = e.getAsJsonArray();
            if (!happened(m, x.get(2).getAsInt())) continue;
            int in = x.get(0).getAsInt();
            subs[side(m, in)].add(obj("in", substitute(in, x.get(2)), "out", substitute(x.get(1).getAsInt(), x.get(2))));
        }
        o.add("goals_A", goals[0]);
        o.add("goals_B", goals[1]);
        o.add("bookings_A", books[0]);
        o.add("bookings_B", books[1]);
        o.add("substitutions_A", subs[0]);
        o.add("substitutions_B", subs[1]);
        if (m.lineups) {
            o.add("lineups_A", lineup(m.a, false));
            o.add("lineups_B", lineup(m.b, true));
        }
        return o;
    }

    /** The round's number in its competition (the round id itself for the league weeks). */
    private String gameweek(Match m) {
        JsonArray rounds = comps.get(m.comp).getAsJsonArray("rounds");
        for (int i = 0; i < rounds.size(); i++) {
            if (m.season.equals(comps.get(m.comp).get("season").getAsString()) && rounds.get(i).getAsJsonArray().get(0).getAsInt() == m.round) {
                return String.valueOf(i + 1);
            }
        }
        return String.valueOf(m.round);
    }

    private int side(Match m, int player) {
        return playerTeam.get(player) == m.a ? 0 : 1;
    }

    private JsonElement referee(Match m, int i) {
        if (m.refs == null || m.refs.size() <= i || m.refs.get(i).isJsonNull()) return JsonNull.INSTANCE;
        return obj("name", m.refs.get(i));
    }

    private JsonObject substitute(int p, JsonElement minute) {
        return obj("person_id", String.valueOf(p), "person", playerName(p), "team_id", String.valueOf(playerTeam.get(p)),
                "minute", minute.getAsString(), "minute_extra", null);
    }

    /**
     * The first eleven of the squad in a 4-4-2 (rows x across a half of 254, columns y across 348). Team B
     * stands in the lower half (254 to 508), mirrored: 480 - x keeps its goalkeeper's shirt, drawn downward from
     * its point, on the pitch and puts its forwards just past the centre line.
     */
    private JsonArray lineup(int teamId, boolean teamB) {
        String[] rowName = {"Goalkeeper", "Defender", "Midfielder", "Forward"};
        int[] rowOf = {0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3};
        int[] rowX = {15, 70, 150, 220};
        String[] four = {"L", "CL", "CR", "R"}, two = {"CL", "CR"};
        int[] fourY = {34, 114, 194, 274}, twoY = {114, 194};
        JsonArray out = new JsonArray();
        JsonArray squad = teams.get(teamId).getAsJsonArray("players");
        for (int i = 0; i < 11 && i < squad.size(); i++) {
            JsonArray p = squad.get(i).getAsJsonArray();
            int row = rowOf[i], col = i == 0 ? 0 : row == 3 ? i - 9 : (i - 1) % 4;
            String x = row == 0 ? "C" : row == 3 ? two[col] : four[col];
            int y = row == 0 ? 154 : row == 3 ? twoY[col] : fourY[col];
            out.add(obj("person", p.get(1), "person_id", p.get(0).getAsString(), "minute", null, "minute_extra", null,
                    "position_x", x, "position_y", rowName[row], "shirtnumber", p.get(2).getAsString(),
                    "pixel_x", teamB ? 480 - rowX[row] : rowX[row], "pixel_y", y));
        }
        return out;
    }

    /** {"results":{"first_half":[[minute,[events]]...],...}} built from the goals, bookings and substitutions. */
    JsonObject events(Match m) {
        Map<Integer, JsonArray> byMinute = new java.util.TreeMap<>();
        for (JsonElement e : m.goals) {
            JsonArray g = e.getAsJsonArray();
            addEvent(m, byMinute, g.get(1).getAsInt(), "G", g.get(0).getAsInt(), "Goal");
        }
        for (JsonElement e : m.bookings) {
            JsonArray b = e.getAsJsonArray();
            addEvent(m, byMinute, b.get(1).getAsInt(), b.get(2).getAsString(), b.get(0).getAsInt(),
                    "RC".equals(b.get(2).getAsString()) ? "Red card" : "Yellow card");
        }
        for (JsonElement e : m.subs) {
            JsonArray s = e.getAsJsonArray();
            addEvent(m, byMinute, s.get(2).getAsInt(), "SI", s.get(0).getAsInt(), "Replaces " + playerName(s.get(1).getAsInt()));
        }
        String[] halves = {"first_half", "second_half", "first_extra", "second_extra"};
        JsonObject results = new JsonObject();
        for (String h : halves) results.add(h, new JsonArray());
        for (Map.Entry<Integer, JsonArray> e : byMinute.entrySet()) {
            int min = e.getKey();
            String half = min <= 45 ? halves[0] : min <= 90 ? halves[1] : min <= 105 ? halves[2] : halves[3];
            JsonArray pair = new JsonArray();
            pair.add(new JsonPrimitive(String.valueOf(min)));
            pair.add(e.getValue());
            results.getAsJsonArray(half).add(pair);
        }
        return obj("results", results);
    }

    private void addEvent(Match m, Map<Integer, JsonArray> byMinute, int minute, String code, int player, String label) {
        if (!happened(m, minute)) return;
        if (!byMinute.containsKey(minute)) byMinute.put(minute, new JsonArray());
        byMinute.get(minute).add(obj("code", code, "name", playerName(player), "person", label,
                "minute", String.valueOf(minute), "team_id", String.valueOf(playerTeam.get(player))));
    }

    JsonObject bettingMatch(Match m) {
        JsonObject o = match(m);
        JsonObject b = obj("id", String.valueOf(m.id), "match_id", m.id, "shareable", "fixture".equals(m.status));
        for (String k : new String[]{"competition", "datetime", "winner", "absolute_url", "status", "fs_A", "fs_B", "ets_A",
                "ets_B", "tvs", "team_A_id", "team_A_name", "team_A_logo", "team_A_logo_25", "team_B_id", "team_B_name",
                "team_B_logo", "team_B_logo_25"}) {
            b.add(k, o.get(k));
        }
        return b;
    }

    // ---------------------------------------------------------------- tables and statistics

    /** A league table over the played matches of a season between the given teams. */
    JsonArray table(String season, List<Integer> teamIds) {
        Map<Integer, int[]> rows = new LinkedHashMap<>(); // played, won, draw, lost, for, against, points
        for (int id : teamIds) rows.put(id, new int[7]);
        for (Match m : matches.values()) {
            if (!m.season.equals(season) || !"played".equals(m.status) || !rows.containsKey(m.a) || !rows.containsKey(m.b)) continue;
            int[] s = score(m);
            count(rows.get(m.a), s[0], s[1]);
            count(rows.get(m.b), s[1], s[0]);
        }
        List<Integer> order = new ArrayList<>(rows.keySet());
        order.sort((x, y) -> {
            int[] a = rows.get(x), b = rows.get(y);
            if (a[6] != b[6]) return b[6] - a[6];
            if (a[4] - a[5] != b[4] - b[5]) return (b[4] - b[5]) - (a[4] - a[5]);
            if (a[4] != b[4]) return b[4] - a[4];
            return teamName(x).compareTo(teamName(y));
        });
        JsonArray out = new JsonArray();
        int rank = 0;
        for (int id : order) {
            int[] r = rows.get(id);
            out.add(obj("team_id", String.valueOf(id), "club_name", teamName(id), "rank", ++rank, "points", r[6],
                    "matches_total", r[0], "matches_won", r[1], "matches_draw", r[2], "matches_lost", r[3],
                    "goals_for", r[4], "goals_against", r[5]));
        }
        return out;
    }

    private static void count(int[] row, int scored, int conceded) {
        row[0]++;
        row[4] += scored;
        row[5] += conceded;
        if (scored > conceded) { row[1]++; row[6] += 3; } else if (scored == conceded) { row[2]++; row[6]++; } else row[3]++;
    }

    /** {"resultstable":[...]} for a league, {"groups":[...]} for a competition with groups. */
    JsonObject ranking(JsonObject c) {
        String season = c.get("season").getAsString();
        if (!c.has("groups")) return obj("resultstable", table(season, teamsOf(c)));
        JsonArray groups = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("groups")) {
            JsonArray g = e.getAsJsonArray();
            List<Integer> ids = new ArrayList<>();
            for (JsonElement t : g.get(2).getAsJsonArray()) ids.add(t.getAsInt());
            groups.add(obj("group_id", g.get(0), "title", g.get(1), "resultstable", table(season, ids)));
        }
        return obj("groups", groups);
    }

    /** Scorers and cards of a season, most first. */
    JsonObject seasonStats(String season) {
        Map<Integer, Integer> goals = new LinkedHashMap<>(), yellow = new LinkedHashMap<>(), red = new LinkedHashMap<>();
        for (Match m : matches.values()) {
            if (!m.season.equals(season)) continue;
            for (JsonElement e : m.goals) {
                JsonArray g = e.getAsJsonArray();
                if (happened(m, g.get(1).getAsInt())) bump(goals, g.get(0).getAsInt());
            }
            for (JsonElement e : m.bookings) {
                JsonArray b = e.getAsJsonArray();
                if (happened(m, b.get(1).getAsInt())) bump("RC".equals(b.get(2).getAsString()) ? red : yellow, b.get(0).getAsInt());
            }
        }
        return obj("goals", ranked(goals), "yellow_cards", ranked(yellow), "red_cards", ranked(red));
    }

    private static void bump(Map<Integer, Integer> map, int id) {
        map.put(id, map.containsKey(id) ? map.get(id) + 1 : 1);
    }

    private JsonArray ranked(Map<Integer, Integer> counts) {
        List<Integer> ids = new ArrayList<>(counts.keySet());
        ids.sort((x, y) -> {
            int d = counts.get(y) - counts.get(x);
            return d != 0 ? d : playerName(x).compareTo(playerName(y));
        });
        JsonArray out = new JsonArray();
        for (int id : ids) out.add(player(id, counts.get(id)));
        return out;
    }

    // ---------------------------------------------------------------- news and videos

    JsonArray tags(JsonObject item) {
        JsonArray out = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("tags")) {
            JsonArray t = e.getAsJsonArray();
            String type = t.get(0).getAsString();
            int id = t.get(1).getAsInt();
            String name = "team".equals(type) ? teamName(id) : "player".equals(type) ? playerName(id)
                    : comps.get(id).get("name").getAsString();
            out.add(obj("object_id", String.valueOf(id), "name", name, "content_type", type));
        }
        return out;
    }

    long pubDate(JsonObject item) {
        return startMs - item.get("ago").getAsLong() * 3600000L;
    }

    String articleHtml(JsonObject a) {
        StringBuilder b = new StringBuilder("<p>").append(escape(a.get("text").getAsString())).append("</p><p>");
        for (JsonElement e : tags(a)) {
            JsonObject t = e.getAsJsonObject();
            b.append("<a href=\"").append(LINK_HOST).append("analytics/").append(t.get("content_type").getAsString())
                    .append('/').append(t.get("object_id").getAsString()).append("/\">")
                    .append(escape(t.get("name").getAsString())).append("</a> ");
        }
        return b.append("</p>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    JsonObject article(JsonObject a) {
        String id = a.get("id").getAsString();
        JsonArray tags = tags(a);
        String related = base + "newsfeed/?exclude=" + id;
        if (tags.size() > 0) {
            JsonObject t = tags.get(0).getAsJsonObject();
            related += "&tag_type=" + t.get("content_type").getAsString() + "&tag_id=" + t.get("object_id").getAsString();
        }
        return obj("id", id, "title", a.get("title"), "text_content", a.get("text"), "html_content", articleHtml(a),
                "pub_date", secs(pubDate(a)), "slug", "article-" + id, "absolute_url", SITE + "news/" + id + ".html",
                "custom_author", a.get("author"), "image", image("article/" + id), "country", country(str(a, "country")),
                "content_type", "article", "related_newsfeed", related, "html_url", base + "articles/" + id + "/html/",
                "tags", tags);
    }

    String embedUrl(JsonObject v) {
        return v.has("player") ? "https://player.cdnvideo.example/embed/" + v.get("player").getAsString() : v.get("embed").getAsString();
    }

    String embedHtml(JsonObject v) {
        String src = v.has("player") ? "//player.cdnvideo.example/embed/" + v.get("player").getAsString() : embedUrl(v);
        return "<iframe src=\"" + src + "\" width=\"640\" height=\"360\" frameborder=\"0\" allowfullscreen></iframe>";
    }

    JsonObject video(JsonObject v) {
        String id = v.get("id").getAsString();
        JsonArray labels = v.getAsJsonArray("labels");
        String related = base + "videos/?exclude=" + id + (labels.size() > 0 ? "&tags__name=" + enc(labels.get(0).getAsString()) : "");
        return obj("id", id, "title", v.get("title"), "description", v.get("desc"), "url", embedUrl(v),
                "absolute_url", SITE + "videos/" + id + ".html", "related_newsfeed", related, "image", image("video/" + id),
                "publicationDate", secs(pubDate(v)), "embed", embedHtml(v));
    }

    /** A video as a news-feed entry. */
    JsonObject videoItem(JsonObject v) {
        String id = v.get("id").getAsString();
        return obj("id", id, "title", v.get("title"), "pub_date", secs(pubDate(v)), "image", image("video/" + id),
                "absolute_url", SITE + "videos/" + id + ".html", "content_type", "video", "country", country(str(v, "country")),
                "tags", tags(v));
    }

    /** A played match with highlights as a news-feed entry. */
    JsonObject matchItem(Match m) {
        int[] s = score(m);
        JsonArray tags = new JsonArray();
        tags.add(obj("object_id", String.valueOf(m.a), "name", teamName(m.a), "content_type", "team"));
        tags.add(obj("object_id", String.valueOf(m.b), "name", teamName(m.b), "content_type", "team"));
        tags.add(obj("object_id", String.valueOf(m.comp), "name", comps.get(m.comp).get("name"), "content_type", "competition"));
        return obj("id", String.valueOf(m.id), "title", teamName(m.a) + " " + s[0] + "-" + s[1] + " " + teamName(m.b),
                "pub_date", secs(m.kickoff + 2 * 3600000L), "image", obj("thumb_path", media("cover/" + m.id + "_small"),
                        "default_path", media("cover/" + m.id)), "absolute_url", matchUrl(m), "content_type", "highlight",
                "country", country(str(comps.get(m.comp), "country")), "tags", tags);
    }

    JsonObject playerVideo(JsonObject v) {
        String pid = v.get("player").getAsString();
        return obj("title", v.get("title"), "is_ready", !v.has("ready") || v.get("ready").getAsBoolean(), "dfp_tag", "",
                "html", embedHtml(v), "mp4_sd", base + "media/video/" + pid + "_sd.mp4", "mp4_hd", base + "media/video/" + pid + "_hd.mp4");
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- users, comments, bets

    /**
     * A user as the client's UserModel reads it. The model's @SerializedName choices are not in the
     * client code, so the API's snake_case keys are sent together with the model's field names.
     */
    JsonObject user(User u, boolean withTeams) {
        JsonObject o = obj("id", u.id, "username", u.username, "userName", u.username, "email", u.email,
                "first_name", u.first, "firstName", u.first, "last_name", u.last, "lastName", u.last,
                "phone_number", u.phone, "phoneNumber", u.phone, "avatar", image("avatar/" + u.id),
                "points", points(u), "admin", u.admin);
        if (withTeams) {
            JsonArray t = new JsonArray();
            for (int id : u.follows) t.add(team(id));
            o.add("followed_teams", t);
            o.add("followedTeams", t);
        }
        return o;
    }

    JsonObject scored(User u) {
        return obj("user", user(u, false), "sum_points", points(u));
    }

    int points(User u) {
        int sum = 0;
        for (Bet b : bets.values()) if (b.user.equals(u.id)) sum += points(b);
        return sum;
    }

    /** 3 for the exact score of a played match, 1 for the right outcome, else 0. */
    int points(Bet b) {
        Match m = matches.get(b.match);
        if (m == null || !"played".equals(m.status)) return 0;
        int[] s = score(m);
        if (s[0] == b.a && s[1] == b.b) return 3;
        return Integer.signum(s[0] - s[1]) == Integer.signum(b.a - b.b) ? 1 : 0;
    }

    JsonObject bet(Bet b) {
        Match m = matches.get(b.match);
        return obj("id", b.id, "match_id", b.match, "score_team_A", b.a, "score_team_B", b.b, "fb_post_id", b.fb,
                "points", points(b), "matchDate", m == null ? null : secs(m.kickoff));
    }

    JsonObject comment(Comment c) {
        JsonArray replies = new JsonArray();
        if (c.parent == null) {
            List<Comment> list = new ArrayList<>();
            for (Comment r : comments.values()) if (c.id.equals(r.parent)) list.add(r);
            list.sort((x, y) -> Long.compare(x.date, y.date));
            for (Comment r : list) replies.add(comment(r));
        }
        return obj("id", c.id, "comment", c.text, "submit_date", secs(c.date), "user", user(users.get(c.user), false),
                "parent_id", c.parent, "likes_count", c.likes.size(), "replies", replies, "content_type", c.type, "object_id", c.obj);
    }

    boolean objectExists(String type, String id) {
        if ("article".equals(type)) return articles.containsKey(id);
        if ("video".equals(type)) return videos.containsKey(id);
        if ("match".equals(type)) {
            try {
                return matches.containsKey(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
