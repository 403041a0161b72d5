/*
 * The project's stand-in for the app's API server, written from the client's calls (com.selvedor.api.Api,
 * its deserializers and models, RequestFailure, and the video player's VideoRequestTask). It answers on
 * 127.0.0.1 with the JDK's HTTP server and keeps its state in memory, seeded from seed.json at each start.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Each request goes through serve, which splits the raw path into URL-decoded segments, keeps the
 * first value of each query or form key, and reads a JSON object body when Content-Type mentions
 * json. Then, holding the server's lock, it calls store.tick() and route, so handlers run one at a
 * time on the shared Store. route and its sub-routers match method and segments with is(), where
 * "*" matches any segment, and fall back to a 404 detail. Lists are returned whole or paged by
 * page(), and user routes resolve "Token" authorization through user(). A JSON parse failure
 * answers 400 and any other runtime exception 500.
 */
public class ApiServer {

    private static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final Store store;
    private final Map<String, byte[]> images = new HashMap<>();

    private ApiServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.store = new Store(url, System.currentTimeMillis());
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with a fresh copy of the seed data. */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            ApiServer server = new ApiServer(http, pool);
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        String method, path;
        String[] seg;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        JsonObject json;
        String auth;
        com.sun.net.httpserver.Headers headers;

        String q(String k) {
            String v = query.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String f(String k) {
            if (json != null && json.has(k)) return json.get(k).isJsonPrimitive() ? json.get(k).getAsString() : null;
            return form.get(k);
        }
    }

    private static final class Res {
        final int code;
        final String type;
        final byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath();
            String p = r.path.replaceAll("^/+|/+$", "");
            r.seg = p.isEmpty() ? new String[0] : p.split("/+");
            for (int i = 0; i < r.seg.length; i++) r.seg[i] = URLDecoder.decode(r.seg[i], "UTF-8");
            parse(ex.getRequestURI().getRawQuery(), r.query);
            r.headers = ex.getRequestHeaders();
            r.auth = r.headers.getFirst("Authorization");
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("json") && !text.trim().isEmpty()) {
                JsonElement e = new JsonParser().parse(text);
                r.json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } else {
                parse(text, r.form);
            }
            synchronized (this) {
                store.tick();
                res = route(r);
            }
        } catch (com.google.gson.JsonParseException e) {
            res = detail(400, "JSON parse error - " + e.getMessage());
        } catch (RuntimeException e) {
            res = detail(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!into.containsKey(k)) into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static Res json(int code, JsonElement body) {
        return new Res(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Res ok(JsonElement body) {
        return json(200, body);
    }

    private static Res detail(int code, String message) {
        return json(code, Store.obj("detail", message));
    }

    private static Res notFound() {
        return detail(404, "Not found.");
    }

    /** Field errors as {"field":["message"]}, the form RequestFailure reads. */
    private static Res fieldError(String field, String message) {
        JsonArray a = new JsonArray();
        a.add(new com.google.gson.JsonPrimitive(message));
        JsonObject o = new JsonObject();
        o.add(field, a);
        return json(400, o);
    }

    /** A DRF-style page: {"count","next","previous","results"}; a page past the end is an empty list. */
    private Res page(Req r, List<JsonObject> items, int defaultSize) {
        int size = defaultSize, page = 1;
        try {
            if (r.q("page_size") != null) size = Math.max(1, Integer.parseInt(r.q("page_size")));
            if (r.q("page") != null) page = Math.max(1, Integer.parseInt(r.q("page")));
        } catch (NumberFormatException e) {
            return detail(404, "Invalid page.");
        }
        JsonArray results = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < items.size() && i < from + size; i++) results.add(items.get(i));
        boolean more = from + size < items.size();
        return ok(Store.obj("count", items.size(), "next", more ? pageUrl(r, page + 1) : null,
                "previous", page > 1 ? pageUrl(r, page - 1) : null, "results", results));
    }

    private String pageUrl(Req r, int page) {
        StringBuilder b = new StringBuilder(url).append(r.path.substring(1)).append("?page=").append(page);
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!e.getKey().equals("page")) b.append('&').append(Store.enc(e.getKey())).append('=').append(Store.enc(e.getValue()));
        }
        return b.toString();
    }

    private static Res list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return ok(a);
    }

    /** The user behind "Authorization: Token <t>", or null. */
    private Store.User user(Req r) {
        if (r.auth == null || !r.auth.startsWith("Token ")) return null;
        String token = r.auth.substring(6).trim();
        for (Store.User u : store.users.values()) if (!token.isEmpty() && token.equals(u.token)) return u;
        return null;
    }

    private Res unauthorized(Req r) {
        return detail(401, r.auth == null || r.auth.trim().equals("Token") ? "Authentication credentials were not provided."
                : "Invalid token.");
    }

    private boolean is(Req r, String method, String... path) {
        if (!r.method.equals(method) || r.seg.length != path.length) return false;
        for (int i = 0; i < path.length; i++) if (!path[i].equals("*") && !path[i].equals(r.seg[i])) return false;
        return true;
    }

    private static Integer num(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- routes

    private Res route(Req r) {
        String[] s = r.seg;
        if (s.length >= 2 && s[0].equals("media") && r.method.equals("GET")) return media(r.path);
        if (is(r, "GET", "version")) return version();
        if (is(r, "GET", "newsfeed")) return newsfeed(r);
        if (is(r, "GET", "articles")) return articles(r);
        if (is(r, "GET", "articles", "*")) {
            JsonObject a = store.articles.get(s[1]);
            return a == null ? notFound() : ok(store.article(a));
        }
        if (is(r, "GET", "articles", "*", "html")) return articleHtml(s[1]);
        if (is(r, "GET", "videos")) return videos(r);
        if (is(r, "GET", "videos", "*")) {
            JsonObject v = store.videos.get(s[1]);
            return v == null ? notFound() : ok(store.video(v));
        }
        if (is(r, "GET", "v1", "video", "*")) return playerVideo(r, s[2]);
        if (is(r, "GET", "search", "autocomplete_teams")) return searchTeams(r);
        if (is(r, "POST", "contact")) return contact(r);
        if (is(r, "POST", "notifications", "notification_key")) return gcm(r, null);
        // For the tests: whether a push key was registered (?key=), globally or (with a token) for the user.
        if (is(r, "GET", "notifications", "notification_key")) return store.gcmKeys.contains(r.q("key")) ? ok(Store.obj("key", r.q("key"))) : notFound();
        if (s.length >= 1 && s[0].equals("analytics")) return analytics(r);
        if (s.length >= 1 && s[0].equals("user")) return user(r, s);
        if (s.length >= 1 && s[0].equals("comment")) return comments(r, s);
        return notFound();
    }

    private Res version() {
        JsonObject c = store.config;
        JsonArray items = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("custom_menu_items")) {
            JsonArray i = e.getAsJsonArray();
            items.add(Store.obj("id", i.get(0), "type", i.get(1), "image", store.media("menu/" + i.get(1).getAsString() + "_" + i.get(0).getAsString())));
        }
        return ok(Store.obj("app_version", c.get("app_version"), "current_season", store.seasonName,
                "enable_related_news", c.get("enable_related_news"), "enable_hot_news", c.get("enable_hot_news"),
                "external_browser", c.get("external_browser"), "custom_menu_items", items));
    }

    // ---------------------------------------------------------------- news

    private static boolean countryMatches(JsonObject item, String country) {
        JsonElement c = item.get("country");
        if (country == null) return true;
        if (c == null || c.isJsonNull()) return false;
        JsonObject o = c.getAsJsonObject();
        for (String k : new String[]{"name", "name_ar", "countrycode"}) {
            if (country.trim().equalsIgnoreCase(o.get(k).getAsString())) return true;
        }
        return false;
    }

    private static boolean tagged(JsonObject item, String type, String id) {
        if (type == null && id == null) return true;
        for (JsonElement e : item.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            if ((type == null || type.equals(t.get("content_type").getAsString())) && (id == null || id.equals(t.get("object_id").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private static void newestFirst(List<JsonObject> items, String dateKey) {
        items.sort((x, y) -> Long.compare(y.get(dateKey).getAsLong(), x.get(dateKey).getAsLong()));
    }

    /** Articles, videos and played matches with highlights, filtered by country, tag_type/tag_id. */
    private Res newsfeed(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : store.articles.values()) items.add(store.article(a));
        for (JsonObject v : store.videos.values()) items.add(store.videoItem(v));
        for (Store.Match m : store.matches.values()) {
            if (m.hl != null && "played".equals(m.status)) items.add(store.matchItem(m));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) {
            if (countryMatches(i, r.q("country")) && tagged(i, r.q("tag_type"), r.q("tag_id"))
                    && !i.get("id").getAsString().equals(r.q("exclude"))) {
                out.add(i);
            }
        }
        newestFirst(out, "pub_date");
        return page(r, out, PAGE_SIZE);
    }

    private Res articles(Req r) {
        boolean slideshow = "true".equalsIgnoreCase(r.q("on_slideshow"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.articles.values()) {
            if (!slideshow || (a.has("slideshow") && a.get("slideshow").getAsBoolean())) out.add(store.article(a));
        }
        // Items of /articles/ carry no content_type; the /newsfeed/ items keep theirs.
        for (JsonObject a : out) a.remove("content_type");
        newestFirst(out, "pub_date");
        return page(r, out, PAGE_SIZE);
    }

    private Res articleHtml(String id) {
        JsonObject a = store.articles.get(id);
        if (a == null) return notFound();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.escape(a.get("title").getAsString())
                + "</title></head><body>" + store.articleHtml(a) + "</body></html>";
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Res videos(Req r) {
        String tag = r.q("tags__name"), sport = r.q("sport__name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.videos.values()) {
            if (sport != null && !sport.trim().equalsIgnoreCase(v.get("sport").getAsString())) continue;
            if (tag != null && !hasLabel(v, tag.trim())) continue;
            if (v.get("id").getAsString().equals(r.q("exclude"))) continue;
            out.add(store.video(v));
        }
        newestFirst(out, "publicationDate");
        return page(r, out, PAGE_SIZE);
    }

    private boolean hasLabel(JsonObject v, String tag) {
        for (JsonElement l : v.getAsJsonArray("labels")) if (l.getAsString().equalsIgnoreCase(tag)) return true;
        for (JsonElement t : store.tags(v)) if (t.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(tag)) return true;
        return false;
    }

    /** The video player's own API; it sends its key as app-token, and only official videos are known. */
    private Res playerVideo(Req r, String playerId) {
        String token = r.headers.getFirst("app-token");
        if (token == null || token.trim().isEmpty()) return detail(401, "Missing app token.");
        for (JsonObject v : store.videos.values()) {
            if (v.has("player") && v.get("player").getAsString().equals(playerId)) return ok(store.playerVideo(v));
        }
        return notFound();
    }

    private Res searchTeams(Req r) {
        String q = r.q("q");
        List<JsonObject> out = new ArrayList<>();
        if (q != null) {
            String k = q.trim().toLowerCase(Locale.ROOT);
            for (Map.Entry<Integer, JsonObject> e : store.teams.entrySet()) {
                JsonObject t = e.getValue();
                if (t.get("name").getAsString().toLowerCase(Locale.ROOT).contains(k)
                        || t.get("en").getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                    out.add(store.team(e.getKey()));
                }
            }
        }
        return list(out);
    }

    private Res contact(Req r) {
        for (String k : new String[]{"title", "email", "body"}) {
            if (r.f(k) == null || r.f(k).trim().isEmpty()) return fieldError(k, "This field may not be blank.");
        }
        if (!r.f("email").contains("@")) return fieldError("email", "Enter a valid email address.");
        JsonObject c = Store.obj("title", r.f("title"), "email", r.f("email"), "body", r.f("body"));
        store.contacts.add(c);
        return json(201, c);
    }

    private Res gcm(Req r, Store.User u) {
        String key = r.f("key");
        if (key == null || key.trim().isEmpty()) return fieldError("key", "This field may not be blank.");
        store.gcmKeys.add(key);
        if (u != null) u.gcm.add(key);
        return json(201, Store.obj("name", r.f("name"), "key", key));
    }

    // ---------------------------------------------------------------- analytics

    private Res analytics(Req r) {
        String[] s = r.seg;
        if (is(r, "GET", "analytics", "competitions")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.comps.values()) out.add(store.competition(c));
            return page(r, out, 20);
        }
        if (is(r, "GET", "analytics", "competitions", "*")) {
            Integer id = num(s[2]);
            JsonObject c = id == null ? null : store.comps.get(id);
            return c == null ? notFound() : ok(store.competition(c));
        }
        if (is(r, "GET", "analytics", "tables")) return tables(r);
        if (is(r, "GET", "analytics", "rounds")) return rounds(r);
        if (is(r, "GET", "analytics", "season_statistics", "*")) {
            return store.seasonComp.containsKey(s[2]) ? ok(store.seasonStats(s[2])) : notFound();
        }
        if (is(r, "GET", "analytics", "matches")) return matches(r);
        if (s.length >= 3 && s[1].equals("matches")) {
            Integer id = num(s[2]);
            Store.Match m = id == null ? null : store.matches.get(id);
            if (is(r, "GET", "analytics", "matches", "*")) return m == null ? notFound() : ok(store.match(m));
            if (is(r, "GET", "analytics", "matches", "*", "headtohead")) return m == null ? notFound() : headToHead(m);
            if (is(r, "GET", "analytics", "matches", "*", "get_events")) return m == null ? notFound() : ok(store.events(m));
        }
        if (is(r, "GET", "analytics", "teams", "*")) {
            Integer id = num(s[2]);
            return id == null || !store.teams.containsKey(id) ? notFound() : ok(store.team(id));
        }
        if (is(r, "GET", "analytics", "players", "*")) {
            Integer id = num(s[2]);
            return id == null || !store.players.containsKey(id) ? notFound() : ok(store.player(id, 0));
        }
        if (is(r, "GET", "analytics", "betting_matches")) return bettingMatches();
        if (is(r, "GET", "analytics", "leaderboard")) return leaderboard();
        if (s.length >= 3 && s[1].equals("bets") && s[2].equals("user")) return bets(r);
        return notFound();
    }

    private Res tables(Req r) {
        JsonObject c;
        if (r.q("team") != null) {
            Integer id = num(r.q("team"));
            c = id == null ? null : store.competitionOf(id);
        } else if (r.q("season_id") != null) {
            Integer id = store.seasonComp.get(r.q("season_id"));
            c = id == null ? null : store.comps.get(id);
        } else if (r.q("competition") != null) {
            // Only the current season is kept, so any season_name gives it.
            Integer id = num(r.q("competition"));
            c = id == null ? null : store.comps.get(id);
        } else {
            return detail(400, "A team, season_id or competition filter is required.");
        }
        return c == null ? notFound() : ok(store.ranking(c));
    }

    private Res rounds(Req r) {
        Integer compId = store.seasonComp.get(r.q("season") == null ? "" : r.q("season"));
        if (compId == null) return list(new ArrayList<JsonObject>());
        JsonObject c = store.comps.get(compId);
        String season = c.get("season").getAsString();
        // The current round holds the match nearest to now.
        int current = -1;
        long best = Long.MAX_VALUE;
        for (Store.Match m : store.matches.values()) {
            long d = Math.abs(m.kickoff - System.currentTimeMillis());
            if (m.season.equals(season) && d < best) {
                best = d;
                current = m.round;
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("rounds")) {
            JsonArray x = e.getAsJsonArray();
            out.add(Store.obj("round_id", x.get(0), "type", x.size() > 2 ? x.get(2).getAsString() : "week", "name", x.get(1),
                    "current_round", x.get(0).getAsInt() == current));
        }
        return list(out);
    }

    /** Filters: journee, live, team, season with round or gameweek, competition with upcoming; page_size pages. */
    private Res matches(Req r) {
        String journee = r.q("journee"), live = r.q("live"), team = r.q("team"), season = r.q("season"),
                round = r.q("round") != null ? r.q("round") : r.q("gameweek"), comp = r.q("competition"), upcoming = r.q("upcoming");
        long now = System.currentTimeMillis();
        List<Store.Match> found = new ArrayList<>();
        for (Store.Match m : store.matches.values()) {
            if (journee != null && !journee.equals(store.dayOf(m.kickoff))) continue;
            if ("1".equals(live) || "true".equalsIgnoreCase(live)) {
                if (!"playing".equals(m.status)) continue;
            }
            if (team != null && !team.equals(String.valueOf(m.a)) && !team.equals(String.valueOf(m.b))) continue;
            if (season != null && !season.equals(m.season)) continue;
            if (round != null && !round.equals(String.valueOf(m.round))) continue;
            if (comp != null && !comp.equals(String.valueOf(m.comp))) continue;
            if ("1".equals(upcoming) && !("fixture".equals(m.status) && m.kickoff >= now)) continue;
            if ("0".equals(upcoming) && !store.started(m)) continue;
            found.add(m);
        }
        boolean recentFirst = "0".equals(upcoming);
        found.sort((x, y) -> recentFirst ? Long.compare(y.kickoff, x.kickoff) : Long.compare(x.kickoff, y.kickoff));
        List<JsonObject> out = new ArrayList<>();
        for (Store.Match m : found) out.add(store.match(m));
        return r.q("page_size") != null || r.q("page") != null ? page(r, out, PAGE_SIZE) : list(out);
    }

    private Res headToHead(Store.Match m) {
        List<Store.Match> found = new ArrayList<>();
        for (Store.Match x : store.matches.values()) {
            if (x.id != m.id && "played".equals(x.status) && ((x.a == m.a && x.b == m.b) || (x.a == m.b && x.b == m.a))) found.add(x);
        }
        found.sort((x, y) -> Long.compare(y.kickoff, x.kickoff));
        List<JsonObject> out = new ArrayList<>();
        for (Store.Match x : found) out.add(store.match(x));
        return list(out);
    }

    /** Matches of the betting competitions from a week back to a week ahead. */
    private Res bettingMatches() {
        long now = System.currentTimeMillis(), week = 8 * 24 * 3600000L;
        List<Store.Match> found = new ArrayList<>();
        for (Store.Match m : store.matches.values()) {
            JsonObject c = store.comps.get(m.comp);
            boolean betting = c.has("betting") && c.get("betting").getAsBoolean();
            if (betting && Math.abs(m.kickoff - now) <= week && !"postponed".equals(m.status) && !"cancelled".equals(m.status)) found.add(m);
        }
        found.sort((x, y) -> Long.compare(x.kickoff, y.kickoff));
        List<JsonObject> out = new ArrayList<>();
        for (Store.Match m : found) out.add(store.bettingMatch(m));
        return list(out);
    }

    private Res leaderboard() {
        List<JsonObject> out = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            for (Store.Bet b : store.bets.values()) {
                if (b.user.equals(u.id)) {
                    out.add(store.scored(u));
                    break;
                }
            }
        }
        out.sort((x, y) -> {
            int d = y.get("sum_points").getAsInt() - x.get("sum_points").getAsInt();
            return d != 0 ? d : x.getAsJsonObject("user").get("username").getAsString()
                    .compareTo(y.getAsJsonObject("user").get("username").getAsString());
        });
        return list(out);
    }

    private Res bets(Req r) {
        Store.User u = user(r);
        if (u == null) return unauthorized(r);
        if (is(r, "GET", "analytics", "bets", "user")) {
            List<JsonObject> out = new ArrayList<>();
            for (Store.Bet b : store.bets.values()) if (b.user.equals(u.id)) out.add(store.bet(b));
            return list(out);
        }
        if (is(r, "GET", "analytics", "bets", "user", "score")) return ok(store.scored(u));
        if (is(r, "POST", "analytics", "bets", "user")) {
            Integer matchId = num(r.f("match_id")), a = num(r.f("score_team_A")), b = num(r.f("score_team_B"));
            if (matchId == null) return fieldError("match_id", "A valid integer is required.");
            if (a == null || a < 0) return fieldError("score_team_A", "A valid integer is required.");
            if (b == null || b < 0) return fieldError("score_team_B", "A valid integer is required.");
            Store.Match m = store.matches.get(matchId);
            if (m == null) return notFound();
            if (!"fixture".equals(m.status)) return detail(400, "Betting is closed for this match.");
            Store.Bet bet = null;
            for (Store.Bet x : store.bets.values()) if (x.user.equals(u.id) && x.match == matchId) bet = x;
            boolean created = bet == null;
            if (created) {
                bet = new Store.Bet();
                bet.id = store.newId();
                bet.user = u.id;
                bet.match = matchId;
                store.bets.put(bet.id, bet);
            }
            bet.a = a;
            bet.b = b;
            return json(created ? 201 : 200, store.bet(bet));
        }
        if (is(r, "PUT", "analytics", "bets", "user", "share")) {
            Store.Bet bet = r.f("id") == null ? null : store.bets.get(r.f("id"));
            if (bet == null || !bet.user.equals(u.id)) return notFound();
            bet.fb = r.f("fb_post_id");
            return ok(store.bet(bet));
        }
        return notFound();
    }

    // ---------------------------------------------------------------- users

    private Res user(Req r, String[] s) {
        if (is(r, "POST", "user", "login")) {
            String name = r.f("username"), password = r.f("password");
            for (Store.User u : store.users.values()) {
                if (name != null && (name.equalsIgnoreCase(u.username) || name.equalsIgnoreCase(u.email))
                        && u.password != null && u.password.equals(password)) {
                    return ok(Store.obj("auth_token", u.token));
                }
            }
            return detail(400, "Unable to log in with provided credentials.");
        }
        if (is(r, "POST", "user", "fblogin")) {
            String uid = r.f("uid");
            if (r.f("access_token") == null) return fieldError("access_token", "This field is required.");
            for (Store.User u : store.users.values()) if (uid != null && uid.equals(u.fbUid)) return ok(Store.obj("auth_token", u.token));
            return detail(400, "new account");
        }
        if (is(r, "POST", "user", "google_login")) {
            String token = r.f("access_token");
            if (token == null) return fieldError("access_token", "This field is required.");
            for (Store.User u : store.users.values()) if (u.googleTokens.contains(token)) return ok(Store.obj("auth_token", u.token));
            return detail(400, "new account");
        }
        if (is(r, "POST", "user", "registration")) return register(r, null);
        if (is(r, "POST", "user", "fbregistration")) return register(r, "facebook");
        if (is(r, "POST", "user", "google_registration")) return register(r, "google");
        if (is(r, "POST", "user", "reset_password")) {
            String email = r.f("email");
            for (Store.User u : store.users.values()) {
                if (email != null && email.trim().equalsIgnoreCase(u.email)) {
                    store.resetRequests.add(u.email);
                    return ok(Store.obj("detail", "Password reset e-mail has been sent."));
                }
            }
            return fieldError("email", "There is no user registered with this e-mail address.");
        }
        if (is(r, "DELETE", "user", "logout")) return ok(Store.obj("detail", "Successfully logged out."));
        Store.User u = user(r);
        if (u == null) return s.length == 2 && (s[1].equals("me") || s[1].equals("notification_key") || s[1].equals("follow")
                || s[1].equals("unfollow")) ? unauthorized(r) : notFound();
        if (is(r, "GET", "user", "me")) return ok(store.user(u, true));
        if (is(r, "PUT", "user", "me")) {
            if (r.f("first_name") != null) u.first = r.f("first_name");
            if (r.f("last_name") != null) u.last = r.f("last_name");
            if (r.f("phone_number") != null) u.phone = r.f("phone_number");
            return ok(store.user(u, true));
        }
        if (is(r, "POST", "user", "notification_key")) return gcm(r, u);
        if (is(r, "GET", "user", "notification_key")) return u.gcm.contains(r.q("key")) ? ok(Store.obj("key", r.q("key"))) : notFound();
        if (is(r, "POST", "user", "follow") || is(r, "POST", "user", "unfollow")) {
            if (!"team".equals(r.f("content_type"))) return detail(400, "Only teams can be followed.");
            Integer id = num(r.f("object_id"));
            if (id == null || !store.teams.containsKey(id)) return notFound();
            if (s[1].equals("follow")) u.follows.add(id); else u.follows.remove(id);
            return ok(Store.obj("detail", s[1].equals("follow") ? "Team followed." : "Team unfollowed."));
        }
        return notFound();
    }

    /** E-mail sign-up (a UserModel body) or social sign-up ({uid, first_name, last_name, access_token, username}). */
    private Res register(Req r, String provider) {
        String username = first(r, "username", "userName", "user_name");
        String email = first(r, "email");
        String password = first(r, "password");
        String uid = r.f("uid");
        if (username == null || username.trim().length() < 2) return fieldError("username", "Ensure this field has at least 2 characters.");
        if (provider == null) {
            if (email == null || !email.contains("@")) return fieldError("email", "Enter a valid email address.");
            if (password == null || password.length() < 6) return fieldError("password", "Ensure this field has at least 6 characters.");
        } else if (uid == null || uid.trim().isEmpty()) {
            return fieldError("uid", "This field is required.");
        }
        for (Store.User x : store.users.values()) {
            if (x.username.equalsIgnoreCase(username.trim())) return fieldError("username", "A user with that username already exists.");
            if (email != null && email.trim().equalsIgnoreCase(x.email)) return fieldError("email", "A user with that email already exists.");
            if (uid != null && (uid.equals("facebook".equals(provider) ? x.fbUid : x.googleUid))) return detail(400, "This account is already registered.");
        }
        Store.User u = new Store.User();
        u.id = store.newId();
        u.username = username.trim();
        u.email = email == null ? "" : email.trim();
        u.password = password;
        String firstName = first(r, "first_name", "firstName"), lastName = first(r, "last_name", "lastName");
        u.first = firstName == null ? "" : firstName;
        u.last = lastName == null ? "" : lastName;
        String phone = first(r, "phone_number", "phoneNumber");
        u.phone = phone == null ? "" : phone;
        u.token = UUID.randomUUID().toString().replace("-", "") + Integer.toHexString(u.id.hashCode());
        if ("facebook".equals(provider)) u.fbUid = uid;
        if ("google".equals(provider)) {
            u.googleUid = uid;
            if (r.f("access_token") != null) u.googleTokens.add(r.f("access_token"));
        }
        store.users.put(u.id, u);
        return json(201, store.user(u, true));
    }

    private static String first(Req r, String... keys) {
        for (String k : keys) {
            String v = r.f(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    // ---------------------------------------------------------------- comments

    private Res comments(Req r, String[] s) {
        if (is(r, "GET", "comment")) {
            String type = r.q("content_type"), id = r.q("object_id");
            List<Store.Comment> top = new ArrayList<>();
            for (Store.Comment c : store.comments.values()) {
                if (c.parent == null && c.type.equals(type) && c.obj.equals(id)) top.add(c);
            }
            top.sort((x, y) -> Long.compare(y.date, x.date));
            List<JsonObject> out = new ArrayList<>();
            for (Store.Comment c : top) out.add(store.comment(c));
            return list(out);
        }
        Store.User u = user(r);
        if (is(r, "POST", "comment")) {
            if (u == null) return unauthorized(r);
            String type = r.f("content_type"), id = r.f("object_id"), text = r.f("comment"), parent = r.f("parent_id");
            if (type == null || !type.matches("article|video|match")) return fieldError("content_type", "Unknown content type.");
            if (!store.objectExists(type, id)) return notFound();
            if (text == null || text.trim().isEmpty()) return fieldError("comment", "This field may not be blank.");
            Store.Comment p = parent == null || parent.isEmpty() ? null : store.comments.get(parent);
            if (parent != null && !parent.isEmpty() && (p == null || !p.type.equals(type) || !p.obj.equals(id))) {
                return fieldError("parent_id", "Unknown parent comment.");
            }
            Store.Comment c = new Store.Comment();
            c.id = store.newId();
            c.type = type;
            c.obj = id;
            c.user = u.id;
            c.text = text;
            c.parent = p == null ? null : p.parent != null ? p.parent : p.id;
            c.date = System.currentTimeMillis();
            store.comments.put(c.id, c);
            return json(201, store.comment(c));
        }
        if (s.length == 3 && s[2].equals("like") && (r.method.equals("PUT") || r.method.equals("DELETE"))) {
            if (u == null) return unauthorized(r);
            Store.Comment c = store.comments.get(s[1]);
            if (c == null) return notFound();
            if (r.method.equals("PUT")) c.likes.add(u.id); else c.likes.remove(u.id);
            return ok(store.comment(c));
        }
        return notFound();
    }

    // ---------------------------------------------------------------- images

    /** Every image URL of the seed points here: a plain coloured PNG, its colour taken from the path. */
    private Res media(String path) {
        if (!path.endsWith(".png")) return notFound();
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int h = path.hashCode();
            g.setColor(new Color(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)));
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.WHITE);
            g.fillOval(28, 28, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
            images.put(path, png);
        }
        return new Res(200, "image/png", png);
    }
}
