/*
 * Robolectric tests of the profile screen, run against the server behind RestClient. Each test
 * first creates a new account through blocking Api calls, stores its token and profile in
 * UserModule, then builds MainActivity and opens the profile from the drawer header. The helpers
 * rows and row read the team list's bound rows by their name text. The tests compare what the
 * screen shows, what UserModule holds and what the server's profile endpoint returns for the same
 * token. The home field is kept so a test can check the drawer after acting on the profile.
 */
package com.ixnodor.selvedor;

import android.app.Application;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvedor.api.Api;
import com.selvedor.api.RestClient;
import com.selvedor.common.Models.UserModel;
import com.selvedor.components.user.EditUserDetailsFragment;
import com.selvedor.components.user.ProfileActivity;
import com.selvedor.components.user.R;
import com.selvedor.components.user.UserModule;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends UserAppTestBase {

    /**
     * Context shared by every helper and test for UserModule lookups and token formatting.
     */
    private static final Application APP = RuntimeEnvironment.getApplication();

    /**
     * Set only by openProfile; the edit and logout tests read the drawer through it after leaving
     * the profile.
     */
    private MainActivity home;

    /** A new user of the stand-in server (so that no other test sees its changes) who follows Costa Real (101). */
    private static void signInNewUser() throws IOException {
        // The nanoTime suffix makes the user name and e-mail unique per call, so sign-up never
        // clashes with an account another test already created on the server.
        String name = "pia" + System.nanoTime();
        UserModel user = new UserModel();
        user.setFirstName("Pia");
        user.setLastName("Lund");
        user.setUserName(name);
        user.setEmail(name + "@example.com");
        user.setPassword("pia-secret");
        Api api = RestClient.getApi();
        // Each blocking first() finishes before the next call, since signin needs the account that
        // signup creates.
        api.signup(user).toBlocking().first();
        // The token is saved before the follow and profile calls, which take their token from
        // UserModule through getFormattedToken.
        UserModule.getInstance(APP).saveAuthToken(api.signin(name, "pia-secret").toBlocking().first().getAuthToken());
        // Following one team at sign-up gives the stored count its start of one, which the later
        // checks for 2 and 1 build on.
        assertTrue(api.follow(UserModule.getFormattedToken(APP), "team", "101").execute().isSuccessful());
        // The user is marked connected with the server's own profile, so local state matches the
        // server before any screen is built.
        UserModule.getInstance(APP).setConnected(api.profile(UserModule.getFormattedToken(APP)).toBlocking().first(), true);
    }

    /** Opens the profile from the home screen's drawer, by its header. */
    private ProfileActivity openProfile() throws IOException {
        signInNewUser();
        // The user must be connected before MainActivity is built, so the drawer renders the
        // signed-in header rather than the login button.
        startDispatcher();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(com.ixnodor.selvedor.R.id.drawer_layout);
        // false skips the open animation, so nothing has to run before the header can bind.
        drawer.openDrawer(GravityCompat.START, false);
        // The wait for the header text comes first because the click below goes to the drawer
        // list's child 0, which exists only once the list has bound its rows.
        idleUntil("the drawer's user", () -> shows(home, "Pia Lund"));
        ((RecyclerView) home.getSupportFragmentManager().findFragmentById(com.ixnodor.selvedor.R.id.navigation_drawer).getView())
                .getChildAt(0).performClick();
        return open(ProfileActivity.class);
    }

    /**
     * Only rows currently attached to the RecyclerView are counted, in on-screen order; rows not
     * laid out are missing.
     */
    private static List<String> rows(ProfileActivity profile) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.teams_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static View row(ProfileActivity profile, String name) {
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.teams_recycler_view);
        // With no row of that name, indexOf gives -1 and getChildAt(-1) returns null, so callers
        // first wait until rows contains the name.
        return list.getChildAt(rows(profile).indexOf(name));
    }

    @Test
    public void profileListsFollowedTeamsAndFollowsASearchedTeam() throws IOException {
        ProfileActivity profile = openProfile();
        // The collapsing title shows the full name built from the first and last names set at
        // sign-up.
        assertEquals("Pia Lund", ((CollapsingToolbarLayout) profile.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        idleUntil("the followed teams", () -> rows(profile).contains("Costa Real"));

        // The first click on this button switches the list to search, filtered by the text typed
        // next; the later click on the same button goes back to the followed teams.
        profile.findViewById(R.id.button).performClick();
        ((TextView) profile.findViewById(R.id.editText)).setText("Riverside");
        idleUntil("the search results", () -> rows(profile).contains("Riverside United"));
        // Each row has its own button, whose label starts as the follow string and turns to
        // unfollow once the follow succeeds.
        FancyButton follow = (FancyButton) row(profile, "Riverside United").findViewById(R.id.button);
        assertEquals(profile.getString(R.string.profile_team_follow), follow.getTextViewObject().getText().toString());
        follow.performClick();
        // Waits for two stored teams, the one followed at sign-up plus this one, so the label and
        // the server are checked only after the request has completed.
        idleUntil("the follow to be stored", () -> UserModule.getInstance(APP).getFollowedTeams().size() == 2);
        assertEquals(profile.getString(R.string.profile_team_unfollow), follow.getTextViewObject().getText().toString());
        assertEquals(2, RestClient.getApi().profile(UserModule.getFormattedToken(APP)).toBlocking().first().getFollowedTeams().size());
        idleUntil("the snack bar", () -> shows(profile, "You now follow Riverside United."));

        profile.findViewById(R.id.button).performClick();
        // Pending main-looper work runs before the rows are read, so the list has rebound after
        // the switch back.
        shadowOf(getMainLooper()).idle();
        idleUntil("the two followed teams", () -> rows(profile).contains("Riverside United") && rows(profile).contains("Costa Real"));
    }

    @Test
    public void editedDetailsAreSaved() throws IOException {
        ProfileActivity profile = openProfile();
        // The edit action shows EditUserDetailsFragment and retitles the bar; the title view is
        // kept to see it change back.
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        TextView title = (TextView) profile.findViewById(R.id.title);
        assertEquals(profile.getString(R.string.profile_edit), title.getText().toString());
        // Back to the list, then the edit form again: the bar follows the fragment shown.
        profile.onBackPressed();
        // The looper runs before the title check, so the posted back navigation has finished.
        shadowOf(getMainLooper()).idle();
        assertEquals(profile.getString(R.string.profile_favorite_teams), title.getText().toString());
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.fragmentParentViewGroup) instanceof EditUserDetailsFragment);
        // The form is pre-filled from the connected user, so the last name is there before any
        // typing.
        assertEquals("Lund", ((TextView) profile.findViewById(R.id.edit_last_name)).getText().toString());

        type(profile, R.id.edit_first_name, "Pia-Maria");
        type(profile, R.id.edit_phone_number, "+4712345678");
        // The save is awaited on the connected user in UserModule; the server's profile, read with
        // the same token, must then hold both the new first name and the phone number.
        shadowOf(profile).clickMenuItem(R.id.action_save);
        idleUntil("the saved details", () -> "Pia-Maria Lund".equals(connectedUser().getFullName()));
        UserModel onServer = RestClient.getApi().profile(UserModule.getFormattedToken(APP)).toBlocking().first();
        assertEquals("Pia-Maria", onServer.getFirstName());
        assertEquals("+4712345678", onServer.getPhoneNumber());
        // Saving details must keep the one team followed at sign-up.
        assertEquals(1, UserModule.getInstance(APP).getFollowedTeams().size());
        // The drawer of the home activity built earlier updates to the new full name as well.
        idleUntil("the drawer to show the new name", () -> shows(home, "Pia-Maria Lund"));
    }

    @Test
    public void logOutReturnsToAnonymous() throws IOException {
        ProfileActivity profile = openProfile();
        shadowOf(profile).clickMenuItem(R.id.action_logout);
        // 300 ms of looper time lets the work posted by logout run before the state checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(profile.isFinishing());
        assertFalse(UserModule.getInstance(APP).isConnected());
        // After logout the stored token is the empty string rather than null.
        assertEquals("", UserModule.getInstance(APP).getAuthToken());
        idleUntil("the drawer's login button", () -> home.findViewById(com.ixnodor.selvedor.R.id.menu_login_button) != null);
        // A new ProfileActivity set up with nobody connected finishes during setup.
        assertTrue("the profile closes without a user", Robolectric.buildActivity(ProfileActivity.class).setup().get().isFinishing());
    }
}
