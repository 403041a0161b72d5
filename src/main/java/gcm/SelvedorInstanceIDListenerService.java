package gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Handles token refreshes by starting registration directly, without the Play Services check the
 * settings screen makes.
 */
public class SelvedorInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = SelvedorInstanceIDListenerService.class.getSimpleName();

    /**
     * Called when the InstanceID token is updated; restarts the registration service.
     */
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
