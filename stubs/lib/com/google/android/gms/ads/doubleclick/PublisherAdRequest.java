/*
 * Plain stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest (play-services-ads,
 * not loaded with the Play services parts the app uses), written for this project from its callers
 * (AdsModule): a Builder taking targeting and test devices. No ad service reads the request.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    /** The failure code the stand-in ad views report: an ad service stand-in has no inventory. */
    static final int ERROR_CODE_NO_FILL = 3;

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
