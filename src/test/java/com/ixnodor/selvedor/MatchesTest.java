/*
 * Robolectric tests drive the home screen's matches page and check what it lists against what the
 * app's own RestClient returns for the same day. The home helper opens MainActivity on the matches
 * page and matchesPage digs the page out of its MatchesFragment. The rows helper flattens every
 * adapter row into text, and assertSections requires one header per competition and each match
 * exactly once under its own header. Data arrives asynchronously on the main looper, so each click
 * is followed by idling or by idleUntil before anything is read. Activity starts are taken from a
 * queue by started, which passes over intents of other classes.
 */
package com.ixnodor.selvedor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Models.MatchModel;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ui.fragments.MatchesFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The matches page of the home screen, the live matches overlay and the offline match cache. */
public class MatchesTest extends AppTestBase {

    /**
     * Today's page lists today's matches by competition, with one postponed. Stepping back a day
     * relabels the date and reloads yesterday's list, where a played match offers a highlight.
     * Tapping that row starts MatchActivity for match 4011.
     */
    @Test
    public void todaysMatchesShowBySectionsAndThePageMovesToAnotherDayWhereATapOpensTheMatch() {
        startDispatcher();
        View page = matchesPage(home());
        RecyclerView list = list(page);
        // The test treats a non-null adapter as the sign that the day's list has been loaded.
        idleUntil("today's matches", () -> list.getAdapter() != null);
        assertEquals(string(R.string.today), text(page, R.id.matches_date_label));
        List<String> rows = rows(list);
        // server(0) asks again for today's date string, so the expected matches come from the same
        // source the page used.
        assertSections(rows, server(0));
        assertTrue(rows.toString(), row(rows, "SV Bergstadt", "Rheinfeld SC").contains(string(R.string.match_status_postponed)));

        page.findViewById(R.id.matches_date_previous).performClick();
        idleUntil("yesterday's matches", () -> list.getAdapter() != null);
        assertEquals(string(R.string.yesterday), text(page, R.id.matches_date_label));
        assertEquals(day(-1), text(page, R.id.matches_date));
        rows = rows(list);
        assertSections(rows, server(-1));
        String played = row(rows, "Riverside United", "Kingsport City");
        assertTrue(played, played.contains(string(R.string.watch_highlight)));

        // findViewByPosition returns null for a row that is not laid out, so the list is scrolled
        // and the looper idled before the click.
        int position = rows.indexOf(played);
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(position).performClick();
        shadowOf(getMainLooper()).idle();
        // started skips intents of other classes, such as the live overlay that start-up may open.
        Intent open = started(MatchActivity.class);
        // The match travels as a Parceler-wrapped extra, and unwrapping it gives back the
        // MatchModel.
        assertEquals(4011, ((MatchModel) Parcels.unwrap(open.getParcelableExtra("EXTRA_MATCH_OBJECT"))).getId());
    }

    /** The filter lists the day's competitions and jumps to the one picked (a short screen, so that the list scrolls). */
    @Test
    @Config(qualifiers = "h360dp")
    public void theCompetitionFilterJumpsToThePickedCompetition() {
        View page = matchesPage(home());
        RecyclerView list = list(page);
        idleUntil("today's matches", () -> list.getAdapter() != null);
        page.findViewById(R.id.matches_date_previous).performClick();
        idleUntil("yesterday's matches", () -> list.getAdapter() != null);
        List<String> headers = new ArrayList<>();
        // Match rows join several texts with " | " and ad rows are "", so a non-empty row with no
        // separator is a single-text competition header.
        for (String row : rows(list)) {
            if (!row.contains(" | ") && !row.isEmpty()) headers.add(row);
        }

        page.findViewById(R.id.competitions_filter).performClick();
        shadowOf(getMainLooper()).idle();
        // The filter opens as a PopupWindow, and listView searches its content depth-first for the
        // list of choices.
        ListView choices = listView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            titles.add(texts(choices.getAdapter().getView(i, null, choices)).get(0));
        }
        // The choices must match the list's headers in order, not just as a set.
        assertEquals(headers, titles);

        int last = titles.size() - 1; // the Moroccan League (order 6) with its two matches of yesterday
        choices.performItemClick(null, last, choices.getAdapter().getItemId(last));
        shadowOf(getMainLooper()).idle();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // After the pick, the chosen competition's header must be the first visible row.
        assertEquals(titles.get(last), texts(list.getLayoutManager().findViewByPosition(first)).get(0));
        // first > 0 makes sure the list actually moved, rather than the header already sitting at
        // the top.
        assertTrue(first > 0);
    }

    /** An empty day offers to choose another day: the button opens the date picker, whose day then shows. */
    @Test
    public void anEmptyDayOpensTheDatePicker() {
        View page = matchesPage(home());
        RecyclerView list = list(page);
        // The test expects the fifth day back to have no matches, so that the empty state appears.
        for (int i = 0; i < 5; i++) {
            page.findViewById(R.id.matches_date_previous).performClick();
        }
        // The exception button may not be inflated until the empty state shows, hence the null
        // check before isShown.
        idleUntil("the empty day", () -> page.findViewById(R.id.exception_button) != null && page.findViewById(R.id.exception_button).isShown());
        page.findViewById(R.id.exception_button).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("no date picker: " + shown, shown instanceof DatePickerDialog && shown.isShowing());
        DatePickerDialog picker = (DatePickerDialog) shown;
        Calendar sevenDaysAgo = Calendar.getInstance();
        sevenDaysAgo.add(Calendar.DATE, -7);
        // Calendar.MONTH is zero-based, like the month that DatePickerDialog.updateDate takes, so
        // the values pass straight through.
        picker.updateDate(sevenDaysAgo.get(Calendar.YEAR), sevenDaysAgo.get(Calendar.MONTH), sevenDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the chosen day's matches", () -> list.getAdapter() != null);
        // The date label must read in day()'s yyyy-MM-dd form for the day seven days back.
        assertEquals(day(-7), text(page, R.id.matches_date));
        assertSections(rows(list), server(-7));
    }

    /**
     * Online, today's list is cached through BackgroundDataHandler; offline, the page shows the cache, statuses
     * included. Arabic, the app's language, formats dates with other digits than the cache's day check.
     */
    @Test
    @Config(qualifiers = "ar")
    public void offlineTheCachedMatchesOfTodayShow() {
        RecyclerView online = list(matchesPage(home()));
        idleUntil("today's matches", () -> online.getAdapter() != null);
        Intent cache = null;
        // Drains the started-services queue, keeping the last intent whose action asks for matches
        // to be cached.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("BROADCAST_PLEASE_CACHE_THESE_MATCHES".equals(i.getAction())) cache = i;
        }
        assertNotNull("today's matches were not sent to the cache", cache);
        // Robolectric does not run started services by itself, so the service is built with that
        // intent and given one start command (flags 0, start id 1).
        Robolectric.buildService(com.selvedor.common.BackgroundDataHandler.class, cache).create().startCommand(0, 1);
        idleUntil("the cache", () -> !com.selvedor.common.MatchesModule.getInstance(RuntimeEnvironment.getApplication()).getSavedMatches().isEmpty());

        // The active network and both the Wi-Fi and mobile entries are cleared, so each of these
        // connectivity look-ups reports no network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // A new home activity is needed so that the page loads while offline, not from the online
        // instance.
        RecyclerView offline = list(matchesPage(home()));
        idleUntil("the cached matches", () -> offline.getAdapter() != null);
        List<String> rows = rows(offline);
        // The cached rows are checked against a fresh server(0), so the cache must hold every one
        // of today's matches.
        assertSections(rows, server(0));
        assertTrue(rows.toString(), row(rows, "SV Bergstadt", "Rheinfeld SC").contains(string(R.string.match_status_postponed)));
    }

    /**
     * Once the app's live-match list has filled at start-up, the app starts LiveMatchesActivity.
     * The test builds that screen from the very intent, checks its rows against the live endpoint,
     * and checks that menu item 100 finishes it.
     */
    @Test
    public void liveMatchesOpenTheLiveOverlay() {
        startDispatcher();
        home();
        idleUntil("the live matches", () -> !((SelvedorApp) RuntimeEnvironment.getApplication()).getLiveMatches().isEmpty());
        shadowOf(getMainLooper()).idle();
        // Building from the started intent keeps whatever extras the app passed.
        LiveMatchesActivity live = Robolectric.buildActivity(LiveMatchesActivity.class, started(LiveMatchesActivity.class)).setup().get();
        List<String> rows = rows((RecyclerView) live.findViewById(R.id.matches_recyclerView));
        assertSections(rows, RestClient.getApi().getLiveMatches().toBlocking().first());
        assertTrue(rows.toString(), row(rows, "Costa Real", "Villa Sol").contains("Live"));
        shadowOf(live).clickMenuItem(100);
        assertTrue(live.isFinishing());
    }

    /** The onboarding tooltip over the competitions filter shows on the first visit of the page, once per install. */
    @Test
    public void theOnboardingTooltipShowsOnce() {
        home();
        // Letting a second of clock run lets a delayed post that shows the tooltip take place.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(string(R.string.onboarding_competitions_filter_description), texts(tooltip.getContentView()).get(0));
        home();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // assertSame means the second visit created no new popup, so the first one is still the
        // latest.
        assertSame(tooltip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * Loads today's matches with the JVM default locale set to tr-TR, whose case mapping of the
     * letter i differs from other locales.
     */
    @Test
    public void todaysMatchesShowOnATurkishDevice() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            RecyclerView list = list(matchesPage(home()));
            idleUntil("today's matches", () -> list.getAdapter() != null);
            assertSections(rows(list), server(0));
        } finally {
            // Restoring the default in finally keeps the Turkish locale from leaking into later
            // tests, even when an assertion fails.
            Locale.setDefault(before);
        }
    }

    /** The home screen opened on its matches page. */
    private static MainActivity home() {
        HomeIntentModel model = new HomeIntentModel();
        model.setKey("position");
        model.setValue("matches");
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(model));
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static View matchesPage(MainActivity activity) {
        // Idling first lets pending fragment transactions commit before the fragments are listed.
        shadowOf(getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MatchesFragment) return fragment.getView().findViewById(R.id.matches_component);
        }
        throw new AssertionError("no matches page");
    }

    private static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.matches_recyclerView);
    }

    /** The texts of every row of the list as the adapter binds them, joined by " | "; an ad row is "". */
    private static List<String> rows(RecyclerView list) {
        // Each position gets a freshly created and bound holder of its own view type, so rows off
        // screen are read too, without scrolling.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(String.join(" | ", texts(holder.itemView)));
        }
        return rows;
    }

    /** The rows are the given matches, each once, under one header per competition: its own. */
    private static void assertSections(List<String> rows, List<MatchModel> matches) {
        // The LinkedHashSet keeps first-seen order, but the check at the end uses Set.equals,
        // which compares contents only.
        Set<String> competitions = new LinkedHashSet<>();
        for (MatchModel m : matches) competitions.add(m.getCompetition().getName());
        Set<String> headers = new HashSet<>();
        Set<Integer> shown = new HashSet<>();
        String header = null;
        for (String row : rows) {
            if (competitions.contains(row)) {
                // add returns false on a repeat, so a competition header shown twice fails here.
                assertTrue("two headers " + row, headers.add(row));
                header = row;
                continue;
            }
            MatchModel match = null;
            for (MatchModel m : matches) {
                // A match is found by both team names being in the row; if several matches fit,
                // the last one checked wins.
                if (row.contains(m.getTeamA().getName()) && row.contains(m.getTeamB().getName())) match = m;
            }
            if (match == null) {
                // A row that is neither a header nor a match must be an empty ad row.
                assertEquals("not a match of the day: " + rows, "", row);
                continue;
            }
            // The nearest header above the row must be the match's own competition; for example, a
            // match of league X under header Y fails.
            assertEquals(rows.toString(), match.getCompetition().getName(), header);
            assertTrue("shown twice: " + row, shown.add(match.getId()));
        }
        assertEquals(competitions, headers);
        // Distinct match ids are counted, so a match of the day that is missing from the rows
        // fails even when nothing is shown twice.
        assertEquals(rows.toString(), matches.size(), shown.size());
    }

    private static String row(List<String> rows, String teamA, String teamB) {
        for (String row : rows) {
            // Returns the first row holding both names, in either order.
            if (row.contains(teamA) && row.contains(teamB)) return row;
        }
        throw new AssertionError(teamA + " v " + teamB + " not in " + rows);
    }

    /** The stand-in server's matches of a day (0 today), as the page asks for them. */
    private static List<MatchModel> server(int offset) {
        // toBlocking().first() blocks until the RxJava call gives its first result.
        return RestClient.getApi().getMatches(day(offset)).toBlocking().first();
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // The French locale keeps Western digits whatever the default locale is, as in the Arabic
        // and Turkish tests; Calendar.add carries the date across month and year ends.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(day.getTime());
    }

    /** The next activity the app asked for of that class, passing over others (e.g. the live overlay). */
    private static Intent started(Class<?> type) {
        // Intents passed over are taken off the queue and are gone for later calls.
        for (Intent intent; (intent = nextStartedActivity()) != null; ) {
            // Implicit intents have no component and are skipped.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static ListView listView(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Searches depth-first through the children of a ViewGroup, and returns null when no
        // ListView is found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View page, int id) {
        // The id must name a TextView on the page, or the cast fails.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        // Reads from the application's resources, so qualifiers such as "ar" pick the localized
        // text.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
