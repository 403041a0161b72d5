package gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ixnodor.selvedor.R;
import com.selvedor.components.user.UserModule;

/**
 * Gets the push token for the app's sender id and hands it to UserModule, which stores it and
 * subscribes it on the server. A failure is only logged; a later start or token refresh retries.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            if (!TextUtils.isEmpty(token)) {
                UserModule.getInstance(this).registerOnGCM(token);
            }
        } catch (Exception e) {
            Log.e(TAG, "Token registration failed: " + e);
        }
    }
}
