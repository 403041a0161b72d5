/*
 * Plain stand-in for com.google.android.gms.ads.AdSize (play-services-ads, not loaded with the
 * Play services parts the app uses), written for this project from its callers (AdsModule): the two
 * sizes it asks for, in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
