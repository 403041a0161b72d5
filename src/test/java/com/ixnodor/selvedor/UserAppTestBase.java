/*
 * Adds helpers for the sign-in, profile and push tests on top of AppTestBase. open waits for the
 * app's request for a given screen and builds it, type fills an EditText by id, and connectedUser
 * reads the signed-in user from UserModule.
 */
package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvedor.common.Models.UserModel;
import com.selvedor.components.user.UserModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the sign-in, profile and push tests. */
public abstract class UserAppTestBase extends AppTestBase {

    /** Starts the activity of the given class that the app asked for, passing over others (the live matches). */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent();
        // One second of main-looper time runs first, so delayed posts get a chance to queue their
        // start requests before polling.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(type.getSimpleName() + " to be asked for", () -> {
            // Each poll drains the started intents; ones of other classes are consumed and lost.
            // The first match is copied into the prepared intent and ends the wait.
            for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    intent.fillIn(next, Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA | Intent.FILL_IN_COMPONENT);
                    return true;
                }
            }
            return false;
        });
        // The screen is built from the copied intent, so it sees the action, data and component
        // the app asked for.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static UserModel connectedUser() {
        UserModule users = UserModule.getInstance(RuntimeEnvironment.getApplication());
        // Returns null when no user is signed in, so callers can assert sign-out as well as
        // sign-in.
        return users.isConnected() ? users.getCurrentUser() : null;
    }
}
