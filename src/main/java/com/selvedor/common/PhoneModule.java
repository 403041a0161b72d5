package com.selvedor.common;

import android.content.Context;
import android.text.TextUtils;

import com.selvedor.common.Models.ConfigurationCustomMenuItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Used to save/delete data in phone memory
 * ex: notification switcher
 */
public class PhoneModule {

    // room for singleton
    private static PhoneModule mInstance = null;
    /**
     * Preference key for the season string saved by saveCurrentSeason.
     */
    private final String TAG_CURRENT_SEASON = "TAG_CURRENT_SEASON";
    private Context mContext;

    /**
     * Construct Main Class
     *
     * @param context
     */
    private PhoneModule(Context context) {
        mContext = context;
    }

    /**
     * Not synchronized, and the first context passed is kept for resolving preference keys.
     */
    public static PhoneModule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PhoneModule(context);
        }
        return mInstance;
    }

    /**
     * this method will save global notifications status such as [breaking, important, teams, settings] notifications
     *
     * @param status
     */
    public void setNotificationsStatus(boolean status) {
        // The key text comes from a string resource. Changing that resource's value orphans the
        // stored setting, which then reads back as its default.
        Prefs.putBoolean(mContext.getString(R.string.preference_value_global_notifications), status);
    }

    /**
     * this method will save global notifications status such as follow team/match notifications
     *
     * @param status
     */
    public void setFollowNotificationsStatus(boolean status) {
        Prefs.putBoolean(mContext.getString(R.string.preference_value_follow_notifications), status);
    }

    /**
     * this method will save latest season that allow app to fetch latest rankings
     *
     * @param currentSeason
     */
    public void saveCurrentSeason(String currentSeason) {
        Prefs.putString(TAG_CURRENT_SEASON, currentSeason);
    }

    /**
     * this method will save whether the external browser is used to open hot news/links
     *
     * @param status
     */
    public void useExternalBrowser(Boolean status) {
        Prefs.putBoolean(mContext.getString(R.string.preference_value_use_external_browser), status);
    }

    /**
     * this method is used in case of enable/disable external browser for open hot news/links
     *
     * @return
     */
    public Boolean getUseExternalBrowser() {
        // Defaults to true, so links open externally until the user turns it off.
        return Prefs.getBoolean(mContext.getString(R.string.preference_value_use_external_browser), true);
    }

    /**
     * this method will return saved season, or "previous year/current year" if none is saved
     *
     * @return
     */
    public String getCurrentSeason() {
        // The fallback is computed on each call: during year N it returns "(N-1)/N". The leading +
        // is unary plus on the int, and the string comes from concatenating with "/".
        return Prefs.getString(TAG_CURRENT_SEASON, + (Calendar.getInstance().get(Calendar.YEAR) - 1) + "/" + Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * this method will return global notifications status
     *
     * @return
     */
    public boolean isNotificationEnabled() {
        // Defaults to enabled when nothing has been saved.
        return Prefs.getBoolean(mContext.getString(R.string.preference_value_global_notifications), true);
    }

    /**
     * this method is used in case of enable / disable (following matches/team activities)
     *
     * @return
     */
    public boolean isFollowNotificationEnabled() {
        return Prefs.getBoolean(mContext.getString(R.string.preference_value_follow_notifications), true);
    }

    /**
     * this method will get selected custom competitions which will be visible on top of switcher
     *
     * @return
     */
    public List<ConfigurationCustomMenuItem> getCustomCompetitions() {
        // get json string that contains visible competitions
        String selectedCompetitions = Prefs.getString(Extras.EXTRA_CUSTOM_MENU_ITEMS, "");

        // parse string json into (ArrayList<ConfigurationCustomMenuItem>) which contains visible competitions only
        return !TextUtils.isEmpty(selectedCompetitions) ? new Gson().fromJson(selectedCompetitions, new TypeToken<ArrayList<ConfigurationCustomMenuItem>>() {
        }.getType()) : null;
    }

    /**
     * this method will save competitions that will be visible on top of switcher
     *
     * @param selectedCompetitions
     */
    public void saveCustomCompetitions(String selectedCompetitions) {
        // Stores the raw JSON without checking it. getCustomCompetitions returns null when this is
        // empty or unset, and Gson throws on reading malformed JSON.
        Prefs.putString(Extras.EXTRA_CUSTOM_MENU_ITEMS, selectedCompetitions);
    }

    /**
     * this method indicate that comment has liked and saved
     */
    public void likeComment(String commentSlug) {
        // One entry per comment, e.g. slug "abc" becomes key "EXTRA_COMMENT_LIKED|abc". A null
        // slug formats as "null", so all null slugs share one key.
        Prefs.putBoolean(String.format("%s|%s", Extras.EXTRA_COMMENT_LIKED, commentSlug), true);
    }

    /**
     * this method indicate that comment has disliked and saved
     */
    public void dislikeComment(String commentSlug) {
        // Stores false rather than removing the entry, so the key stays in preferences.
        Prefs.putBoolean(String.format("%s|%s", Extras.EXTRA_COMMENT_LIKED, commentSlug), false);
    }

    /**
     * this method used for check if specific comment already liked or not
     *
     * @param commentSlug
     * @return
     */
    public boolean isCommentLiked(String commentSlug) {
        // Comments never liked or disliked here read as not liked.
        return Prefs.getBoolean(String.format("%s|%s", Extras.EXTRA_COMMENT_LIKED, commentSlug), false);
    }

    public void saveRelatedNewsStatus(Boolean status) {
        Prefs.putBoolean(Extras.EXTRA_ENABLED_RELATED_NEWS, status);
    }

    public void saveHotNewsStatus(Boolean status) {
        Prefs.putBoolean(Extras.EXTRA_ENABLED_HOT_NEWS, status);
    }

    public Boolean isRelatedNewsEnabled() {
        // Related news and hot news both default to enabled until a status is saved.
        return Prefs.getBoolean(Extras.EXTRA_ENABLED_RELATED_NEWS, true);
    }

    public Boolean isHotNewsEnabled() {
        return Prefs.getBoolean(Extras.EXTRA_ENABLED_HOT_NEWS, true);
    }

}
