/*
 * Exercises the match page, its overview, live feed and lineup tabs, the scorer and substitute
 * views, and the lineup screen hosted by DummyActivity. Tests open a match from the matches list,
 * by id, from a push intent carrying the match's address, or through a head-to-head row, then poll
 * each tab's texts with pageShows. Started services are read to count cache requests, and one is
 * run through BackgroundDataHandler to check that MatchesModule stores the match. Queued intents
 * are cleared before each click so the next read sees only what that click started; helpers find
 * views by text or tag by walking the view tree.
 */
package com.ixnodor.selvedor;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.BackgroundDataHandler;
import com.selvedor.common.MatchesModule;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Models.MatchModel;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.fragments.MatchesFragment;
import ui.fragments.match_fragments.MatchFragmentFeed;
import ui.fragments.match_fragments.MatchFragmentLineup;
import ui.fragments.match_fragments.MatchFragmentOverview;
import ui.views.match_views.MatchLineupView;
import ui.views.match_views.MatchScorersView;
import ui.views.match_views.MatchSubstitutesView;
import ui.views.match_views.MatchSummaryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The match page (MatchActivity + MatchLoader) and the lineup screen, against the stand-in server. */
public class MatchPageTest extends AppTestBase {

    @Test
    public void tapOnTheMatchesPageOpensThatMatch() {
        startDispatcher();
        HomeIntentModel home = new HomeIntentModel();
        home.setKey("position");
        // "matches" as the position value opens the home screen on its matches page.
        home.setValue("matches");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(home))).setup().get();
        View[] row = new View[1];
        // The assignment inside the lambda keeps the row found; polling goes on until a row has a
        // filled team name.
        idleUntil("a match row", () -> (row[0] = firstMatchRow(main)) != null);
        String teamA = text(row[0], R.id.match_team_title_right), teamB = text(row[0], R.id.match_team_title_left);
        // Clears the queue so the intents read after the click come from it alone.
        nextStartedActivities();
        row[0].performClick();
        idleUntil("the dispatcher", () -> true);

        // openMatch skips any other screens queued and builds the first match page found.
        MatchActivity match = openMatch();
        List<String> header = texts(match.findViewById(R.id.match_component));
        assertTrue(header + "", header.contains(teamA) && header.contains(teamB));
        // Shown from the parcel, then fetched and shown again: each showing hands the match to the cache.
        int[] saves = new int[1];
        // Services are drained on each poll and counted across polls; a third cache request in one
        // pass would take the count past 2 and the wait would never end.
        idleUntil("the fetched match", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if ("BROADCAST_PLEASE_CACHE_THIS_MATCHES".equals(i.getAction())) saves[0]++;
            }
            return saves[0] == 2;
        });
        assertTrue(pageShows(match, MatchFragmentOverview.class, "Match details"));
        assertEquals(Arrays.asList("Live feed", "Lineups", "Overview"), texts(match.findViewById(R.id.match_tabs)));
        // The fetch rebuilds the toolbar match from the fresh model, in place of the first one.
        assertEquals(1, ((ViewGroup) match.findViewById(R.id.toolbar_match)).getChildCount());
    }

    @Test
    public void scorersAndSubstitutionsOfOneSideShowWhenTheOtherSideHasNoList() {
        // Match 4001 from the API has goals and substitutions for side A, used as the data here.
        MatchModel played = RestClient.getApi().getMatch("4001").toBlocking().first();
        MatchScorersView scorers = new MatchScorersView(RuntimeEnvironment.getApplication());
        // Only side A's goals are set; side B's list is left unset, the case this test covers.
        scorers.setGoalListTeamA(played.getGoalsA());
        scorers.refresh();
        assertTrue(texts(scorers).contains(played.getGoalsA().get(0).getScorerName()));
        MatchSubstitutesView substitutes = new MatchSubstitutesView(RuntimeEnvironment.getApplication());
        substitutes.setSubstitutionsA(played.getSubstitutesA());
        // Substitutes are given an explicit null for side B.
        substitutes.setSubstitutionsB(null);
        substitutes.refresh();
        assertTrue(texts(substitutes).contains(played.getSubstitutesA().get(0).getIn().getName()));
    }

    @Test
    public void matchOpenedByIdShowsItsTabsAndIsSaved() {
        startDispatcher();
        // Opened by EXTRA_ID alone; the page fetches the match itself.
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchActivity.class).putExtra("EXTRA_ID", "4001")).setup().get();
        // The overview shows scorers only once the fetched match is in.
        idleUntil("the overview", () -> pageShows(match, MatchFragmentOverview.class, "Scorers"));
        assertTrue(texts(match.findViewById(R.id.match_component)).containsAll(Arrays.asList("Norte Atletico", "Costa Real", "1", "2")));
        assertTrue(pageShows(match, MatchFragmentOverview.class, "Estadio del Mar", "Spanish League - Round 1", "41250",
                "Javier Soler", "Asier Lekue", "23'", "League TV", "Highlights"));
        idleUntil("the feed", () -> pageShows(match, MatchFragmentFeed.class, "Half time", "Hugo Prieto", "Red card"));
        assertTrue(pageShows(match, MatchFragmentLineup.class, "Referees", "Alberto Ruiz", "Iker Molina", "Dani Ortega",
                "Substitutions", "Eneko Altuna", "Luis Medina"));
        // The lineup view sits on the lineups tab and also shows the formation text.
        MatchLineupView pitch = (MatchLineupView) page(match, MatchFragmentLineup.class).findViewById(R.id.lineup_view);
        assertTrue(pitch.getVisibility() == View.VISIBLE && texts(pitch).contains("4-4-2"));
        assertEachElevenInItsHalf(pitch);

        // The details card's competition row opens the competition.
        View row = textView(page(match, MatchFragmentOverview.class), "Spanish League - Round 1");
        while (!(row instanceof TableRow)) row = (View) row.getParent();
        // The tree walk above climbs from the text view to its enclosing TableRow, the view the
        // test clicks.
        nextStartedActivities();
        row.performClick();
        idleUntil("the dispatcher", () -> true);
        // The competition screen must be the next queued intent, carrying the match's competition
        // id "7".
        Intent competition = nextStartedActivity();
        assertEquals(CompetitionActivity.class.getName(), competition.getComponent().getClassName());
        assertEquals("7", competition.getStringExtra("EXTRA_ID"));

        // The page opened online hands the match to the cache service, which saves it.
        Intent save = null;
        // Keeps the last cache request started, in case there were several.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("BROADCAST_PLEASE_CACHE_THIS_MATCHES".equals(i.getAction())) save = i;
        }
        assertNotNull(save);
        // Started services are only recorded by Robolectric, so the request is run here by hand;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(BackgroundDataHandler.class, save).create().startCommand(0, 1);
        idleUntil("the saved match", () -> {
            // Checking team A's name makes sure the saved copy holds the match's data, not just
            // its id.
            for (MatchModel m : MatchesModule.getInstance(RuntimeEnvironment.getApplication()).getSavedMatches()) {
                if (m.getId() == 4001 && "Costa Real".equals(m.getTeamA().getName())) return true;
            }
            return false;
        });
    }

    @Test
    public void pushOpensAFixtureWhoseHeadToHeadOpensAnotherMatch() {
        startDispatcher();
        // As the push receiver builds it: the match's address as data.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class)
                .setData(Uri.parse("https://www.newsportal.example/match/4005/")).putExtra("EXTRA_IS_NOTIFICATION", true);
        // The push intent carries the match's address as data and the notification flag, with no
        // EXTRA_ID.
        MatchActivity fixture = Robolectric.buildActivity(MatchActivity.class, push).setup().get();
        idleUntil("the head to head", () -> pageShows(fixture, MatchFragmentOverview.class, "Head to head", "Puerto Azul"));
        // No score yet: the header shows the kick-off in its big time slot.
        TextView bigTime = (TextView) fixture.findViewById(R.id.match_component).findViewById(R.id.match_time_big);
        assertEquals(View.VISIBLE, bigTime.getVisibility());
        // A fixture with no score shows its kick-off time in the big slot.
        assertEquals("20:00", bigTime.getText().toString());
        // A match not yet played has no scorers section.
        assertFalse(pageShows(fixture, MatchFragmentOverview.class, "Scorers"));

        nextStartedActivities();
        // The head-to-head row's wrapper is the view that takes the click.
        page(fixture, MatchFragmentOverview.class).findViewById(R.id.head2head_view).findViewById(R.id.wrapper).performClick();
        idleUntil("the dispatcher", () -> true);
        MatchActivity earlier = openMatch();
        // The earlier match is passed as a parcel under EXTRA_MATCH_OBJECT; its id must be 4094.
        MatchModel sent = Parcels.unwrap(earlier.getIntent().getParcelableExtra("EXTRA_MATCH_OBJECT"));
        assertEquals(4094, sent.getId());
        // The round and scorers appear only after the page fetches the full match.
        idleUntil("the earlier meeting", () -> pageShows(earlier, MatchFragmentOverview.class, "Spanish League - Round 21", "Scorers"));
    }

    @Test
    public void liveStreamAndHighlightOpenTheirLinks() {
        MatchActivity live = Robolectric.buildActivity(MatchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchActivity.class).putExtra("EXTRA_ID", "4003")).setup().get();
        Menu menu = ((Toolbar) live.findViewById(R.id.toolbar)).getMenu();
        MenuItem[] watch = new MenuItem[1];
        // The stream menu item is added after the match loads, so it is found by title on each
        // poll.
        idleUntil("the stream item", () -> {
            for (int i = 0; i < menu.size(); i++) {
                if ("Watch live".contentEquals(menu.getItem(i).getTitle())) watch[0] = menu.getItem(i);
            }
            return watch[0] != null;
        });
        nextStartedActivities();
        // performIdentifierAction runs the item's handler as a tap would.
        menu.performIdentifierAction(watch[0].getItemId(), 0);
        // The address must end with the live path of match 4003.
        assertTrue(openedUrl().endsWith("/live/4003/"));

        MatchActivity played = Robolectric.buildActivity(MatchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchActivity.class).putExtra("EXTRA_ID", "4011")).setup().get();
        // Match 4011 carries a highlight video shown in the summary.
        idleUntil("the highlight", () -> pageShows(played, MatchFragmentOverview.class, "Highlights"));
        nextStartedActivities();
        ((MatchSummaryView) page(played, MatchFragmentOverview.class).findViewById(R.id.match_summary)).getRoot().performClick();
        // openedUrl accepts either the in-app web view or the system chooser.
        String url = openedUrl();
        assertTrue(url, url.contains("videos/7003.html"));
    }

    @Test
    public void lineupScreenShowsBothElevens() {
        // visible() lays out the lineup screen, so the jersey positions read later are real.
        DummyActivity lineup = Robolectric.buildActivity(DummyActivity.class).setup().visible().get();
        View pitch = lineup.findViewById(R.id.lineup_view_component);
        // Each jersey is tagged with its player's name; the names fade in under them.
        idleUntil("the pitch", () -> pitch.findViewWithTag("Adam Keller") != null && pitch.findViewWithTag("Victor Lemaire") != null);
        // The lineup stays visible once both elevens are placed.
        assertEquals(View.VISIBLE, pitch.getVisibility());
        assertEachElevenInItsHalf(pitch);
    }

    // ------------------------------------------------------------------ helpers

    private static View firstMatchRow(MainActivity main) {
        // Searches every attached MatchesFragment and returns the first row with a non-empty team
        // name, or null so idleUntil polls again.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchesFragment && f.getView() != null) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.matches_recyclerView);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    View name = list.getChildAt(i).findViewById(R.id.match_team_title_right);
                    if (name instanceof TextView && ((TextView) name).length() > 0) return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static TextView textView(View root, String text) {
        // Depth-first search: the first TextView whose text contains the string wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Team A's eleven stands in the upper half of the pitch and team B's in the lower half, no shirt over another. */
    private static void assertEachElevenInItsHalf(View lineupView) {
        List<View> jerseys = new ArrayList<>();
        // The list is rebuilt on each poll because jerseys may still be added; the wait ends at
        // exactly 22.
        idleUntil("22 jerseys", () -> {
            jerseys.clear();
            collectJerseys(lineupView, jerseys);
            return jerseys.size() == 22;
        });
        for (View jersey : jerseys) {
            View wrapper = (View) jersey.getParent();
            // middle is half the wrapper's height; top and bottom are the jersey's edges within
            // that wrapper.
            float top = jersey.getY(), bottom = top + jersey.getHeight(), middle = wrapper.getHeight() / 2f;
            // The first jersey found marks team A's wrapper; a jersey under any other parent
            // counts as team B, so the walk must reach team A's wrapper first.
            boolean teamB = wrapper != jerseys.get(0).getParent();
            // For a wrapper 1000 high with padding 20: a team A jersey needs top at least 20 and
            // bottom at most 500; a team B jersey top at least 500 and bottom at most 980.
            assertTrue(jersey.getTag() + " at " + top, teamB ? top >= middle && bottom <= wrapper.getHeight() - wrapper.getPaddingBottom()
                    : top >= wrapper.getPaddingTop() && bottom <= middle);
        }
    }

    /** Jerseys are tagged with their player's name. */
    private static void collectJerseys(View root, List<View> out) {
        // Any view with a String tag counts as a jersey, so another tagged view in the lineup
        // would change the count of 22.
        if (root.getTag() instanceof String) out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            collectJerseys(((ViewGroup) root).getChildAt(i), out);
        }
    }

    private static View page(MatchActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that class that has a view; null when none is attached
            // yet.
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static boolean pageShows(MatchActivity activity, Class<? extends Fragment> type, String... words) {
        View page = page(activity, type);
        if (page == null) return false;
        List<String> shown = texts(page);
        for (String word : words) {
            // Each word must be a substring of some shown text; different words may sit in
            // different views.
            if (shown.stream().noneMatch(t -> t.contains(word))) return false;
        }
        return true;
    }

    private static void nextStartedActivities() {
        // Drains the started-activity queue until it returns null.
        while (nextStartedActivity() != null) { }
    }

    /** Starts the match page the app asked for last (other screens it asked for are skipped). */
    private static MatchActivity openMatch() {
        // Intents of other screens before the first match page are consumed and dropped.
        for (Intent i; (i = nextStartedActivity()) != null; ) {
            if (i.getComponent() != null && MatchActivity.class.getName().equals(i.getComponent().getClassName())) {
                return Robolectric.buildActivity(MatchActivity.class, i).setup().get();
            }
        }
        // fail throws an AssertionError, so the return below is never reached.
        fail("no match page was opened");
        return null;
    }

    /** The address the app opened: in its web view screen, or through the system's browser chooser. */
    private static String openedUrl() {
        Intent i = nextStartedActivity();
        assertNotNull(i);
        // A chooser wraps the view intent in EXTRA_INTENT, whose data string is the address.
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        }
        assertEquals(SelvedorWebViewActivity.class.getName(), i.getComponent().getClassName());
        // The in-app web view receives the address as the value of a parcelled HomeIntentModel.
        return ((HomeIntentModel) Parcels.unwrap(i.getParcelableExtra("EXTRA_HOME_OBJECT"))).getValue();
    }
}
