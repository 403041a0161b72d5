/*
 * Stand-in for com.google.android.gms.gcm.GcmReceiver (play-services-gcm, not served), written for
 * this project from its callers: the BroadcastReceiver that the app's push receiver extends and
 * whose onReceive it overrides. No push service delivers anything here.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
