/*
 * Plain stand-in for com.google.android.gms.ads.AdListener (play-services-ads, not loaded with the
 * Play services parts the app uses), written for this project from its callers (AdsModule): the
 * callbacks it overrides. Every callback does nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
