/*
 * Sends app analytics to two services: Google Analytics screen views, events and social hits
 * through one process-wide Tracker, and Facebook app events through AppEventsLogger. Each log
 * method takes a shared Event constant from AnalyticsEvents and writes the call's values into its
 * label or action. It then builds a parameter Bundle and sends the event tag to Facebook and the
 * category, action and label to Google Analytics. Page views first set the tracker's screen name
 * and may attach a custom dimension from an AnalyticsViews.View and campaign parameters from a
 * campaign URL.
 */
package com.selvedor.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvedor.common.AnalyticsEvents.Event;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsModule {
    /**
     * Static so every instance, including ones made directly through the public constructor, sends
     * through the same tracker.
     */
    private static Tracker mTracker;
    private static AnalyticsModule mInstance;
    private GoogleAnalytics mGoogleAnalytics;
    private Context mContext;

    /**
     * Only the first construction configures Google Analytics; later ones keep the existing
     * tracker and just store their context for Facebook logging.
     */
    public AnalyticsModule(Context context) {
        this.mContext = context;
        if (mTracker == null) {
            this.mGoogleAnalytics = GoogleAnalytics.getInstance(mContext);
            // Hits queue locally and are dispatched every 3 seconds.
            this.mGoogleAnalytics.setLocalDispatchPeriod(3);
            mTracker = mGoogleAnalytics.newTracker("UA-XXXXXXXX-X");
            mTracker.enableExceptionReporting(true);
            mTracker.enableAdvertisingIdCollection(true);
            // With automatic activity tracking off, screen views are recorded only through the
            // trackPageView methods.
            mTracker.enableAutoActivityTracking(false);
        }
    }

    /**
     * Synchronized lazy singleton: the context passed on the first call is kept, and contexts from
     * later calls are ignored.
     */
    public static synchronized AnalyticsModule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AnalyticsModule(context);
        }
        return mInstance;
    }

    public void trackPageView(String screenName) {
        trackPageView(screenName, null);
    }

    /**
     * The screen name stays on the tracker, so later hits, events included, carry it until it is
     * changed. A campaign adds its URL's campaign parameters to this one hit only.
     */
    public void trackPageView(String screenName, AnalyticsCampaigns.Campaign campaign) {
        mTracker.setScreenName(screenName);
        if (campaign == null) {
            mTracker.send((new HitBuilders.ScreenViewBuilder()).build());
        } else {
            mTracker.send((new HitBuilders.ScreenViewBuilder())
                    .setCampaignParamsFromUrl(campaign.getURL())
                    .build());
        }
    }
    public void trackPageView(AnalyticsViews.View view) {
        trackPageView(view, null);
    }

    public void trackPageView(AnalyticsViews.View view, AnalyticsCampaigns.Campaign campaign) {
        mTracker.setScreenName(view.getScreenName());
        HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
        // A dimension is attached only for a nonzero index and non-empty text; VIEW_MATCH sends
        // custom dimension 2 with value "match", while a default View with index 0 sends none.
        if (view.getIndex() != 0 && !TextUtils.isEmpty(view.getDimension())) {
            hitBuilder.setCustomDimension(view.getIndex(), view.getDimension());
        }
        if (campaign == null) {
            mTracker.send(hitBuilder.build());
        } else {
            mTracker.send(hitBuilder
                    .setCampaignParamsFromUrl(campaign.getURL())
                    .build());
        }
    }

    /**
     * Every log method keeps this order: label the shared constant, fill the Bundle, then send to
     * Facebook and Google Analytics. The label must be set first because both sends read the
     * constant. Team "Reds" gives Facebook event "FollowTeam" with team_name "Reds" and a Google
     * Analytics event Team / Follow / Reds.
     */
    public void logTeamFollow(String teamName) {
        Event event = AnalyticsEvents.TEAM_FOLLOW;
        event.setLabel(teamName);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.TEAM_NAME, teamName);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * Same as logTeamFollow but with the tag "UnfollowTeam".
     */
    public void logTeamUnfollow(String teamName) {
        Event event = AnalyticsEvents.TEAM_UNFOLLOW;
        event.setLabel(teamName);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.TEAM_NAME, teamName);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * The user id goes both into the Google Analytics label and into the Facebook user_id
     * parameter; the tag is "EmailLoginUser".
     */
    public void logUserLoginEmail(String userId) {
        Event event = AnalyticsEvents.USER_LOGIN_EMAIL;
        event.setLabel(userId);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.USER_ID, userId);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logUserLoginFacebook(String userId) {
        Event event = AnalyticsEvents.USER_LOGIN_FACEBOOK;
        event.setLabel(userId);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.USER_ID, userId);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logUserLoginGPlus(String userId) {
        Event event = AnalyticsEvents.USER_LOGIN_GPLUS;
        event.setLabel(userId);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.USER_ID, userId);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logUserSignupEmail(String userId) {
        Event event = AnalyticsEvents.USER_SIGNUP_EMAIL;
        event.setLabel(userId);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.USER_ID, userId);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logUserSignupFacebook(String userId) {
        Event event = AnalyticsEvents.USER_SIGNUP_FACEBOOK;
        event.setLabel(userId);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.USER_ID, userId);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logUserSignupGPlus(String userId) {
        Event event = AnalyticsEvents.USER_SIGNUP_GPLUS;
        event.setLabel(userId);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.USER_ID, userId);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * The email address itself becomes the Google Analytics label and the Facebook email
     * parameter.
     */
    public void logUserResetPassword(String email) {
        Event event = AnalyticsEvents.USER_RESET_PASSWORD;
        event.setLabel(email);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.USER_EMAIL, email);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * Both the label and the social_provider parameter are the provider name passed in; the tag is
     * "InviteUser".
     */
    public void logUserInvite(String socialProvider) {
        Event event = AnalyticsEvents.USER_INVITE;
        event.setLabel(socialProvider);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.SOCIAL_PROVIDER, socialProvider);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logCommentAdd(String objectType, String objectId) {
        Event event = AnalyticsEvents.COMMENT_ADD;
        // The label joins type and id with a bare "|": type "article" and id "42" give
        // "article|42".
        event.setLabel(String.format("%s|%s", objectType, objectId));
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.OBJECT_ID, objectId);
        params.putString(AnalyticsEvents.OBJECT_TYPE, objectType);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logCommentReply(String objectType, String objectId) {
        Event event = AnalyticsEvents.COMMENT_REPLY;
        event.setLabel(String.format("%s|%s", objectType, objectId));
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.OBJECT_ID, objectId);
        params.putString(AnalyticsEvents.OBJECT_TYPE, objectType);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logCommentLike(String objectType, String objectId) {
        Event event = AnalyticsEvents.COMMENT_LIKE;
        event.setLabel(String.format("%s|%s", objectType, objectId));
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.OBJECT_ID, objectId);
        params.putString(AnalyticsEvents.OBJECT_TYPE, objectType);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logCommentDislike(String objectType, String objectId) {
        Event event = AnalyticsEvents.COMMENT_DISLIKE;
        event.setLabel(String.format("%s|%s", objectType, objectId));
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.OBJECT_ID, objectId);
        params.putString(AnalyticsEvents.OBJECT_TYPE, objectType);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * The match title is both the label and the match_title parameter; the tag is "ShareBetting".
     */
    public void logBettingShare(String matchTitle) {
        Event event = AnalyticsEvents.BETTING_SHARE;
        event.setLabel(matchTitle);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.MATCH_TITLE, matchTitle);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logBettingMake(String matchTitle) {
        Event event = AnalyticsEvents.BETTING_MAKE;
        event.setLabel(matchTitle);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.MATCH_TITLE, matchTitle);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logMatchFilterCompetition(String competitionId, String competitionName) {
        Event event = AnalyticsEvents.MATCH_FILTER_COMPETITION;
        // Unlike the comment labels, this separator has spaces: id "7" and name "Cup" give "7 |
        // Cup".
        event.setLabel(String.format("%s | %s", competitionId, competitionName));
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.COMPETITION_ID, competitionId);
        params.putString(AnalyticsEvents.COMPETITION_NAME, competitionName);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    public void logSocialShare(String socialProvider, String objectType, String objectValue) {
        Event event = AnalyticsEvents.SOCIAL_SHARE;
        // Overwrites the shared constant's action, so the Facebook tag becomes the provider plus
        // "Share": "twitter" gives "twitterShare". That action stays on SOCIAL_SHARE until the
        // next call.
        event.setAction(socialProvider);
        event.setLabel (String.format("%s | %s", objectType, objectValue));
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.SOCIAL_PROVIDER, socialProvider);
        params.putString(AnalyticsEvents.OBJECT_TYPE, objectType);
        params.putString(AnalyticsEvents.OBJECT_VALUE, objectValue);

        logFacebookEvent(event.getEventTag(), params);
        // Sent as a social hit rather than an event; see logGoogleAnalyticsSocialEvents for the
        // field mapping.
        logGoogleAnalyticsSocialEvents(event);
    }

    /**
     * No label is set, so Google Analytics receives whatever label the TAP_LIVE_MATCHES constant
     * holds, and Facebook gets an empty Bundle.
     */
    public void logUserTapLiveMatches() {
        Event event = AnalyticsEvents.TAP_LIVE_MATCHES;
        Bundle params = new Bundle();

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * The tag is "TapStreamingMatch"; the id goes into both the label and object_id.
     */
    public void logUserTapStreamingMatch(String objectId) {
        Event event = AnalyticsEvents.TAP_STREAMING_MATCH;
        event.setLabel(objectId);
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.OBJECT_ID, objectId);

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * value is unboxed, so null throws NullPointerException; true labels the event "Enabled",
     * false "Disabled".
     */
    public void logUserHandleGlobaltNotifications(Boolean value) {
        Event event = AnalyticsEvents.TAP_GLOBAL_NOTIFICATIONS;
        event.setLabel(value ? "Enabled" : "Disabled");
        Bundle params = new Bundle();
        // The Facebook parameters reuse the event fields: object_type is "HandleGlobal" and
        // object_value is the label just set.
        params.putString(AnalyticsEvents.OBJECT_TYPE, event.getAction());
        params.putString(AnalyticsEvents.OBJECT_VALUE, event.getLabel());

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * Same as the global variant, with action "HandleFollow" and tag "HandleFollowNotification".
     */
    public void logUserHandleFollowNotifications(Boolean value) {
        Event event = AnalyticsEvents.TAP_FOLLOW_NOTIFICATIONS;
        event.setLabel(value ? "Enabled" : "Disabled");
        Bundle params = new Bundle();
        params.putString(AnalyticsEvents.OBJECT_TYPE, event.getAction());
        params.putString(AnalyticsEvents.OBJECT_VALUE, event.getLabel());

        logFacebookEvent(event.getEventTag(), params);
        logGoogleAnalyticsEvents(event);
    }

    /**
     * Builds a fresh AppEventsLogger from the stored context on each call; the event name is the
     * tag from getEventTag.
     */
    private void logFacebookEvent(String eventName, Bundle params) {
        AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
        logger.logEvent(eventName, params);
    }

    /**
     * Maps the Event fields one to one onto a Google Analytics event hit.
     */
    private void logGoogleAnalyticsEvents(Event event) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(event.getCategory())
                .setAction(event.getAction())
                .setLabel(event.getLabel())
                .build());
    }

    /**
     * Fields are remapped: action becomes the network, category ("Share") the social action and
     * label the target. So "twitter" with label "video | 12" sends network twitter, action Share,
     * target "video | 12".
     */
    private void logGoogleAnalyticsSocialEvents(Event event) {
        mTracker.send(new HitBuilders.SocialBuilder()
                .setNetwork(event.getAction())
                .setAction(event.getCategory())
                .setTarget(event.getLabel())
                .build());
    }
}
