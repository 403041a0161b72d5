/*
 * Lombok value objects with chained setters describe analytics campaign tags and render a tracking
 * URL whose query carries utm_source and utm_medium. CAMPAIGN_NOTIFICATION is a shared preset for
 * traffic arriving from notifications.
 */
package com.selvedor.common;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AnalyticsCampaigns
{
    /**
     * A single shared mutable instance: calling its chained setters changes it for every user of
     * the constant.
     */
    public static final Campaign CAMPAIGN_NOTIFICATION = new Campaign().setMedium("android").setSource("notification");

    @Data
    @Accessors(chain = true)
    @ToString
    @EqualsAndHashCode
    @NoArgsConstructor
    @AllArgsConstructor
    public static final class Campaign
    {
        /**
         * Fields default to empty strings, so getURL never formats null values; campaign, content
         * and term are stored but not put in the URL.
         */
        private String source = "";
        private String medium = "";
        private String campaign = "";
        private String content = "";
        private String term = "";
        private String base = "";

        public String getURL()
        {
            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            qparams.add(new BasicNameValuePair("utm_source", this.source));
            qparams.add(new BasicNameValuePair("utm_medium", this.medium));

            String url = "";
            try
            {
                // Port -1 omits the port and base becomes the path, so base "/news" yields a URL
                // ending in /news?utm_source=notification&utm_medium=android; on
                // URISyntaxException the empty string is returned.
                url = URIUtils.createURI("https", "www.football-portal.example", -1, this.base, URLEncodedUtils.format(qparams, "UTF-8"), null).toString();
            } catch (URISyntaxException e)
            {
            }

            return url;
        }
    }
}
