package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.selvedor.api.RestClient;
import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.ArticlesModule;
import com.selvedor.common.MatchesModule;
import com.selvedor.common.Network;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.UserCredentials;
import com.selvedor.common.Models.UserModel;
import com.selvedor.components.articles.adapters.NewsAdapter;
import com.selvedor.components.user.UserModule;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: run by AppTestRunner (the stand-in API server, the app pointed at it), with the waits
 * and look-ups the tests share. Robolectric plays the Android system: it creates the
 * application from the manifest; services the app starts are created here, as the system would.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /** The stand-in API server's base URL (started by AppTestRunner). */
    protected static final String API = System.getProperty("selvedor.api.url");

    /** This machine has no Play services: binding to their services fails, as on such a device. */
    @Before
    public void noPlayServices() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /**
     * Robolectric gives each test a new application, as a new process would have, but the app's singletons would
     * keep the previous one: clear them, so the next test starts as a new process.
     */
    @After
    public void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[]{LocalBroadcastManager.class, UserModule.class, PhoneModule.class,
                Network.class, MatchesModule.class, ArticlesModule.class, AnalyticsModule.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Signs the stand-in server's seed user in, as the e-mail sign-in does after its requests (the sign-in
     * screen has its own test).
     */
    protected static UserModel signIn() {
        Context context = RuntimeEnvironment.getApplication();
        UserCredentials credentials = RestClient.getApi().signin("user", "secret123").toBlocking().first();
        UserModule.getInstance(context).saveAuthToken(credentials.getAuthToken());
        UserModel user = RestClient.getApi().profile(UserModule.getFormattedToken(context)).toBlocking().first();
        UserModule.getInstance(context).setConnected(user, true);
        return user;
    }

    /** Runs the main looper until the condition holds, while background requests complete. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the router service that SelvedorApp starts, as the system would. */
    protected static DispatcherService startDispatcher() {
        return Robolectric.buildService(DispatcherService.class).create().get();
    }

    /** The next activity the app asked the system to start, or null. */
    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the next activity the app asked for, of the given class. */
    protected static <T extends Activity> T openNext(Class<T> type) {
        Intent intent = nextStartedActivity();
        if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every shown text under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The article titles a news list holds, in order (other rows left out). */
    protected static List<String> titles(NewsAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            if (item instanceof ArticleModel) {
                out.add(((ArticleModel) item).getTitle());
            }
        }
        return out;
    }
}
