/*
 * Defines the analytics parameter keys and a fixed set of Event constants, each built from a
 * category, an action and a label. AnalyticsModule picks one constant per user action and
 * overwrites its label, or for SOCIAL_SHARE its action. It then sends the event tag from
 * getEventTag to Facebook and the three fields to Google Analytics. Each constant is a single
 * mutable instance, so a value set on it stays until the next setter call.
 */
package com.selvedor.common;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

public class AnalyticsEvents {

    /**
     * Placeholder for the label or action that the logging methods normally set before sending.
     */
    private static final String DYNAMIC = "";
    /**
     * Keys for the Facebook event parameter Bundle; the values are the parameter names the event
     * platform receives.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_EMAIL = "email";
    public static final String TEAM_NAME = "team_name";
    public static final String COMPETITION_ID = "competition_id";
    public static final String COMPETITION_NAME = "competition_name";
    public static final String OBJECT_ID = "object_id";
    public static final String OBJECT_TYPE = "object_type";
    public static final String OBJECT_VALUE = "object_value";
    public static final String SOCIAL_PROVIDER = "social_provider";
    public static final String MATCH_TITLE = "match_title";
    private static final String TEAM = "Team";
    private static final String USER = "User";
    private static final String COMMENT = "Comment";
    private static final String MATCH = "Match";
    private static final String BETTING = "Betting";
    private static final String SHARE = "Share";
    private static final String NOTIFICATION = "Notification";
    /**
     * Arguments run category, action, label, which is not field order; TEAM_FOLLOW has category
     * "Team" and action "Follow".
     */
    public static final Event TEAM_FOLLOW = new Event(TEAM, "Follow", DYNAMIC);
    public static final Event TEAM_UNFOLLOW = new Event(TEAM, "Unfollow", DYNAMIC);
    public static final Event USER_LOGIN_EMAIL = new Event(USER, "EmailLogin", DYNAMIC);
    public static final Event USER_LOGIN_FACEBOOK = new Event(USER, "FacebookLogin", DYNAMIC);
    public static final Event USER_LOGIN_GPLUS = new Event(USER, "GoogleLogin", DYNAMIC);
    public static final Event USER_SIGNUP_EMAIL = new Event(USER, "EmailSignup", DYNAMIC);
    public static final Event USER_SIGNUP_FACEBOOK = new Event(USER, "FacebookSignup", DYNAMIC);
    public static final Event USER_SIGNUP_GPLUS = new Event(USER, "GoogleSignup", DYNAMIC);
    public static final Event USER_INVITE = new Event(USER, "Invite", DYNAMIC);
    public static final Event USER_RESET_PASSWORD = new Event(USER, "ResetPassword", DYNAMIC);
    public static final Event COMMENT_ADD = new Event(COMMENT, "Add", DYNAMIC);
    public static final Event COMMENT_REPLY = new Event(COMMENT, "Reply", DYNAMIC);
    public static final Event COMMENT_LIKE = new Event(COMMENT, "Like", DYNAMIC);
    public static final Event COMMENT_DISLIKE = new Event(COMMENT, "Dislike", DYNAMIC);
    public static final Event MATCH_FILTER_COMPETITION = new Event(MATCH, "FilterCompetition", DYNAMIC);
    public static final Event BETTING_MAKE = new Event(BETTING, "Make", DYNAMIC);
    public static final Event BETTING_SHARE = new Event(BETTING, "Share", DYNAMIC);
    /**
     * logSocialShare sets both action and label per call, so this event's tag depends on the
     * provider passed in.
     */
    public static final Event SOCIAL_SHARE = new Event(SHARE, DYNAMIC, DYNAMIC);
    public static final Event TAP_LIVE_MATCHES = new Event(MATCH, "TapLive", DYNAMIC);
    public static final Event TAP_STREAMING_MATCH = new Event(MATCH, "TapStreaming", DYNAMIC);
    public static final Event TAP_GLOBAL_NOTIFICATIONS = new Event(NOTIFICATION, "HandleGlobal", DYNAMIC);
    public static final Event TAP_FOLLOW_NOTIFICATIONS = new Event(NOTIFICATION, "HandleFollow", DYNAMIC);

    @Data
    @NoArgsConstructor
    @Accessors(chain = true)
    public static final class Event {
        private String category = "";
        private String label = "";
        private String action = "";

        public Event(final String category, final String action, final String label) {
            this.category = category;
            this.action = action;
            this.label = label;
        }

        /**
         * Joins action before category with no separator: TEAM_FOLLOW gives "FollowTeam", and
         * SOCIAL_SHARE with action "twitter" gives "twitterShare".
         */
        public String getEventTag() {
            return String.format("%s%s", this.action, this.category);
        }
    }
}
