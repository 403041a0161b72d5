/*
 * Stand-in for com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:crashlytics, not
 * served), written for this project from its callers. No crash-reporting service is reached: logs
 * and logged exceptions go to android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
