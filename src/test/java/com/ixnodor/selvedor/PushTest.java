/*
 * Robolectric tests of push delivery and of the settings that filter it. push builds an intent
 * with the extras a push carries and hands it straight to the one receiver the manifest declares
 * for it. The tests then read the notifications recorded by the shadow NotificationManager.
 * pushAndOpen takes a snapshot of the notifications, pushes, runs the looper until a new one
 * appears and returns the top intent of its content PendingIntent, which the tests launch to check
 * the screen it opens. serverHas queries the API base URL directly to confirm that the push token
 * was registered.
 */
package com.ixnodor.selvedor;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.support.v4.view.ViewPager;

import com.pixplicity.easyprefs.library.Prefs;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.PhoneModule;
import com.selvedor.components.user.UserModule;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import gcm.RegistrationIntentService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends UserAppTestBase {

    private static final Application APP = RuntimeEnvironment.getApplication();
    /**
     * Base of the page URLs carried by the pushes; each opened screen must receive the same URL as
     * its intent data.
     */
    private static final String SITE = "https://www.newsportal.example/";

    /** Whether the stand-in server answers the GET with 200 (with the user's token when given). */
    private static boolean serverHas(String path, String token) throws Exception {
        // A plain GET to the server, bypassing the app's API client; any status other than 200
        // counts as absent.
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        if (token != null) {
            // Sent only when a token is given, for the endpoint tied to a user; callers pass the
            // formatted token from UserModule.
            connection.setRequestProperty("Authorization", token);
        }
        return connection.getResponseCode() == 200;
    }

    /** A push as the push service hands it to the app's receiver. */
    private static void push(String type, String url, String origin, String image) {
        // The RECEIVE action plus the app's package let the package manager find the manifest's
        // receiver; type and url decide which screen opens, and the gcm.notification keys carry
        // the title and body.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(APP.getPackageName())
                .putExtra("from", "123456").putExtra("type", type).putExtra("url", url)
                .putExtra("gcm.notification.title", "Push about " + type).putExtra("gcm.notification.body", "Match alert");
        // origin and image are left out entirely when null, so the receiver gets no such extra
        // rather than an empty one.
        if (origin != null) {
            intent.putExtra("origin", origin);
        }
        if (image != null) {
            intent.putExtra("image", image);
        }
        // Delivered as the system does: to the receiver the manifest declares for it, made afresh.
        List<ResolveInfo> receivers = APP.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, otherwise the test fails here.
        assertEquals(1, receivers.size());
        // The receiver class is created by reflection through its no-argument constructor and
        // called directly, so no broadcast queue is involved; reflection failures become assertion
        // errors that keep their cause.
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(APP, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs work the receiver posted to the main looper, so a push without an image is already
        // counted when push returns, as the settings test relies on.
        shadowOf(getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        // Read again after every push; the tests compare its size before and after.
        return shadowOf((NotificationManager) APP.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The intent that the notification shown by the push starts on top of its stack. */
    private static Intent pushAndOpen(String type, String url, String image) {
        // Snapshot of the earlier notifications, so that after removeAll only those from this push
        // are left.
        List<Notification> before = notifications();
        push(type, url, null, image);
        System.gc(); // the image's target must outlive a collection
        // The image loader hands its results over after a delay of the (Robolectric) clock.
        idleUntil("a notification for " + type, () -> {
            // Each check advances the looper clock by 250 ms so the delayed image result can
            // arrive, then looks for one more recorded notification.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return notifications().size() > before.size();
        });
        List<Notification> shown = notifications();
        shown.removeAll(before);
        // The notification must carry a big picture exactly when an image URL was pushed.
        assertEquals(image != null, shown.get(0).extras.get(Notification.EXTRA_PICTURE) != null);
        // getSavedIntents lists the intents the PendingIntent starts; the last one is the screen
        // on top and the ones before it form its back stack.
        Intent[] stack = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void registrationAtStartPostsTheTokenToTheServerAndTheUser() throws Exception {
        // The follow setting alone, with the global one off, is enough for follow pushes, so it registers too.
        Prefs.putBoolean(APP.getString(R.string.preference_value_global_notifications), false);
        // Signed in before the activity starts, so registration also reaches the user endpoint
        // checked below.
        signIn();
        startDispatcher();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Started services are queued; the loop skips the others up to the registration service
        // and fails with a NullPointerException if that service was never started.
        Intent started = shadowOf(APP).getNextStartedService();
        while (!RegistrationIntentService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(APP).getNextStartedService();
        }

        // Starting the service was only recorded, so it is created and run by hand with the
        // captured intent.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        idleUntil("the token to be stored", () -> !UserModule.getInstance(APP).getGCMToken().isEmpty());
        String key = UserModule.getInstance(APP).getGCMToken();
        // The token must be known both to the endpoint with no user and to the user endpoint with
        // the user's token; exceptions from the connection become assertion failures.
        idleUntil("the server to know the token", () -> {
            try {
                return serverHas("notifications/notification_key/?key=" + key, null)
                        && serverHas("user/notification_key/?key=" + key, UserModule.getFormattedToken(APP));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void pushOfEachTypeShowsANotificationThatOpensItsScreen() {
        // Each row holds a type, a URL, the activity the notification must open and the text that
        // screen must show, or null when no text is checked.
        Object[][] pushes = {
                {"article", SITE + "news/5001.html", ArticleActivity.class, "Costa Real edge Norte Atletico in a tense derby"},
                {"match", SITE + "match/4001/", MatchActivity.class, "Norte Atletico"},
                {"video", SITE + "videos/7001.html", VideoActivity.class, "Costa Real 2-1 Norte Atletico: highlights"},
                {"betting", SITE + "betting/", MainActivity.class, null},
                {"promotion", SITE + "promo/summer-cup/", SelvedorWebViewActivity.class, null}};
        for (Object[] p : pushes) {
            String type = (String) p[0];
            // The match push comes with a picture (an image of the stand-in server).
            Intent target = pushAndOpen(type, (String) p[1], type.equals("match") ? API + "media/push/match.png" : null);
            // The notification opens the screen for the push's type, with the pushed URL as its
            // data.
            assertEquals(((Class<?>) p[2]).getName(), target.getComponent().getClassName());
            assertEquals(p[1], target.getDataString());

            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) p[2], target).setup().get();
            assertFalse(type + " screen closed", screen.isFinishing());
            // The notification flag extra and the content are checked only for screens with
            // expected text.
            if (p[3] != null) {
                assertTrue(type + " from a notification", target.getBooleanExtra("EXTRA_IS_NOTIFICATION", false));
                idleUntil("the " + type + " screen", () -> shows(screen, (String) p[3]));
            }
            if (type.equals("betting")) {
                // The betting push opens the home screen with a parceled HomeIntentModel whose
                // value is betting, and the home pager must then move to the expected page.
                HomeIntentModel home = Parcels.unwrap(target.getParcelableExtra("EXTRA_HOME_OBJECT"));
                assertEquals("betting", home.getValue());
                idleUntil("the betting page", () -> ((ViewPager) screen.findViewById(R.id.home_pager)).getCurrentItem() == 3);
            }
        }
    }

    @Test
    public void bettingPushWithoutUrlOpensTheBettingPage() {
        // An empty URL still yields a notification that opens the home screen.
        Intent target = pushAndOpen("betting", "", null);
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void settingsDecideWhichPushesShow() {
        startDispatcher();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(101);
        PreferencesActivity settings = open(PreferencesActivity.class);
        CheckBoxPreference global = (CheckBoxPreference) settings.findPreference(settings.getString(R.string.preference_value_global_notifications));
        CheckBoxPreference follow = (CheckBoxPreference) settings.findPreference(settings.getString(R.string.preference_value_follow_notifications));
        assertTrue(global.isChecked());

        // Each assert below expects this count either unchanged or one higher.
        int shown = notifications().size();
        // With global off, a plain push is dropped, and a follow-origin push is shown only once a
        // user is signed in.
        click(settings, global);
        assertFalse(PhoneModule.getInstance(APP).isNotificationEnabled());
        push("article", SITE + "news/5001.html", null, null);
        assertEquals("global off", shown, notifications().size());
        push("article", SITE + "news/5001.html", "follow", null);
        assertEquals("follow push, nobody signed in", shown, notifications().size());
        signIn();
        push("article", SITE + "news/5001.html", "follow", null);
        assertEquals("follow push, signed in", ++shown, notifications().size());

        // Turning follow off as well silences follow pushes.
        click(settings, follow);
        assertFalse(PhoneModule.getInstance(APP).isFollowNotificationEnabled());
        push("article", SITE + "news/5001.html", "follow", null);
        assertEquals("follow off", shown, notifications().size());

        // Global back on shows plain pushes again while follow stays off.
        click(settings, global);
        assertTrue(PhoneModule.getInstance(APP).isNotificationEnabled());
        push("article", SITE + "news/5001.html", null, null);
        assertEquals("global on", ++shown, notifications().size());
    }

    /** A tap on the setting's row in the settings list. */
    private static void click(PreferencesActivity settings, CheckBoxPreference preference) {
        // The preference's order serves as its list position; the looper then runs so the change
        // reaches PhoneModule before the caller checks it.
        settings.getPreferenceScreen().onItemClick(settings.getListView(), null, preference.getOrder(), 0);
        shadowOf(getMainLooper()).idle();
    }
}
