/*
 * Reports whether the device has a network connection through one lazily created shared instance.
 * The private constructor fetches the system ConnectivityManager once. isConnected is true when
 * the Wi-Fi network, the mobile network or the active network reports connected.
 */
package com.selvedor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * used to detect connection type
 */
public class Network {

    public static Network mInstance = null;
    /**
     * Keeps the context from the first getInstance call; later calls with a different context
     * still return this same instance.
     */
    public Context mContext;
    private ConnectivityManager mConnectivityManager = null;

    /**
     * Class constructor
     *
     * @param context
     */
    private Network(Context context) {

        mContext = context;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * Returns the shared instance, creating it on first call.
     *
     * @param context
     * @return
     */
    public static synchronized Network getInstance(Context context) {

        // Because the method is synchronized, two threads cannot each create an instance here.
        if (mInstance == null)
            mInstance = new Network(context);

        return mInstance;
    }

    public Boolean isWifi() {

        // A null result, for example when the device has no such network type, counts as not
        // connected.
        android.net.NetworkInfo wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();

    }

    public Boolean is3G() {

        NetworkInfo mobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isConnected();

    }

    public Boolean isMobilecnx() {

        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();

    }

    public Boolean isConnected() {

        // Evaluation stops at the first true check, so the later lookups run only when the earlier
        // ones fail.
        return isWifi() || is3G() || isMobilecnx();

    }

}
