/*
 * Shows the settings screen built from the preferences XML under a custom toolbar, with a
 * Calligraphy-wrapped context for fonts. onCreate inflates the toolbar, loads the preference
 * resource and pads the list before it looks up the two notification checkboxes, because
 * findPreference only finds preferences that have already been added. Each checkbox gets a change
 * listener: switching it on starts GCM registration through runGCM, and every change is logged to
 * analytics and stored in PhoneModule. The toolbar's Up button goes to the parent activity when
 * the base class leaves the home item unhandled.
 */
package com.ixnodor.selvedor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.AppCompatPreferenceActivity;
import com.selvedor.common.AppUtils;
import com.selvedor.common.PhoneModule;

import gcm.RegistrationIntentService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PreferencesActivity extends AppCompatPreferenceActivity {

    ListPreference mTimeZonePreferenceList;
    CheckBoxPreference mGlobalNotificationsPreference, mFollowNotificationsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        addPreferencesFromResource(R.xml.preferences);
        setupPadding();
        // Set up a listener whenever a key changes
        mGlobalNotificationsPreference = (CheckBoxPreference) findPreference(getString(R.string.preference_value_global_notifications));
        mFollowNotificationsPreference = (CheckBoxPreference) findPreference(getString(R.string.preference_value_follow_notifications));

        handleGlobalNotifications();

        handleFollowNotifications();

    }


    private void handleFollowNotifications() {

        mFollowNotificationsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // CheckBoxPreference passes the proposed state as a Boolean. Turning the option
                // off skips registration and only records the false value.
                Boolean enable = (Boolean) newValue;
                if (enable) {
                    runGCM();
                }

                AnalyticsModule.getInstance(getApplicationContext()).logUserHandleFollowNotifications(enable);

                PhoneModule.getInstance(getApplicationContext()).setFollowNotificationsStatus(enable);

                // Returning true lets the checkbox store and show the new value; returning false
                // would reject the change.
                return true;
            }
        });
    }

    private void handleGlobalNotifications() {

        mGlobalNotificationsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                Boolean enable = (Boolean) newValue;
                if (enable) {
                    runGCM();
                }

                AnalyticsModule.getInstance(getApplicationContext()).logUserHandleGlobaltNotifications(enable);

                // Unlike the follow listener, this one writes through setNotificationsStatus and
                // logs the global analytics event.
                PhoneModule.getInstance(getApplicationContext()).setNotificationsStatus(enable);

                return true;
            }
        });
    }

    private void setupPadding() {
        // The left and right padding are 2 dp converted to pixels, and the bottom uses the same 2
        // dp value.
        int five_dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int five_dp_top = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // getDimension already returns pixels, and that pixel count plus 30 is then converted
        // again as a dp value for the top padding. For example, a 16 dp margin on a 2.0 density
        // screen gives 32 px, and (32 + 30) dp then becomes 124 px.
        int vertical_margin = (int) getResources().getDimension(R.dimen.activity_vertical_margin);

        int five_dp_sides = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, vertical_margin + 30, getResources().getDisplayMetrics());
        // setPadding takes left, top, right and bottom in that order, so five_dp_sides becomes the
        // top padding and five_dp_top the bottom padding.
        getListView().setPadding(five_dp, five_dp_sides, five_dp, five_dp_top);
    }

    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        // The toolbar layout is inflated straight into the window's content frame, so it must be
        // there before findViewById can return R.id.toolbar.
        getLayoutInflater().inflate(R.layout.toolbar_preferences, (ViewGroup) findViewById(android.R.id.content));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * RegistrationIntentService starts only when AppUtils.checkPlayServices passes. Otherwise,
     * switching a notification option on stores the setting without registering.
     */
    private void runGCM() {
        if (AppUtils.checkPlayServices(this)) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The base class gets the first chance at the home item. NavUtils goes to the declared
            // parent only when the base class returns false, and the item counts as handled either
            // way.
            if (!super.onMenuItemSelected(featureId, item)) {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
