/*
 * Stand-in for com.google.android.gms.iid.InstanceIDListenerService (play-services-iid, not
 * served), written for this project from its callers: the Service that the app extends to hear of
 * token refreshes. The stand-in push service never refreshes a token.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
