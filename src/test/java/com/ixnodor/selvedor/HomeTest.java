/*
 * Tests MainActivity's host duties: its navigation drawer, the local-broadcast routes that open
 * each screen, and the update dialog. The controller field keeps the started home screen so the
 * drawer helpers can read its adapter and deliver new intents to it. Drawer taps that lead to home
 * pages go back through MainActivity: the test takes that intent, hands it to the controller with
 * newIntent, then waits for the screen or page it leads to. Started intents are consumed as they
 * are checked, so each test reads them in the order the app sends them.
 */
package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.ConfigurationCustomMenuItem;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.UserModel;
import com.selvedor.components.user.LoginActivity;
import com.selvedor.components.user.ProfileActivity;
import com.selvedor.components.user.UserModule;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.drawer.DrawerAdapter;
import ui.drawer.DrawerCategoryItem;
import ui.drawer.DrawerCustomItem;
import ui.drawer.DrawerItem;
import ui.drawer.IDrawer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's host jobs: the drawer, the dispatcher's routes and the update notice. */
public class HomeTest extends AppTestBase {

    /**
     * Set by startHome; every drawer helper reads it, so startHome must run first in each test.
     */
    private ActivityController<MainActivity> home;

    private MainActivity startHome() {
        startDispatcher();
        // visible() attaches the window so drawer rows are laid out and can be found through their
        // holders.
        home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        return home.get();
    }

    private RecyclerView drawer() {
        return (RecyclerView) home.get().findViewById(R.id.navigation_drawer);
    }

    private void openDrawer() {
        ((DrawerLayout) home.get().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    private List<IDrawer> rows() {
        // The adapter's items include rows not on screen; their indexes are the adapter positions
        // tap(int) expects.
        return ((DrawerAdapter) drawer().getAdapter()).getItems();
    }

    private static String title(IDrawer row) {
        // Only category and plain rows have a title here; other rows give null, so a label search
        // passes over them.
        return row instanceof DrawerCategoryItem ? ((DrawerCategoryItem) row).getTitle()
                : row instanceof DrawerItem ? ((DrawerItem) row).getTitle() : null;
    }

    /** Taps the drawer row at an adapter position, as the user does once it is scrolled into view. */
    private void tap(int position) {
        // Scrolling first is needed because only bound rows have a holder to click.
        drawer().scrollToPosition(position);
        idleUntil("the row", () -> drawer().findViewHolderForAdapterPosition(position) != null);
        drawer().findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idles the main looper 300 ms more, so work the click posts with a short delay runs
        // before the test goes on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void tap(String label) {
        // The first row whose title equals the label is tapped; fail ends the test when none does.
        for (int i = 0; i < rows().size(); i++) {
            if (label.equals(title(rows().get(i)))) {
                tap(i);
                return;
            }
        }
        fail("no drawer row " + label);
    }

    /** Waits for the next activity started of that class (other screens the start opens are passed over). */
    private static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        idleUntil(type.getSimpleName() + " to start", () -> {
            // Intents of other classes met before the match are consumed and dropped; the first
            // match ends the wait and later intents stay queued.
            for (Intent i = nextStartedActivity(); i != null; i = nextStartedActivity()) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void drawerListsTheCategoriesAndACategoryOpensItsHomePage() {
        startHome();
        List<String> categories = new ArrayList<>();
        // Only category rows are kept, in drawer order, so the expected list also checks their
        // order.
        for (IDrawer row : rows()) {
            if (row instanceof DrawerCategoryItem) {
                categories.add(title(row));
            }
        }
        assertEquals(Arrays.asList("News", "Matches", "Competitions", "Videos", "Betting", "My teams",
                "Invite friends", "About", "Contact us"), categories);
        openDrawer();
        // The drawer's rows are read as text only after they have been bound on screen.
        idleUntil("the open drawer", () -> texts(drawer()).containsAll(Arrays.asList("News", "Matches")));

        tap("Competitions");
        // The category tap asks for MainActivity again; newIntent delivers that intent to the
        // running home screen, which then moves its pager to item 4.
        home.newIntent(started(MainActivity.class));
        idleUntil("the competitions page", () -> ((ViewPager) home.get().findViewById(R.id.home_pager)).getCurrentItem() == 4);
    }

    @Test
    public void countryItemOpensTheCountryPage() {
        startHome();
        tap("Spain");
        Intent intent = started(CountryActivity.class);
        // The country row sends a parcelled HomeIntentModel under EXTRA_COUNTRY_OBJECT: key
        // "country", query "spain" and competition id 7.
        HomeIntentModel country = Parcels.unwrap(intent.getParcelableExtra("EXTRA_COUNTRY_OBJECT"));
        assertEquals("country", country.getKey());
        assertEquals("spain", country.getQuery());
        assertEquals(7, country.getCompetitionId());
        // The activity is built from the sent intent, so its title comes from that parcel.
        CountryActivity page = Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
        assertEquals("Spain", page.getSupportActionBar().getTitle());
    }

    @Test
    public void aboutAndContactOpenTheirScreensThroughTheHomePage() {
        startHome();
        tap("About");
        // About and Contact both pass through the home screen first, which then starts their own
        // screen.
        home.newIntent(started(MainActivity.class));
        started(AboutActivity.class);
        tap("Contact us");
        home.newIntent(started(MainActivity.class));
        started(ContactActivity.class);
    }

    @Test
    public void theConfigurationsCustomRowsOpenTheirPages() {
        startHome();
        // The configuration's custom rows arrive after the start, so the test waits for all three.
        idleUntil("the custom rows", () -> custom().size() == 3);
        // indexOf turns the row into the adapter position tap(int) needs.
        tap(rows().indexOf(custom().get(0)));
        Intent competition = started(CompetitionActivity.class);
        // The competition screen gets the configured item's id as EXTRA_ID.
        assertEquals(((ConfigurationCustomMenuItem) custom().get(0).getObject()).getId(), competition.getStringExtra("EXTRA_ID"));
    }

    private List<DrawerCustomItem> custom() {
        List<DrawerCustomItem> out = new ArrayList<>();
        for (IDrawer row : rows()) {
            if (row instanceof DrawerCustomItem && ((DrawerCustomItem) row).getObject() instanceof ConfigurationCustomMenuItem) {
                out.add((DrawerCustomItem) row);
            }
        }
        return out;
    }

    @Test
    public void signingInShowsTheUserAndTheFollowedTeamsInTheDrawer() {
        startHome();
        // Row 0 is the drawer's header; signed out it starts the login screen, signed in (below)
        // the profile.
        tap(0);
        started(LoginActivity.class);

        signIn();
        UserModule users = UserModule.getInstance(RuntimeEnvironment.getApplication());
        // The profile is fetched with the token signIn stored, then handed to setConnected so the
        // drawer rebuilds with the user.
        UserModel user = RestClient.getApi().profile(UserModule.getFormattedToken(RuntimeEnvironment.getApplication())).toBlocking().first();
        users.setConnected(user, true, true, "email", false);
        openDrawer();
        idleUntil("the signed-in header", () -> texts(drawer()).contains(user.getFullName()));
        // One team row per followed team is expected.
        assertEquals(users.getFollowedTeams().size(), teamRows().size());
        tap(0);
        started(ProfileActivity.class);

        // Takes the first of these team ids the user does not yet follow, so both follow and
        // unfollow change the drawer; get() throws if all are followed.
        TeamModel team = Arrays.asList("202", "102", "101", "201").stream()
                .map(id -> RestClient.getApi().getTeam(id).toBlocking().first())
                .filter(t -> !users.hasFollowedTeam(t)).findFirst().get();
        users.followTeam(team, true);
        idleUntil("the followed team's row", () -> teamRows().contains(team.getName()));
        users.unfollowTeam(team, true);
        idleUntil("the unfollowed team's row to go", () -> !teamRows().contains(team.getName()));

        users.disconnect(true);
        // After disconnect the header row's view type goes back to 5, the value this wait names
        // the login header.
        idleUntil("the login header", () -> rows().get(0).getViewType() == 5);
    }

    private List<String> teamRows() {
        List<String> out = new ArrayList<>();
        for (IDrawer row : rows()) {
            // Team rows are custom rows whose object is a TeamModel; configuration rows are told
            // apart by their ConfigurationCustomMenuItem object.
            if (row instanceof DrawerCustomItem && ((DrawerCustomItem) row).getObject() instanceof TeamModel) {
                out.add(((TeamModel) ((DrawerCustomItem) row).getObject()).getName());
            }
        }
        return out;
    }

    @Test
    public void theConfigurationsNewerVersionIsShownAsAnUpdateNotice() {
        // Nothing runs the main looper before the home screen is created, as at a launch.
        Robolectric.buildActivity(MainActivity.class).create();
        // The dialog appears once the configuration has loaded, so it is polled.
        idleUntil("the update notice", () -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog's message must name the version the configuration offers.
        assertTrue(message.getText().toString().contains("7.1"));
    }

    @Test
    public void everyDispatcherActionOpensItsScreen() {
        startDispatcher();
        // Each pair maps an action name to the screen its broadcast should start.
        Object[][] routes = {
                {"ARTICLE", ArticleActivity.class}, {"PLAYER", TeamPlayerActivity.class}, {"MATCH", MatchActivity.class},
                {"TEAM", TeamActivity.class}, {"VIDEO", VideoActivity.class}, {"COMPETITION", CompetitionActivity.class},
                {"COUNTRY", CountryActivity.class}, {"LOGIN", LoginActivity.class}, {"PROFILE", ProfileActivity.class},
                {"HOME", MainActivity.class}, {"ABOUT", AboutActivity.class}, {"CONTACT", ContactActivity.class},
                {"LIVE", LiveMatchesActivity.class}, {"LEADER_BOARD", LeaderBoardActivity.class},
                {"BETTING", MakeBetActivity.class}, {"COMMENT", ReplyDialogActivity.class},
                {"INVITE", InviteBoxActivity.class}, {"PREFERENCES", PreferencesActivity.class}};
        for (Object[] route : routes) {
            // Each action is built as BROADCAST_PLEASE_OPEN_<name>_PAGE with EXTRA_ID "7"; the
            // started screen must carry the same id.
            Intent broadcast = new Intent("BROADCAST_PLEASE_OPEN_" + route[0] + "_PAGE").putExtra("EXTRA_ID", "7");
            // sendBroadcastSync runs the receivers before it returns, so the started intent is
            // already queued when started() polls.
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(broadcast);
            // The cast is unchecked; each table entry holds an Activity class.
            Intent opened = started((Class<? extends Activity>) route[1]);
            assertEquals("7", opened.getStringExtra("EXTRA_ID"));
        }
    }
}
