/*
 * Describes the screens sent as Google Analytics page views: each View pairs a screen name with a
 * custom dimension index and value. The VIEW_ constants fix indexes 1 to 7.
 * AnalyticsModule.trackPageView reads these fields to set the screen name and attach the
 * dimension.
 */
package com.selvedor.common;

import android.webkit.URLUtil;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

public class AnalyticsViews {

    private static String DYNAMIC = "";
    /**
     * Each constant is one mutable instance, so a screenName set on it changes every later use of
     * that constant.
     */
    public static final View VIEW_ARTICLE = (new View()).setScreenName(DYNAMIC).setDimension("article").setIndex(1);
    public static final View VIEW_MATCH = (new View()).setScreenName(DYNAMIC).setDimension("match").setIndex(2);
    public static final View VIEW_VIDEO = (new View()).setScreenName(DYNAMIC).setDimension("video").setIndex(3);
    public static final View VIEW_COMPETITION = (new View()).setScreenName(DYNAMIC).setDimension("competition").setIndex(4);
    public static final View VIEW_HOME = (new View()).setScreenName(DYNAMIC).setDimension("home").setIndex(5);
    public static final View VIEW_TEAM = (new View()).setScreenName(DYNAMIC).setDimension("team").setIndex(6);
    public static final View VIEW_COUNTRY = (new View()).setScreenName(DYNAMIC).setDimension("country").setIndex(7);

    /**
     * The generated all-args constructor assigns screenName directly, so it skips the URL trimming
     * in setScreenName.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Accessors(chain = true)
    public static final class View {
        private String screenName = "";
        private int index = 0;
        private String dimension = "";

        /**
         * Replaces the Lombok setter. For a valid URL, only the text after the last ".com/" is
         * kept, so a URL ending ".com/news/12" yields "news/12". Without ".com/", the text after
         * the first "/" following the host is kept instead.
         */
        public View setScreenName(String screenName) {
            if (URLUtil.isValidUrl(screenName)) {
                int comIndex = screenName.lastIndexOf(".com/");
                int hostStart = screenName.indexOf("://");
                if (comIndex >= 0) {
                    // Skips the five characters of ".com/".
                    int firstIndex = comIndex + 5;
                    this.screenName = screenName.substring(firstIndex, screenName.length());
                } else if (hostStart >= 0) {
                    // Searches from just past "://", so the host is skipped; a URL with nothing
                    // after the host yields an empty name.
                    int pathStart = screenName.indexOf('/', hostStart + 3);
                    this.screenName = pathStart < 0 ? "" : screenName.substring(pathStart + 1);
                } else {
                    // A valid URL without "://" is kept whole.
                    this.screenName = screenName;
                }
            } else {
                this.screenName = screenName;
            }
            return this;
        }
    }

}
