/*
 * Sends a tagged message to Crashlytics as an error-level log line and as a logged exception;
 * empty input is ignored and any exception is swallowed.
 */
package com.selvedor.common;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CrashModule {
    public CrashModule() {
    }

    public void log(String tag, String message) {
        try {
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(tag)) {
                Crashlytics.log(Log.ERROR, tag, message);
                Crashlytics.logException(new Exception(message));
            }
        } catch (Exception e) {
        }
    }
}
