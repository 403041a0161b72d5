/*
 * Drives the team and player screens against the API server and checks what they show. A team page
 * is reached from a followed-team row of the drawer, from a match's right-hand team, by EXTRA_ID
 * and by EXTRA_URL. Each time, assertShowsTeam waits for the header title, the table, the matches
 * and the news. The follow tests pair the toolbar's un-follow item with the follow button, each
 * shown only when the other is not, and compare the server's followed teams with the drawer's
 * TeamModel rows. Player pages open by id or by a parceled PlayerModel and must list five rows in
 * a fixed order.
 */
package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.PlayerModel;
import com.selvedor.common.Models.ConfigurationCustomMenuItem;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.components.articles.adapters.NewsAdapter;
import com.selvedor.components.user.LoginActivity;
import com.selvedor.components.user.UserModule;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ui.drawer.DrawerAdapter;
import ui.drawer.DrawerCustomItem;
import ui.drawer.IDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team page (its tabs, following) and the player page. */
public class TeamPagesTest extends PagesTestBase {

    @Test
    public void followedTeamOfTheDrawerOpensWithItsTableMatchesAndNews() {
        // signIn comes before startDispatcher and the activity, so the drawer is built with the
        // signed-in user's followed teams.
        signIn();
        startDispatcher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the drawer row must ask for TeamActivity; awaitStarted returns the screen built
        // from that request.
        rowShowing(drawer(main), "Costa Real").performClick();
        TeamActivity page = awaitStarted(TeamActivity.class);
        assertShowsTeam(page, "Costa Real", "Costa Real edge Norte Atletico in a tense derby");
    }

    @Test
    public void teamOpensFromAMatchByIdAndByUrl() {
        startDispatcher();
        // Match 4011 is opened by id, and its right-hand team wrapper is the view that opens that
        // team's page.
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, new Intent().putExtra("EXTRA_ID", "4011")).setup().get();
        idleUntil("the match", () -> shows(match, "Riverside United"));
        match.findViewById(R.id.match_component).findViewById(R.id.match_team_wrapper_right).performClick();
        assertShowsTeam(awaitStarted(TeamActivity.class), "Riverside United", "Riverside United beat Kingsport City 3-1");

        assertShowsTeam(Robolectric.buildActivity(TeamActivity.class, new Intent().putExtra("EXTRA_ID", "202")).setup().get(),
                "Kingsport City", "Kingsport's Mensah ruled out for two weeks");
        // Opening by URL must give the same full page, header, table, matches and news, as opening
        // by id.
        assertShowsTeam(Robolectric.buildActivity(TeamActivity.class,
                new Intent().putExtra("EXTRA_URL", "https://www.football-portal.example/analytics/team/203/")).setup().get(),
                "Ashford Rovers", "Ashford and Millbrook share the points");
    }

    @Test
    public void scrollingATeamsNewsAddsNoRepeatedRows() {
        startDispatcher();
        // visible() attaches the window so the RecyclerView lays out rows and scrolling can reach
        // its end.
        TeamActivity page = Robolectric.buildActivity(TeamActivity.class, new Intent().putExtra("EXTRA_ID", "202")).setup().visible().get();
        idleUntil("the team's news", () -> page.findViewById(R.id.articles_recyclerView) != null
                && ((RecyclerView) page.findViewById(R.id.articles_recyclerView)).getAdapter() != null);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.articles_recyclerView);
        SwipeRefreshLayout loading = (SwipeRefreshLayout) page.findViewById(R.id.articles_swipeRefresh);
        // Three times the list scrolls to its current last row, each time asking for a further
        // page. Between scrolls the loop waits until the swipe layout stops refreshing, which it
        // takes as the end of a page load.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idleUntil("the next page", () -> !loading.isRefreshing());
        }
        List<String> titles = titles((NewsAdapter) list.getAdapter());
        // A set of the titles as large as the list means no title appears twice, so a page added
        // twice fails here.
        assertEquals(new HashSet<>(titles).size(), titles.size());
    }

    /** The header's name, the table with the team, only the team's matches, and its news. */
    private static void assertShowsTeam(TeamActivity page, String team, String article) {
        CollapsingToolbarLayout header = (CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar);
        // String.valueOf is used because getTitle returns a CharSequence that may be null; a null
        // title becomes "null" and simply does not match.
        idleUntil(team + "'s header", () -> team.equals(String.valueOf(header.getTitle())));
        idleUntil(team + "'s table", () -> texts(page.findViewById(R.id.ranking_component)).contains(team));
        // The test first waits for at least one match row, because an empty list would pass the
        // per-row check below with nothing checked.
        idleUntil(team + "'s matches", () -> !matchRows(page.findViewById(R.id.matches_component)).isEmpty());
        for (String row : matchRows(page.findViewById(R.id.matches_component))) {
            // Every row must name the team, so only this team's matches are listed; the row text
            // is the failure message.
            assertTrue(row, row.contains(team));
        }
        idleUntil(team + "'s news", () -> texts(page.findViewById(R.id.articles_component)).contains(article));
    }

    @Test
    public void unFollowAndFollowChangeTheUsersTeamsOnTheServerAndInTheDrawer() {
        signIn();
        startDispatcher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerAdapter drawer = (DrawerAdapter) drawer(main).getAdapter();
        // The server's custom menu holds a row for team 101 too, which is not a followed team.
        idleUntil("the custom menu rows", () -> drawerIds(drawer, ConfigurationCustomMenuItem.class).contains("101"));
        rowShowing(drawer(main), "Costa Real").performClick();
        TeamActivity page = awaitStarted(TeamActivity.class);
        // A followed team's page hides the follow button and offers the un-follow item in the
        // toolbar menu instead.
        assertFalse(page.findViewById(R.id.button_follow).isShown());

        MenuItem unFollow = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_un_follow);
        assertTrue(unFollow.isVisible());
        // The item is passed straight to onOptionsItemSelected; the toolbar menu itself is not
        // tapped.
        page.onOptionsItemSelected(unFollow);
        // Both sides must drop team 101, the server's profile and the drawer's team rows; either
        // one alone keeps the wait going.
        idleUntil("the un-follow", () -> !serverTeams().contains("101") && !drawerIds(drawer, TeamModel.class).contains("101"));
        assertEquals(Arrays.asList("201"), drawerIds(drawer, TeamModel.class));
        // The configuration row for 101 stays, since only the TeamModel rows follow what the user
        // follows.
        assertTrue(drawerIds(drawer, ConfigurationCustomMenuItem.class).contains("101"));
        assertFalse(((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_un_follow).isVisible());

        // After un-following, the follow button must appear again, and tapping it must restore 101
        // on both sides.
        idleUntil("the follow button", () -> page.findViewById(R.id.button_follow).isShown());
        page.findViewById(R.id.button_follow).performClick();
        idleUntil("the follow", () -> serverTeams().contains("101") && drawerIds(drawer, TeamModel.class).contains("101"));
        assertFalse(page.findViewById(R.id.button_follow).isShown());
        assertTrue(((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_un_follow).isVisible());

        // Opened by id (the drawer's custom team row), a followed team shows no follow button once fetched.
        TeamActivity byId = Robolectric.buildActivity(TeamActivity.class, new Intent().putExtra("EXTRA_ID", "101")).setup().get();
        // The header title marks that the team has been fetched; only then is the hidden follow
        // button checked.
        idleUntil("the team", () -> "Costa Real".equals(String.valueOf(((CollapsingToolbarLayout) byId.findViewById(R.id.collapsing_toolbar)).getTitle())));
        assertFalse(byId.findViewById(R.id.button_follow).isShown());
    }

    @Test
    public void followWhenSignedOutOpensTheLoginPage() {
        startDispatcher();
        // This test never calls signIn, so the tap on follow is made while signed out.
        TeamActivity page = Robolectric.buildActivity(TeamActivity.class, new Intent().putExtra("EXTRA_ID", "102")).setup().get();
        idleUntil("the team", () -> "Norte Atletico".equals(String.valueOf(((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle())));
        page.findViewById(R.id.button_follow).performClick();
        awaitStarted(LoginActivity.class);
    }

    @Test
    public void followTappedBeforeTheTeamIsKnownKeepsTheButton() {
        signIn();
        // This test does not call startDispatcher, and the tap comes right after setup for an id
        // (999) of no team in this test's data. The switcher must stay on child 0 and not change.
        TeamActivity page = Robolectric.buildActivity(TeamActivity.class, new Intent().putExtra("EXTRA_ID", "999")).setup().get();
        page.findViewById(R.id.button_follow).performClick();
        assertEquals(0, ((ViewSwitcher) page.findViewById(R.id.switcher)).getDisplayedChild());
    }

    @Test
    public void playerOpensByIdAndByParcelWithItsFiveRows() {
        // The same player, 10110, is opened once by EXTRA_ID and once by a parcel that carries
        // only the id; both must show the same rows.
        assertShowsPlayer(Robolectric.buildActivity(TeamPlayerActivity.class, new Intent().putExtra("EXTRA_ID", "10110")).setup().get());
        PlayerModel player = new PlayerModel();
        player.setId("10110");
        assertShowsPlayer(Robolectric.buildActivity(TeamPlayerActivity.class,
                new Intent().putExtra("EXTRA_TEAM_PLAYER_OBJECT", Parcels.wrap(player))).setup().get());
    }

    private static void assertShowsPlayer(Activity page) {
        idleUntil("the player", () -> shows(page, "Javier Soler"));
        ListView rows = (ListView) page.findViewById(R.id.team_player_list_view);
        List<List<String>> shown = new ArrayList<>();
        // Each row view is built from the adapter with getView(i, null, rows) rather than read
        // from the list, so rows off screen are checked as well.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.add(texts(rows.getAdapter().getView(i, null, rows)));
        }
        // Each row's texts are expected value first, then label, in this order: height, weight,
        // date of birth, nationality, position.
        assertEquals(Arrays.asList(Arrays.asList("183", "Height"), Arrays.asList("78", "Weight"),
                Arrays.asList("1995-03-12", "Date of birth"), Arrays.asList("Spain", "Nationality"),
                Arrays.asList("Forward", "Position")), shown);
    }

    /** The teams the stand-in server has the signed-in user follow. */
    private static List<String> serverTeams() {
        List<String> ids = new ArrayList<>();
        // The stored token is sent with a profile request. The blocking call waits for the answer,
        // so each call reflects the server's current follow list.
        String token = UserModule.getFormattedToken(RuntimeEnvironment.getApplication());
        for (TeamModel team : RestClient.getApi().profile(token).toBlocking().first().getFollowedTeams()) {
            ids.add(team.getId());
        }
        return ids;
    }

    /** The ids of the drawer's custom rows holding the given kind of object. */
    private static List<String> drawerIds(DrawerAdapter drawer, Class<?> kind) {
        List<String> ids = new ArrayList<>();
        for (IDrawer item : drawer.getItems()) {
            // Only DrawerCustomItem rows count. kind tells followed-team rows (TeamModel) apart
            // from configuration rows (ConfigurationCustomMenuItem), which can share an id, as 101
            // does.
            if (item instanceof DrawerCustomItem && kind.isInstance(((DrawerCustomItem) item).getObject())) {
                ids.add(((DrawerCustomItem) item).getId());
            }
        }
        return ids;
    }
}
