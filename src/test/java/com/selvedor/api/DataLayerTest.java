/*
 * Checks the shared Gson setup by parsing inline JSON into the app's models and asserting the
 * values they derive. It then runs exceptions through RequestFailure and records which callback
 * fires. Finally it saves lists fetched through RestClient's API into MatchesModule and
 * ArticlesModule and reads them back. Most parsing cases start from the MATCH fixture, with its
 * single quotes swapped for double ones.
 */
package com.selvedor.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnodor.selvedor.AppTestBase;
import com.selvedor.common.ArticlesModule;
import com.selvedor.common.MatchesModule;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.ImageModel;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.UserModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parsing rules every screen rests on, the error routing, and the offline caches. */
public class DataLayerTest extends AppTestBase {

    /**
     * The tests turn every single quote into a double quote, so no value here may contain an
     * apostrophe. Each odd field feeds a case below: a string id beside match_id, extra time for
     * side A only, a padded and a blank channel, an empty and a null official, and a highlight URL
     * with with_highlight false.
     */
    private static final String MATCH = "{'id':'x','match_id':12,'datetime':1700000000,'winner':'A','absolute_url':'/m/12/',"
            + "'status':'playing','minute':'55','fs_A':'1','fs_B':'0','ets_A':'2','ets_B':null,'tvs':[' Sport 1 ','  '],"
            + "'with_highlight':false,'highlight_url':'ignored',"
            + "'competition':{'id':7,'name':'Liga','custom_area_id':3,'custom_area_name':'Europe'},"
            + "'team_A_id':'101','team_A_logo':'http://img.example/a.png','team_A_name':'Villa','team_A_logo_25':null,"
            + "'team_B_id':'102','team_B_logo':null,'team_B_name':'Costa','team_B_logo_25':null,"
            + "'matchinfo':{'referee':{'name':'Ref'},'assistant_referee_1':{'name':'Line One'},'fourth_official':{'name':''},'assistant_referee_2':null,"
            + "'attendance':{'value':'30000'},'formation':{'team_A':'4-4-2'}}}";

    /**
     * Taken from RestClient, so the tests exercise whatever adapters it registers.
     */
    private final Gson gson = RestClient.getGson();

    @Test
    public void matchRulesSecondsExtraTimeChannelsAndOfficials() {
        MatchModel match = gson.fromJson(MATCH.replace('\'', '"'), MatchModel.class);
        // The id comes from match_id, 12; the string id 'x' plays no part.
        assertEquals(12, match.getId());
        // datetime is read as seconds: 1700000000 s times 1000 gives 1700000000000 ms.
        assertEquals(1700000000000L, match.getDatetime().getTime());
        assertEquals("2", match.getScoreA());          // extra time replaces the full-time score
        assertEquals("0", match.getScoreB());          // no extra time keeps it
        assertEquals(MatchModel.MatchStatus.PLAYING, match.getStatus());
        // ' Sport 1 ' is trimmed and the whitespace-only entry is dropped.
        assertEquals(Arrays.asList("Sport 1"), match.getTvs());
        // The empty fourth_official name and the null assistant_referee_2 are left out, and the
        // assistant is expected ahead of the referee.
        assertEquals(Arrays.asList("Line One", "Ref"), match.getReferees());
        assertEquals("4-4-2", match.getFormationA());
        assertEquals("", match.getFormationB());
        // with_highlight false yields no highlight even though highlight_url is set.
        assertNull(match.getHighlight());
        assertEquals("Europe", match.getCompetition().getArea().getName());
        assertEquals("Costa", match.getTeamB().getName());
    }

    @Test
    public void nullCoverStreamAndImagePathsFallBack() {
        // Swapping out the 'id':'x' entry injects two explicit nulls and keeps every other field;
        // the expected cover is built from team ids 101 and 102.
        MatchModel match = gson.fromJson(MATCH.replace("'id':'x',", "'highlight_cover':null,'streaming_url':null,").replace('\'', '"'), MatchModel.class);
        assertEquals("http://images.matchcenter.example/match/h_101_102_default.jpg", match.getHighlightCover());
        assertEquals("", match.getStreamingUrl());
        // A null default_path lets large fall back to big, while a null thumb_path with no small
        // key leaves the thumbnail null.
        ImageModel image = gson.fromJson("{\"default_path\":null,\"big\":\"http://i.example/b.png\",\"thumb_path\":null}", ImageModel.class);
        assertEquals("http://i.example/b.png", image.getLarge());
        assertNull(image.getThumbnail());
    }

    @Test
    public void listsUnwrapResultsAndModelsTakeTheirAlternateKeys() {
        // A paged envelope (count, next, results) parses straight into a List holding only the
        // results entries.
        List<TeamModel> teams = gson.fromJson("{\"count\":2,\"next\":null,\"results\":["
                + "{\"object_id\":\"7\",\"club_name\":\"Club\",\"logo\":\"l.png\"},{\"team_id\":\"8\",\"name\":\"Team\",\"club_name\":\"x\"}]}",
                new TypeToken<List<TeamModel>>() {}.getType());
        assertEquals(2, teams.size());
        // object_id stands in for the id, and club_name for the name when name is absent; the
        // second team shows name winning over club_name.
        assertEquals("7", teams.get(0).getId());
        assertEquals("Club", teams.get(0).getName());
        assertEquals("l.png", teams.get(0).getLogo());
        assertEquals("Team", teams.get(1).getName());

        // The outer sum_points, 9, wins over the nested points, 2; in the avatar, default_path
        // wins over big and small supplies the thumbnail.
        UserModel user = gson.fromJson("{\"sum_points\":9,\"user\":{\"username\":\"u\",\"points\":2,"
                + "\"avatar\":{\"big\":\"http://i.example/b.png\",\"default_path\":\"http://i.example/d.png\",\"small\":\"http://i.example/s.png\"}}}", UserModel.class);
        assertEquals(9, user.getPoints());
        assertEquals("http://i.example/d.png", user.getAvatar().getLarge());
        assertEquals("http://i.example/s.png", user.getAvatar().getThumbnail());

        CompetitionModel noArea = gson.fromJson("{\"id\":9,\"name\":\"Cup\",\"custom_area_id\":1}", CompetitionModel.class);
        assertNull(noArea.getArea());
    }

    @Test
    public void failuresReachTheirCallbacks() {
        // With detail and a field error in one 400 body, the first error passed on is detail.
        assertEquals("detail:Wrong password", fail(http(400, "{\"detail\":\"Wrong password\",\"email\":[\"x\"]}")));
        // A field error takes the field name as id and only the first message of its list.
        assertEquals("email:Taken", fail(http(400, "{\"email\":[\"Taken\",\"second\"]}")));
        assertEquals("detail:Invalid token.", fail(http(401, "{\"detail\":\"Invalid token.\"}")));
        assertEquals("unknown", fail(http(403, "not json")));
        assertEquals("404", fail(http(404, "{}")));
        // Only 404 has its own callback; a 500 goes to unknown even with a JSON body.
        assertEquals("unknown", fail(http(500, "{}")));
        assertEquals("network", fail(new IOException("offline")));
        assertEquals("unknown", fail(new IllegalStateException()));
    }

    @Test
    public void matchesAndArticlesCachesReadBackWhatWasSaved() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(new java.util.Date());
        List<MatchModel> matches = RestClient.getApi().getMatches(today).toBlocking().first();
        MatchesModule.getInstance(RuntimeEnvironment.getApplication()).saveMatches(matches);
        List<MatchModel> saved = MatchesModule.getInstance(RuntimeEnvironment.getApplication()).getSavedMatches();
        assertEquals(matches.size(), saved.size());
        assertEquals(matches.get(0).getId(), saved.get(0).getId());
        assertEquals(matches.get(0).getTeamA().getName(), saved.get(0).getTeamA().getName());

        List<ArticleModel> articles = RestClient.getApi().getArticles(null).toBlocking().first();
        ArticlesModule.getInstance(RuntimeEnvironment.getApplication()).saveArticles(articles);
        // The second save of two articles replaces the first rather than adding to it, hence the
        // size of 2.
        ArticlesModule.getInstance(RuntimeEnvironment.getApplication()).saveArticles(articles.subList(0, 2));
        List<ArticleModel> savedArticles = ArticlesModule.getInstance(RuntimeEnvironment.getApplication()).getSavedArticles();
        assertEquals(2, savedArticles.size());
        assertEquals(articles.get(1).getTitle(), savedArticles.get(1).getTitle());
        assertTrue(savedArticles.get(0).getImage().getLarge().startsWith("http"));
    }

    private static HttpException http(int code, String body) {
        // Builds the HttpException that Retrofit's RxJava adapter raises for an error response,
        // with the given code and JSON body.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    private static String fail(Throwable error) {
        final List<String> got = new ArrayList<>();
        new RequestFailure(error, new RequestFailure.ErrorCallback() {
            @Override
            public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                // Only the first identified error is recorded, as id:message.
                got.add(errors.get(0).getId() + ":" + errors.get(0).getMessage());
            }

            @Override
            public void onUnknownError() {
                got.add("unknown");
            }

            @Override
            public void onNetworkIssue() {
                got.add("network");
            }

            @Override
            public void on404() {
                got.add("404");
            }
        });
        // Exactly one callback must fire, and before the constructor returns, since nothing here
        // waits for a later call.
        assertEquals(1, got.size());
        return got.get(0);
    }
}
