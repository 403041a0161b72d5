/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (io.fabric.sdk.android:fabric, not served),
 * written for this project from its callers. No crash-reporting service is reached: with() only
 * logs which kits were started.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i(TAG, "Started kit " + kit.getClass().getName() + " (local log only)");
            }
        }
        return singleton;
    }
}
