package com.ixnodor.selvedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.pixplicity.easyprefs.library.Prefs;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Extras;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.Utils.FontTabLayout;

import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

import gcm.RegistrationIntentService;
import ui.FragmentNavigationDrawer;
import ui.fragments.Base;
import ui.fragments.BettingFragment;
import ui.fragments.CompetitionsFragment;
import ui.fragments.MatchesFragment;
import ui.fragments.VideosFragment;

/**
 * Home screen: the navigation drawer and the home pages (news, matches, videos, betting,
 * competitions). A HomeIntentModel with key "position" under EXTRA_HOME_OBJECT selects the page;
 * "about" and "contact_us" open their own screens.
 */
public class MainActivity extends SelvedorActivity {

    private static final int MENU_SETTINGS = 101;
    private static final int MENU_LEADERBOARD = 102;
    private static final List<String> PAGES = Arrays.asList("news", "matches", "videos", "betting", "competitions");

    private FragmentNavigationDrawer mDrawer;
    private ViewPager mPager;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "BROADCAST_USER_CONNECTED":
                    mDrawer.setUserConnected(true);
                    // The push token is subscribed to the user only while one is connected.
                    registerForPush();
                    break;
                case "BROADCAST_USER_DISCONNECTED":
                    mDrawer.setUserConnected(false);
                    break;
                case "BROADCAST_USER_DATA_UPDATED":
                    mDrawer.setUserUpdated();
                    break;
                case "BROADCAST_TEAM_FOLLOWED":
                    mDrawer.onFollowTeam(intent.getParcelableExtra("EXTRA_TEAM_OBJECT"));
                    break;
                case "BROADCAST_TEAM_UN_FOLLOWED":
                    mDrawer.onUnFollowTeam(intent.getParcelableExtra("EXTRA_TEAM_OBJECT"));
                    break;
                case "BROADCAST_NEW_UPDATE_AVAILABLE":
                    showUpdateDialog(intent.getStringExtra("EXTRA_NEW_APP_VERSION"));
                    break;
                case "BROADCAST_LIVE_MATCHES_AVAILABLE":
                    openLiveMatches();
                    break;
            }
        }
    };

    /**
     * The configuration request saves the custom competitions after the drawer is built, so the
     * drawer is told when that value changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (Extras.EXTRA_CUSTOM_MENU_ITEMS.equals(key)) {
                mDrawer.setCustomCompetitions();
            }
        }
    };

    @Override
    public int viewLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onViewInflated() {
        mDrawer = (FragmentNavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        mPager = (ViewPager) findViewById(R.id.home_pager);
        mPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // Every page is kept alive, so a page selected later gets its visible hint after its view
        // exists (the pages load on that hint).
        mPager.setOffscreenPageLimit(PAGES.size() - 1);
        ((FontTabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(mPager);
    }

    @Override
    public void afterInflate(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_USER_CONNECTED");
        filter.addAction("BROADCAST_USER_DISCONNECTED");
        filter.addAction("BROADCAST_USER_DATA_UPDATED");
        filter.addAction("BROADCAST_TEAM_FOLLOWED");
        filter.addAction("BROADCAST_TEAM_UN_FOLLOWED");
        filter.addAction("BROADCAST_NEW_UPDATE_AVAILABLE");
        filter.addAction("BROADCAST_LIVE_MATCHES_AVAILABLE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        Prefs.getPreferences().registerOnSharedPreferenceChangeListener(mPrefsListener);

        if (savedInstanceState == null) {
            registerForPush();
            if (getApplication() instanceof SelvedorApp) {
                ((SelvedorApp) getApplication()).checkLiveMatches();
            }
        }
    }

    private void registerForPush() {
        if (BuildConfig.USE_PUSH_NOTIFICATIONS && (PhoneModule.getInstance(this).isNotificationEnabled()
                || PhoneModule.getInstance(this).isFollowNotificationEnabled())) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        Prefs.getPreferences().unregisterOnSharedPreferenceChangeListener(mPrefsListener);
        super.onDestroy();
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        HomeIntentModel model = Parcels.unwrap(object);
        if (model != null && "position".equals(model.getKey())) {
            showPosition(model.getValue());
        }
    }

    private void showPosition(String position) {
        if ("about".equals(position)) {
            new DispatchSender(this).setClassName("BROADCAST_PLEASE_OPEN_ABOUT_PAGE").setOrigin("home").send();
        } else if ("contact_us".equals(position)) {
            new DispatchSender(this).setClassName("BROADCAST_PLEASE_OPEN_CONTACT_PAGE").setOrigin("home").send();
        } else if (PAGES.contains(position)) {
            final int page = PAGES.indexOf(position);
            // Posted, so on a fresh start the pages exist before the selected one gets its hint.
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    mPager.setCurrentItem(page);
                }
            });
        }
    }

    private void openLiveMatches() {
        SelvedorApp app = (SelvedorApp) getApplication();
        new DispatchSender(this)
                .setClassName("BROADCAST_PLEASE_OPEN_LIVE_PAGE")
                .setParcelableExtra("EXTRA_LIVE_MATCHES_OBJECT", Parcels.wrap(app.getLiveMatches()))
                .setOrigin("home")
                .send();
    }

    private void showUpdateDialog(String version) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_available_title))
                .setMessage(getString(R.string.update_available_message, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SETTINGS, 0, getString(R.string.menu_settings));
        menu.add(0, MENU_LEADERBOARD, 0, getString(R.string.menu_leaderboard));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            new DispatchSender(this).setClassName("BROADCAST_PLEASE_OPEN_PREFERENCES_PAGE").setOrigin("home").send();
            return true;
        } else if (item.getItemId() == MENU_LEADERBOARD) {
            new DispatchSender(this).setClassName("BROADCAST_PLEASE_OPEN_LEADER_BOARD_PAGE").setOrigin("home").send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isSubChild() {
        return false;
    }

    @Override
    public String objectType() {
        return "EXTRA_HOME_OBJECT";
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }

    public class HomePagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            TITLES = getResources().getStringArray(R.array.home_pages_titles);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return MatchesFragment.newInstance(position);
                case 2:
                    return VideosFragment.newInstance(position);
                case 3:
                    return BettingFragment.newInstance(position);
                case 4:
                    return CompetitionsFragment.newInstance(position);
                default:
                    return new NewsFragment();
            }
        }

        @Override
        public int getCount() {
            return PAGES.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /**
     * The news page: the global ArticlesComponent, which loads itself when inflated.
     */
    public static class NewsFragment extends Base {

        @Override
        public int getLayout() {
            return R.layout.fragment_home_news;
        }

        @Override
        public String getTitle() {
            return "News";
        }
    }
}
