/*
 * Robolectric tests of the sign-in paths: e-mail sign-in from the drawer, wrong and short
 * passwords, sign-up, password reset, and a Facebook SDK login for an account the server does not
 * know. Each test starts the dispatcher, opens LoginActivity from the drawer's login button or
 * through the broadcast the app sends for the login page, fills its fields, then waits for the
 * page to finish or for a message. Success is checked on both sides: the connected user held in
 * UserModule, and, through assertTokenIsTheUsers, the server's profile for the stored token. The
 * Facebook test sets ShadowGraphRequest's static me field before delivering the login result.
 */
package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.ShadowGraphRequest;
import com.facebook.login.FacebookLoginAnswer;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.selvedor.api.RestClient;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.UserModel;
import com.selvedor.components.user.FragmentSignup;
import com.selvedor.components.user.LoginActivity;
import com.selvedor.components.user.R;
import com.selvedor.components.user.UserModule;

import gcm.RegistrationIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ShadowGraphRequest.class)
public class SignInTest extends UserAppTestBase {

    /** The sign-in page as the app opens it for a page that needs a user. */
    private static LoginActivity openLogin() {
        startDispatcher();
        new DispatchSender(RuntimeEnvironment.getApplication()).setClassName("BROADCAST_PLEASE_OPEN_LOGIN_PAGE").send();
        return open(LoginActivity.class);
    }

    /** The stored token is the server's: the profile it asks for is the connected user's. */
    private static void assertTokenIsTheUsers() {
        UserModel me = RestClient.getApi().profile(UserModule.getFormattedToken(RuntimeEnvironment.getApplication())).toBlocking().first();
        // The ids must match, so the locally stored token is tied to the account the server
        // returns for it.
        assertEquals(connectedUser().getId(), me.getId());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none; the reset dialog's field is found this way without an id.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void emailSignInShowsTheUserInTheDrawer() {
        startDispatcher();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button exists only while nobody is signed in, and waiting for it also means the
        // drawer has been built.
        idleUntil("the drawer's login button", () -> home.findViewById(com.ixnodor.selvedor.R.id.menu_login_button) != null);
        home.findViewById(com.ixnodor.selvedor.R.id.menu_login_button).performClick();
        LoginActivity login = open(LoginActivity.class);

        type(login, R.id.user_name, "user@example.com");
        type(login, R.id.user_password, "secret123");
        // Drains the started services, so the next one read after sign-in is the one the sign-in
        // started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the start asked for
        }
        login.findViewById(R.id.email_signin).performClick();

        // The page finishing marks success; the connected user then holds the server's account for
        // these credentials.
        idleUntil("the sign-in page to close", login::isFinishing);
        assertEquals("Sam Carter", connectedUser().getFullName());
        // The push token is registered again, now for the user too.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ((DrawerLayout) home.findViewById(com.ixnodor.selvedor.R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer header then shows the connected name.
        idleUntil("the drawer to show the user", () -> shows(home, "Sam Carter"));
    }

    @Test
    public void wrongOrShortPasswordShowsItsMessage() {
        LoginActivity login = openLogin();
        MaterialEditText password = (MaterialEditText) login.findViewById(R.id.user_password);
        type(login, R.id.user_name, "user");
        type(login, R.id.user_password, "wrong-secret");
        login.findViewById(R.id.email_signin).performClick();
        // The server's rejection arrives asynchronously, so its error is awaited; the
        // short-password error below is asserted right after the click, with no wait.
        idleUntil("the bad credentials message", () -> password.getError() != null);
        assertEquals(login.getString(R.string.exception_bad_credentials), password.getError().toString());

        type(login, R.id.user_password, "short");
        login.findViewById(R.id.email_signin).performClick();
        assertEquals(login.getString(R.string.exception_bad_password), password.getError().toString());
        // Neither attempt may connect a user or close the page.
        assertNull(connectedUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void newUserSignsUpAndIsSignedIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.create_account).performClick();
        // Runs the fragment switch so the sign-up fragment and its title are in place before the
        // checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragmentParentViewGroup) instanceof FragmentSignup);
        assertEquals(login.getString(R.string.signup), login.getSupportActionBar().getTitle());

        // A unique name per run, so sign-up never hits an existing account.
        String name = "nora" + System.nanoTime();
        type(login, R.id.signup_first_name, "Nora");
        type(login, R.id.signup_last_name, "Quinn");
        type(login, R.id.signup_user_name, name);
        type(login, R.id.signup_email, name + "@example.com");
        type(login, R.id.signup_password, "newsecret");
        login.findViewById(R.id.signup_submit).performClick();

        idleUntil("the sign-up to end", login::isFinishing);
        assertEquals(name, connectedUser().getUserName());
        assertEquals("Nora Quinn", connectedUser().getFullName());
        assertTokenIsTheUsers();
    }

    @Test
    public void resetPasswordAnswersForKnownAndUnknownAddresses() {
        LoginActivity login = openLogin();
        // Each pair is an address and the toast expected for it: the known address succeeds and
        // the unknown one fails.
        for (String[] asked : new String[][]{{"user@example.com", login.getString(R.string.reset_password_success)},
                {"nobody@example.com", login.getString(R.string.reset_password_failure)}}) {
            login.findViewById(R.id.reset_password).performClick();
            // Each click opens a new dialog, so the latest one is the reset prompt.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            firstEditText(dialog.getWindow().getDecorView()).setText(asked[0]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil("the reset answer for " + asked[0], () -> asked[1].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void facebookLoginOfAnUnknownAccountRegistersIt() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.facebook_signin).performClick();
        // The button starts the Facebook login activity for a result; its intent is kept in order
        // to answer it.
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());

        // The unique id and last name make the account unknown to the server, so it has to be
        // registered.
        String uid = "77" + System.nanoTime();
        String last = "Okafor" + System.nanoTime();
        ShadowGraphRequest.me = new JSONObject().put("id", uid).put("first_name", "Ada").put("last_name", last)
                .put("email", "ada@example.com");
        // The token carries the email and public_profile permissions and expires 3600000 ms, one
        // hour, from now.
        AccessToken token = new AccessToken("fb-token-" + uid, "0", uid, Arrays.asList("email", "public_profile"),
                null, null, new Date(System.currentTimeMillis() + 3600000), null);
        // Delivers a successful login result to the page, as if the Facebook activity had returned
        // it.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, FacebookLoginAnswer.signedIn(facebook.intent, token));

        idleUntil("the Facebook sign-up to end", () -> connectedUser() != null);
        assertEquals("Ada " + last, connectedUser().getFullName());
        // The expected user name is "ada." plus the last name plus the uid's first two characters,
        // lowercased; for uid 771234 and last name Okafor99 it is ada.okafor9977.
        assertEquals(("ada." + last + uid.substring(0, 2)).toLowerCase(), connectedUser().getUserName());
        assertTokenIsTheUsers();
        // The page finishes only after the user is connected.
        idleUntil("the sign-in page to close", login::isFinishing);
    }
}
