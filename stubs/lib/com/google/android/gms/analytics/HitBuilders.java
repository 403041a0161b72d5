/*
 * Plain stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics, not
 * loaded with the Play services parts the app uses), written for this project from its callers
 * (AnalyticsModule): the screen view, event and social builders it uses. build() returns the
 * values set, which Tracker.send only logs.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        /**
         * Keys here are plain names, unlike the real builders, which use Measurement Protocol keys
         * such as &t for the hit type.
         */
        private final Map<String, String> params = hit("screenview");

        /**
         * This stub stores the whole URL under one key; the real builder parses its utm_
         * parameters into separate campaign fields.
         */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            params.put("campaignUrl", url);
            return this;
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            params.put("dimension" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> params = hit("event");

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    public static class SocialBuilder {
        private final Map<String, String> params = hit("social");

        public SocialBuilder setNetwork(String network) {
            params.put("network", network);
            return this;
        }

        public SocialBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public SocialBuilder setTarget(String target) {
            params.put("target", target);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    private static Map<String, String> hit(String type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        return params;
    }
}
