/*
 * Base activity whose subclasses supply the layout, the sub-screen flag, an object type key and
 * sharing flags. onCreate runs a fixed sequence: it installs the icon inflater factory, calls
 * preInflate, sets the content, binds views and sets up the toolbar, then calls onViewInflated,
 * handles the intent, calls afterInflate and adds ads. An incoming intent, at creation or through
 * onNewIntent, is resolved to a parcelable object, an id, or an id with a name, and handed to
 * overridable handlers whose default versions submit the entity for app indexing. setShareData
 * stores the share fields that the share, Facebook and WhatsApp menu items use, and each share is
 * reported to analytics.
 */
package com.selvedor.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.selvedor.common.Utils.CustomShareActionProvider;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsLayoutInflater;

import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class SelvedorActivity extends AppCompatActivity {

    private static final String TAG = SelvedorActivity.class.getSimpleName();
    /**
     * Item id that onOptionsItemSelected consumes without any other action.
     */
    private static final int MENU_SHARE_ITEM = 33;
    private static final int MENU_FACEBOOK_SHARE_ITEM = 34;
    private static final int MENU_WHATSAPP_SHARE_ITEM = 35;

    /**
     * Null until setShareData is called; every share path checks it before reading the type, title
     * and url.
     */
    private Bundle mShareBundle;
    private AppIndexerModule mAppIndexer;
    /**
     * Created only when isFacebookSharable() is true during onCreate.
     */
    private ShareDialog mFacebookShareDialog;
    /**
     * Set only when hasAds() is true, so getAdsModule returns null otherwise.
     */
    private AdsModule mAdsModule;

    /**
     * A non-null view returned here is used as the content instead of viewLayout().
     */
    public View viewObject() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A LayoutInflater accepts a factory only once, and AppCompat installs its own during
        // super.onCreate only if none is set. Setting this one first and wrapping getDelegate()
        // keeps AppCompat's widget inflation working beneath the icon inflater.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        // Runs before super.onCreate and before any content is set, so subclasses can still make
        // window changes that must precede setContentView.
        preInflate();
        super.onCreate(savedInstanceState);
        // onStart and onStop use this indexer, so it must exist before the first onStart.
        mAppIndexer = new AppIndexerModule(this);
        mAppIndexer.onCreate();

        if (viewObject() == null) {
            setContentView(viewLayout());
        } else {
            setContentView(viewObject());
        }

        // Binding has to follow setContentView so that the views it looks up exist.
        ButterKnife.bind(this);

        // The Facebook SDK is initialised before the ShareDialog that depends on it is built.
        if (isFacebookSharable()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            mFacebookShareDialog = new ShareDialog(this);
        }

        // Only layouts that contain R.id.toolbar have it installed as the support action bar.
        if (findViewById(R.id.toolbar) != null)
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Sub-screens show the up arrow and the logo icon in place of a title.
        if (isSubChild()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.selvedor_logo);
        }

        onViewInflated();

        // Intents are handled only for subclasses that name an object type, and only after
        // onViewInflated, so the handlers can fill views that already exist.
        if (objectType() != null) {
            handleLocalIntent();
            ButterKnife.bind(this);
        }

        afterInflate(savedInstanceState);

        if (hasInterstitialAds()) {
            // The interstitial module is built and not stored.
            new AdsModule(this).setIsInterstitial(true).build();
        }

        if (hasAds()) {
            // The banner module is kept so that subclasses can reach it through getAdsModule.
            mAdsModule = new AdsModule(this)
                    .setIsTranslucent(true)
                    .autoPadding()
                    .build();
        }
    }

    public AdsModule getAdsModule() {
        return mAdsModule;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAppIndexer.onStart();
    }

    @Override
    protected void onStop() {
        // The indexer is stopped before super.onStop, mirroring onStart, where it starts after
        // super.
        mAppIndexer.onStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleLocalIntent reads getIntent(), so the new intent has to replace the launching one
        // before it runs.
        setIntent(intent);

        if (objectType() != null) {
            handleLocalIntent();
        }
    }

    @Override
    protected void attachBaseContext(Context inNewBase) {
        // Wraps the base context so Calligraphy can apply its font handling to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(inNewBase));
    }

    /**
     * The first matching source wins: a parcelable under the objectType() key, then EXTRA_ID, then
     * EXTRA_URL, then the deep-link flag extras, then the intent data url. If none matches, a
     * sub-screen finishes because it has nothing to show.
     */
    private void handleLocalIntent() {
        Bundle b = getIntent().getExtras();

        if (b != null && b.getParcelable(objectType()) != null) {
            handleIntent(b.getParcelable(objectType()));
        } else if (b != null && b.get("EXTRA_ID") != null) {
            handleObjectById(b.getString("EXTRA_ID"));
        } else if (b != null && b.get("EXTRA_URL") != null) {
            String articleId = AppUtils.extractObjectId(b.getString("EXTRA_URL"));

            // If no id can be extracted from the url, nothing is handled and the activity stays
            // open.
            if (!TextUtils.isEmpty(articleId)) {
                handleObjectById(articleId);
            }

        } else if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            Bundle extras = getIntent().getExtras();
            // The ".html" suffix is stripped, so "12345.html" becomes "12345". The "id" extra must
            // be present when the flag is set.
            String articleId = extras.getString("id").replace(".html", "");
            String articleTitile = extras.getString("name");

            // Without a name, only the id is passed on.
            if (TextUtils.isEmpty(articleTitile)) {
                handleObjectById(articleId);

            } else {
                handleObjectByIdAndName(articleId, articleTitile);
            }
        } else if (getIntent().getData() != null) {
            // Try to read the object id (and name, if present) from the intent data url
            String articleId = AppUtils.extractObjectId(getIntent().getDataString());

            if (!TextUtils.isEmpty(articleId)) {
                // If the url, without its trailing slash, ends with the extracted id, the id is
                // the last path part and there is no name. Otherwise the name is taken from the
                // fourth path segment.
                if (AppUtils.removeLastSlash(getIntent().getDataString()).endsWith(articleId)) {
                    handleObjectById(articleId);
                } else {
                    String articleName = null;
                    List<String> uriSegements = getIntent().getData().getPathSegments();

                    // For a path such as /a/b/123/some-title, the segments are [a, b, 123,
                    // some-title], so index 3 yields "some-title".
                    if (uriSegements.size() > 3)
                        articleName = uriSegements.get(3).replace("/", "").trim();

                    if (TextUtils.isEmpty(articleName)) {
                        handleObjectById(articleId);
                    } else {
                        handleObjectByIdAndName(articleId, articleName);
                    }
                }
            } else if (getIntent().getDataString().matches(getString(R.string.regex_calendar_path))) {
                String fixtureId = getIntent().getData().getPathSegments().get(2).replace("/", "").trim();

                if (!TextUtils.isEmpty(fixtureId)) {
                    handleObjectById(fixtureId);
                }
            } else if (getIntent().getDataString().matches(getString(R.string.ai_http_paths_match_sub_view))) {
                // Handle deep links data
                List<String> uriSegements = getIntent().getData().getPathSegments();

                // This branch reuses articleId, which was empty here, and needs at least four path
                // segments: the id at index 2 and the name at index 3.
                articleId = uriSegements.get(2).replace("/", "").trim();
                String articleName = uriSegements.get(3).replace("/", "").trim();

                Log.e("Value", articleId + " - " + articleName);

                if (TextUtils.isEmpty(articleName)) {
                    handleObjectById(articleId);
                } else {
                    handleObjectByIdAndName(articleId, articleName);
                }
            }
        } else if (isSubChild()) {
            // Reached only when the intent carries no extras or data that any branch above
            // recognises.
            finish();
        }
    }

    /**
     * Runs only when the subclass is indexable and the build flag allows it. Parcelables are
     * unwrapped with Parceler into their model before indexing, while string ids are indexed under
     * objectType().
     */
    private void handleAppIndexing(Object entity) {
        if (isIndexable() && BuildConfig.USE_APP_INDEXING) {
            if (entity instanceof Parcelable) {
                Object object = Parcels.unwrap((Parcelable) entity);
                mAppIndexer.prepare(object).index();
            } else if (entity instanceof String && objectType() != null) {
                mAppIndexer.prepare(objectType(), entity.toString()).index();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = false;

        // Up navigation is handled only on sub-screens; on other screens the item is reported as
        // not handled.
        if (id == android.R.id.home) {
            if (isSubChild()) {

                // When the screen was opened from a notification, its parent may not be in the
                // back stack. shouldUpRecreateTask then decides between building a new task with
                // the parent stack and navigating up in the current task.
                if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("EXTRA_IS_NOTIFICATION", false)) {
                    Intent upIntent = NavUtils.getParentActivityIntent(this);

                    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                        TaskStackBuilder.create(this)
                                .addNextIntentWithParentStack(upIntent)
                                .startActivities();
                    } else {
                        NavUtils.navigateUpTo(this, upIntent);
                    }
                } else {
                    finish();
                }

                handled = true;
            }
        } else if (id == MENU_SHARE_ITEM) {
            handled = true;
        } else if (id == R.id.menu_item_facebook_share) {
            // The title is also used as the description. The item is consumed even when there is
            // no share data.
            if (mShareBundle != null && ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(mShareBundle.getString("EXTRA_SHAREABLE_URL")))
                        .setContentTitle(mShareBundle.getString("EXTRA_SHAREABLE_TITLE"))
                        .setContentDescription(mShareBundle.getString("EXTRA_SHAREABLE_TITLE"))
                        .build();

                mFacebookShareDialog.show(content);

                new AnalyticsModule(getApplicationContext()).logSocialShare("facebook", mShareBundle.getString("EXTRA_SHAREABLE_TYPE"), mShareBundle.getString("EXTRA_SHAREABLE_URL"));
            }

            handled = true;
        } else if (id == R.id.menu_item_whatsapp_share) {
            if (mShareBundle != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format("%s %s", mShareBundle.getString("EXTRA_SHAREABLE_TITLE"), mShareBundle.getString("EXTRA_SHAREABLE_URL")));
                startActivity(sendIntent);
                new AnalyticsModule(getApplicationContext()).logSocialShare("whatsapp", mShareBundle.getString("EXTRA_SHAREABLE_TYPE"), mShareBundle.getString("EXTRA_SHAREABLE_URL"));
            }

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs again after setShareData invalidates the menu, so the provider gets the
        // current title and url in the same "title url" format used for WhatsApp.
        CustomShareActionProvider mShareActionProvider = (CustomShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));

        if (isSharable() && mShareActionProvider != null && mShareBundle != null) {
            mShareActionProvider.setShareIntent(new Intent().setAction(Intent.ACTION_SEND)
                    .setType("text/plain").putExtra(Intent.EXTRA_TEXT, String
                            .format("%s %s", mShareBundle.getString("EXTRA_SHAREABLE_TITLE"),
                                    mShareBundle.getString("EXTRA_SHAREABLE_URL"))));

            mShareActionProvider.setOnShareTargetSelectedListener(new android.support.v7.widget.ShareActionProvider.OnShareTargetSelectedListener() {
                @Override
                public boolean onShareTargetSelected(android.support.v7.widget.ShareActionProvider share, Intent target) {
                    String packageName = target.getComponent().getPackageName();
                    // The chosen app's display name, lower-cased, is used as the network name for
                    // the share analytics.
                    String app = AppUtils.getAppNameOfPackage(SelvedorActivity.this, packageName).toLowerCase(Locale.getDefault());

                    AnalyticsModule.getInstance(getApplicationContext()).logSocialShare(app, mShareBundle.getString("EXTRA_SHAREABLE_TYPE"), mShareBundle.getString("EXTRA_SHAREABLE_URL"));
                    return true;
                }
            });
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selvedor_activity_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        MenuItem facebookItem = menu.findItem(R.id.menu_item_facebook_share);
        MenuItem whatsappItem = menu.findItem(R.id.menu_item_whatsapp_share);

        if (isSharable()) {
            // The share icon is drawn from an icon-font glyph in white, sized for the action bar.
            shareItem.setIcon(new IconicsDrawable(this, getString(R.string.icon_share))
                    .actionBar().color(Color.WHITE).actionBar());

            MenuItemCompat.setShowAsAction(shareItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            shareItem.setVisible(true);
        } else {
            shareItem.setVisible(false);
        }

        // The Facebook and WhatsApp items are only ever made visible here, and only when the
        // matching app is installed; otherwise they keep the visibility set in the menu resource.
        if (isFacebookSharable()) {

            if (isFacebookInstalled())
                facebookItem.setVisible(true);

            if (isWhatsappInstalled())
                whatsappItem.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void setShareData(String type, String title, String url) {
        // A new bundle replaces any earlier share data. Invalidating the menu makes
        // onCreateOptionsMenu and onPrepareOptionsMenu run again with it.
        mShareBundle = new Bundle();
        mShareBundle.putString("EXTRA_SHAREABLE_TYPE", type);
        mShareBundle.putString("EXTRA_SHAREABLE_TITLE", title);
        mShareBundle.putString("EXTRA_SHAREABLE_URL", url);

        supportInvalidateOptionsMenu();
    }

    private boolean isWhatsappInstalled() {
        return AppUtils.isAppInstalled(getApplicationContext(), "com.whatsapp");
    }

    private boolean isFacebookInstalled() {
        boolean facebookInstalled = AppUtils.isAppInstalled(getApplicationContext(), "com.facebook.katana");
        boolean facebookLightInstalled = AppUtils.isAppInstalled(getApplicationContext(), "com.facebook.lite");

        // Either the main Facebook app or Facebook Lite counts as installed.
        return (facebookInstalled || facebookLightInstalled);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system dimension by name and returns 0 when the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    protected void enableTranslucentStatusBar() {
        // Only applies on Lollipop and newer: the status bar becomes translucent and the content
        // is laid out behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // lay the content out behind the status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void preInflate() {
    }

    public abstract int viewLayout();

    public void onViewInflated() {
    }

    public void afterInflate(Bundle savedInstanceState) {
    }

    public abstract boolean isSubChild();

    public abstract String objectType();

    public boolean isIndexable() {
        return false;
    }

    public boolean hasAds() {
        return false;
    }

    public boolean hasInterstitialAds() {
        return false;
    }

    public abstract boolean isSharable();

    public abstract boolean isFacebookSharable();

    /**
     * Indexing happens only in these default handlers, so an override that does not call super
     * also skips indexing.
     */
    public void handleIntent(Parcelable object) {
        handleAppIndexing(object);
    }

    public void handleObjectById(String id) {
        handleAppIndexing(id);
    }

    public void handleObjectByIdAndName(String id, String name) {
        // The name is ignored; only the id is indexed.
        handleAppIndexing(id);
    }

    public void trackView(AnalyticsViews.View view) {
        if (view != null) {
            // Views opened from a notification are tracked under the notification campaign, based
            // on the screen name. The Facebook push-open event is logged only when the
            // notification bundle is attached, and a null view tracks nothing.
            if (getIntent() != null && getIntent().hasExtra("EXTRA_IS_NOTIFICATION")) {
                new AnalyticsModule(this).trackPageView(view, AnalyticsCampaigns.CAMPAIGN_NOTIFICATION.setBase(view.getScreenName()));

                if (getIntent().hasExtra("EXTRA_NOTIFICATION_BUNDLE")) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(this);
                    logger.logPushNotificationOpen(getIntent().getExtras().getBundle("EXTRA_NOTIFICATION_BUNDLE"));
                }
            } else {
                new AnalyticsModule(this).trackPageView(view);
            }
        }
    }
}
