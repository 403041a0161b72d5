/*
 * Plain stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics, not loaded
 * with the Play services parts the app uses), written for this project from its callers
 * (AnalyticsModule): send keeps and sends nothing, it only logs the hit at debug level with the
 * current screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private String screenName;

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, "hit on screen " + screenName + ": " + params);
    }
}
