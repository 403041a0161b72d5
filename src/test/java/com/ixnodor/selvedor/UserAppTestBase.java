package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.selvedor.common.Models.UserModel;
import com.selvedor.components.user.UserModule;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the sign-in, profile and push tests. */
public abstract class UserAppTestBase extends AppTestBase {

    /**
     * Robolectric makes a new application for each test, but singletons keep the first test's one: the local
     * broadcast manager (whose context starts the dispatcher's activities) and UserModule (whose context sends
     * them). They are made again for this test's application, as a fresh process would.
     */
    @Before
    public void freshSingletons() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{LocalBroadcastManager.class, UserModule.class}) {
            Field instance = type.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserModule.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity of the given class that the app asked for, passing over others (the live matches). */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(type.getSimpleName() + " to be asked for", () -> {
            for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    intent.fillIn(next, Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA | Intent.FILL_IN_COMPONENT);
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static UserModel connectedUser() {
        UserModule users = UserModule.getInstance(RuntimeEnvironment.getApplication());
        return users.isConnected() ? users.getCurrentUser() : null;
    }
}
