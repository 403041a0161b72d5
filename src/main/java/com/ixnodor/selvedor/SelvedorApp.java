/*
 * Application-wide startup and shared state. onCreate runs a fixed sequence: crash reporting, the
 * preferences store, the Once tracker, the page-dispatch service, a throttled configuration fetch,
 * the default Realm setup, the Facebook SDK, a throttled profile refresh and analytics, and
 * finally it publishes itself for getInstance. Each network call through RestClient subscribes on
 * the IO scheduler and delivers results on the main thread. The class also caches the latest
 * non-empty live-match list, and compares the installed version with the configured one to
 * broadcast an update notice.
 */
package com.ixnodor.selvedor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.ConfigurationModel;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.PhoneModule;
import com.selvedor.components.user.UserModule;
import com.facebook.FacebookSdk;
import com.github.zafarkhaja.semver.Version;
import com.pixplicity.easyprefs.library.Prefs;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelvedorApp extends Application {

    /**
     * Once tags, each recording the last successful run of a throttled request.
     */
    private static final String UPDATE_USER_PROFILE = "UPDATE_USER_PROFILE";
    private static final String CHECK_UPDATES = "CHECK_UPDATES";
    /**
     * Assigned at the end of onCreate, so getInstance returns null before that point.
     */
    private static SelvedorApp instance;

    /**
     * Live-match cache, written by checkLiveMatches and cleared by resetLiveMatches; the count and
     * the list are only ever set together.
     */
    private int mLiveMatchesCount = 0;
    private List<MatchModel> mLiveMatches = new ArrayList<>();

    protected void setupCrashlytics() {
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupCrashlytics();
        setupPreferencesConfiguration();
        // Must come before loadConfiguration and refreshUserDetails, because both ask Once whether
        // their tag was marked recently.
        Once.initialise(this);
        startService(new Intent(this, DispatcherService.class));
        loadConfiguration();
        setupRealmDatabase();

        FacebookSdk.sdkInitialize(getApplicationContext());
        refreshUserDetails();
        AnalyticsModule.getInstance(this);
        instance = this;
    }

    private void refreshUserDetails() {
        // Runs only when a user is connected and no profile fetch has succeeded within the last
        // day. markDone is called only in onNext, so a failed request is retried on the next
        // launch rather than after a day.
        if (!Once.beenDone(TimeUnit.DAYS, 1, UPDATE_USER_PROFILE) &&
                UserModule.getInstance(this).isConnected()) {
            RestClient.getApi().profile(UserModule.getFormattedToken(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<UserModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // RequestFailure sorts the error. Only errors reported by the API sign
                            // the user out; network trouble, unknown errors and 404 leave the
                            // session as it is.
                            new RequestFailure(e, new RequestFailure.ErrorCallback() {
                                @Override
                                public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                    /**
                                     * Disconnect user as api returns an error
                                     */
                                    UserModule.getInstance(SelvedorApp.this).disconnect(true);
                                }

                                @Override
                                public void onNetworkIssue() {

                                }

                                @Override
                                public void onUnknownError() {

                                }

                                @Override
                                public void on404() {

                                }
                            });

                        }

                        @Override
                        public void onNext(UserModel userModel) {
                            Once.markDone(UPDATE_USER_PROFILE);
                            UserModule.getInstance(getApplicationContext()).updateCurrentUser(userModel, true);

                        }
                    });
        }
    }

    /**
     * Fetches the matches that are live now. Request errors are dropped, and the cache keeps its
     * previous contents.
     */
    public void checkLiveMatches() {
        RestClient.getApi().getLiveMatches()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<MatchModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<MatchModel> matchModels) {
                        // An empty result sends nothing and leaves the cache untouched, so only
                        // resetLiveMatches empties it. A non-empty result replaces both the count
                        // and the list, then dispatches BROADCAST_LIVE_MATCHES_AVAILABLE with
                        // origin Application.
                        if (matchModels.size() > 0) {
                            mLiveMatchesCount = matchModels.size();
                            mLiveMatches = matchModels;
                            new DispatchSender(getApplicationContext())
                                    .setClassName("BROADCAST_LIVE_MATCHES_AVAILABLE")
                                    .setOrigin("Application")
                                    .send();
                        }

                    }
                });
    }

    private void setupPreferencesConfiguration() {
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(String.format(getPackageName(), ".", "config"))
                .setUseDefaultSharedPreference(false)
                .build();
    }

    private void setupRealmDatabase() {
        // deleteRealmIfMigrationNeeded discards the local database file instead of migrating it
        // when the model schema changes. Anything kept in Realm is lost on such an upgrade.
        RealmConfiguration config =
                new RealmConfiguration.Builder(this).deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
    }

    public synchronized int getLiveMatchesCount() {
        return mLiveMatchesCount;
    }

    public synchronized static SelvedorApp getInstance() {
        return instance;
    }

    private void loadConfiguration() {
        // Allows at most one successful configuration load per hour. As with the profile refresh,
        // the tag is marked only on success.
        if (!Once.beenDone(TimeUnit.HOURS, 1, CHECK_UPDATES)) {
            RestClient.getApi().getConfiguration()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ConfigurationModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ConfigurationModel configurationModel) {
                            Once.markDone(CHECK_UPDATES);

                            // A null or empty custom menu list is stored as an empty string;
                            // otherwise the list is stored as JSON written with RestClient's Gson.
                            if (configurationModel.getCustomMenuItemsList() != null
                                    ) {
                                if (configurationModel.getCustomMenuItemsList().size() == 0) {
                                    PhoneModule.getInstance(SelvedorApp.this).saveCustomCompetitions("");
                                } else {
                                    String json = RestClient.getGson().toJson(configurationModel.getCustomMenuItemsList());
                                    PhoneModule.getInstance(SelvedorApp.this).saveCustomCompetitions(json);
                                }
                            } else {
                                PhoneModule.getInstance(SelvedorApp.this).saveCustomCompetitions("");
                            }
                            // These settings are saved before the version check, so an exception
                            // during the check does not lose them.
                            PhoneModule.getInstance(SelvedorApp.this).saveCurrentSeason(configurationModel.getCurrentSeason());
                            PhoneModule.getInstance(SelvedorApp.this).saveRelatedNewsStatus(configurationModel.getEnableRelatedNews());
                            PhoneModule.getInstance(SelvedorApp.this).saveHotNewsStatus(configurationModel.getEnableHotNews());
                            PhoneModule.getInstance(SelvedorApp.this).useExternalBrowser(configurationModel.getExternalBrowser());

                            try {
                                // Any exception here means no update broadcast. That includes a
                                // failed package lookup, a null versionName, and a version string
                                // that Version.valueOf cannot parse.
                                PackageInfo packageInfo = getPackageManager()
                                        .getPackageInfo(getPackageName(), 0);
                                String appVersionString = packageInfo.versionName;

                                int compareResult = shouldPopUpdateBox(appVersionString,
                                        configurationModel.getAppVersion());

                                // Both 1 (newer major) and 0 (newer minor) trigger the broadcast.
                                // The extras carry the server's version string and the comparison
                                // result, so receivers can tell the two cases apart; -1 sends
                                // nothing.
                                if (compareResult == 1 || compareResult == 0) {
                                    Intent intent = new Intent();
                                    intent.setAction("BROADCAST_NEW_UPDATE_AVAILABLE");
                                    intent.putExtra("EXTRA_NEW_APP_VERSION",
                                            configurationModel.getAppVersion());
                                    intent.putExtra("EXTRA_APP_COMPARING_RESULT",
                                            compareResult);

                                    LocalBroadcastManager.getInstance(SelvedorApp.this).sendBroadcast(intent);
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here because attachBaseContext runs before onCreate, so classes in secondary
        // dex files can load during startup.
        MultiDex.install(this);
    }

    /**
     * @param currentAppVersion
     * @param newAppVersion
     * @return -1 for no update
     * one for major update
     * 0 for minor update
     */

    private int shouldPopUpdateBox(String currentAppVersion, String newAppVersion) {
        // Each string is padded to three dot-separated parts before parsing. new char[n] holds n
        // NUL characters, and each one is replaced by .0, so 2.5 becomes 2.5.0 and 3 becomes
        // 3.0.0. A string with more than three parts ends the check with -1.
        Version currentVersion, newVersion;
        if (currentAppVersion.split("\\.").length < 3) {
            currentVersion = Version.valueOf(currentAppVersion +
                    new String(new char[3 - currentAppVersion.split("\\.").length])
                            .replace("\0", ".0"));
        } else if (currentAppVersion.split("\\.").length == 3) {
            currentVersion = Version.valueOf(currentAppVersion);
        } else {
            return -1;
        }

        if (newAppVersion.split("\\.").length < 3) {
            newVersion = Version.valueOf(newAppVersion +
                    new String(new char[3 - newAppVersion.split("\\.").length])
                            .replace("\0", ".0"));
        } else if (newAppVersion.split("\\.").length == 3) {
            newVersion = Version.valueOf(newAppVersion);
        } else {
            return -1;
        }
        // Only major and minor numbers are compared; the patch number is ignored. Current 2.5.1
        // with new 2.6 (padded to 2.6.0) has equal majors and 6 > 5, giving 0. Current 2.5 with
        // new 3.0.0 gives 1, and current 3.1 with new 2.9 gives -1.
        if (newVersion.getMajorVersion() > currentVersion.getMajorVersion()) {
            return 1;
        } else if (newVersion.getMajorVersion() == currentVersion.getMajorVersion()) {
            if (newVersion.getMinorVersion() > currentVersion.getMinorVersion()) {
                return 0;
            } else {
                return -1;
            }
        }


        return -1;

    }

    /**
     * Returns the cached list itself, not a copy. It holds either the last non-empty result from
     * checkLiveMatches or an empty list.
     */
    public List<MatchModel> getLiveMatches() {
        return mLiveMatches;
    }

    /**
     * Clears the list and the count together, keeping the two in step.
     */
    public void resetLiveMatches() {
        mLiveMatches = new ArrayList<>();
        mLiveMatchesCount = 0;
    }
}
