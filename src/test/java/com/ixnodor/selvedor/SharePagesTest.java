/*
 * Robolectric tests of the in-app browser and its share menu, deep links, the invite box, the
 * about and contact pages, and the ad rows of the news list. Tests prepare the package manager
 * first, by installing packages or registering a resolve target, because which share options
 * appear depends on what is installed. Screens the app starts are taken from the recorded started
 * activities, through nextStartedActivity or BettingTest's helpers, and built with Robolectric, so
 * each hop of navigation is replayed by hand. The @Before method clears the support library's
 * static chooser registry before every test.
 */
package com.ixnodor.selvedor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selvedor.common.Adapters.AdsViewHolder;
import com.selvedor.common.AppUtils;
import com.selvedor.common.PhoneModule;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import ui.drawer.DrawerAdapter;
import ui.drawer.DrawerCategoryItem;
import ui.views.match_views.MatchSummaryView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser, the share menu, invite, about, contact and the ad rows. */
public class SharePagesTest extends AppTestBase {

    /**
     * The text every invite button must send, line break and URL included.
     */
    private static final String INVITE_TEXT = "Football news, live scores and videos in one app. \n https://www.football-portal.example/app/";

    /**
     * The share menus' target lists are a process-wide registry that keeps the application it was first made with;
     * each test runs a new application, so each gets its own, as each run of the app does.
     */
    @Before
    public void ownShareTargets() throws Exception {
        // sDataModelRegistry is a private static field, so it is made accessible and read with
        // get(null).
        Field models = Class.forName("android.support.v7.widget.ActivityChooserModel").getDeclaredField("sDataModelRegistry");
        models.setAccessible(true);
        ((Map<?, ?>) models.get(null)).clear();
    }

    private static void install(String packageName) {
        // Only the package name is set; installPackage registers it with the shadow package
        // manager, so lookups of that package find it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps a category row of the home screen's drawer, and lets the drawer close. */
    private static void tapDrawer(MainActivity home, String title) {
        // The drawer fragment's view is the RecyclerView itself.
        RecyclerView drawer = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        DrawerAdapter adapter = (DrawerAdapter) drawer.getAdapter();
        // Searches the adapter's data rather than its views, since the wanted row may not be bound
        // yet; only DrawerCategoryItem rows are matched by title.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItems().get(i);
            if (item instanceof DrawerCategoryItem && title.equals(((DrawerCategoryItem) item).getTitle())) {
                final int position = i;
                // Scrolls first and waits until a holder is bound at that position, then clicks
                // its item view.
                drawer.scrollToPosition(position);
                idleUntil("the drawer row " + title, () -> drawer.findViewHolderForAdapterPosition(position) != null);
                drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
                // 500 ms of looper time lets the drawer close and the click's work run before the
                // caller reads started activities.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        // Reached only when no category row has that title.
        throw new AssertionError("no drawer row " + title);
    }

    @Test
    public void linkOpensTheInAppBrowserWhoseShareMenuSendsThePage() {
        startDispatcher();
        // the stand-in's configuration turns the external browser off
        idleUntil("the configuration", () -> !PhoneModule.getInstance(RuntimeEnvironment.getApplication()).getUseExternalBrowser());
        // Clicking the match summary leads to the page URL below, which carries a from=android
        // query.
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, new Intent().putExtra("EXTRA_ID", "4001")).setup().get();
        idleUntil("the match summary", () -> match.findViewById(R.id.match_summary) != null);
        ((MatchSummaryView) match.findViewById(R.id.match_summary)).getRoot().performClick();
        String page = "https://www.newsportal.example/videos/7001.html?from=android";

        // a share target (a mail app) on this device
        ResolveInfo mail = new ResolveInfo();
        // The activityInfo needs its applicationInfo filled in for a chooser to list and start it;
        // the package name matches the component checked at the end.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        // Registered for a plain-text SEND, the kind of intent the share menu asks for.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        // openStarted builds the browser from the activity the summary click started.
        SelvedorWebViewActivity web = BettingTest.openStarted(SelvedorWebViewActivity.class);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        Menu menu = shadowOf(web).getOptionsMenu();
        MenuItem share = menu.findItem(R.id.menu_item_share);
        // With neither messaging package installed, only the generic share item is visible.
        assertTrue(share.isVisible());
        assertFalse(menu.findItem(R.id.menu_item_whatsapp_share).isVisible());
        assertFalse(menu.findItem(R.id.menu_item_facebook_share).isVisible());
        // Started activities are cleared first, so the one read below comes from the share action.
        BettingTest.drainStarted();
        menu.performIdentifierAction(R.id.menu_item_share, 0);
        // Chooses the submenu's first entry, expected to be the mail target registered above.
        share.getSubMenu().performIdentifierAction(share.getSubMenu().getItem(0).getItemId(), 0);
        Intent sent = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.mail", sent.getComponent().getPackageName());
        // The shared text is the page URL after a single leading space.
        assertEquals(" " + page, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareMenuOffersWhatsAppAndFacebookWhenInstalled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        install("com.whatsapp");
        install("com.facebook.katana");
        // With the external browser off, openSelvedorBrowser starts SelvedorWebViewActivity, which
        // is taken from the started activities on the next line.
        PhoneModule.getInstance(RuntimeEnvironment.getApplication()).useExternalBrowser(false);
        String page = "https://www.newsportal.example/live/4003/";
        AppUtils.openSelvedorBrowser(RuntimeEnvironment.getApplication(), SelvedorWebViewActivity.class, page);
        ActivityController<SelvedorWebViewActivity> browser = Robolectric.buildActivity(SelvedorWebViewActivity.class, nextStartedActivity()).setup();
        SelvedorWebViewActivity web = browser.get();

        Menu menu = shadowOf(web).getOptionsMenu();
        // Both extra share items appear once their packages are installed.
        assertTrue(menu.findItem(R.id.menu_item_whatsapp_share).isVisible());
        assertTrue(menu.findItem(R.id.menu_item_facebook_share).isVisible());
        menu.performIdentifierAction(R.id.menu_item_whatsapp_share, 0);
        Intent whatsapp = nextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(" " + page, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // back from the share, the page runs again
        browser.pause().resume();
        // wasOnResumeCalled confirms the activity's resume reached the WebView.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).wasOnResumeCalled());

        menu.performIdentifierAction(R.id.menu_item_facebook_share, 0);
        // This share is started for a result, so it is read from the for-result queue rather than
        // through nextStartedActivity.
        Intent facebook = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }

    /** Resolves a view intent for the link as the system would, and starts the activity it resolves to. */
    private static Activity openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // MATCH_DEFAULT_ONLY keeps only filters in the DEFAULT category, as the system does for
        // implicit view intents; the resolved class is then set on the intent and created by name.
        ActivityInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        view.setClassName(found.packageName, found.name);
        return Robolectric.buildActivity(Class.forName(found.name).asSubclass(Activity.class), view).setup().get();
    }

    @Test
    public void indexedAppUriAndWebUrlOpenTheirPages() throws Exception {
        startDispatcher();
        // Both the app's own scheme and a web URL must resolve to activities of this app that show
        // the linked content.
        Activity article = openLink("selvedor://article/5001");
        idleUntil("the linked article", () -> shows(article, "Costa Real edge Norte Atletico in a tense derby"));
        Activity video = openLink("https://www.football-portal.example/videos/7004/");
        idleUntil("the linked video", () -> shows(video, "Training ground: Kingsport prepare for Ashford"));
    }

    /**
     * The fallback share names no package, leaving the choice of target to the system.
     */
    private static void assertInvitedThroughOther(Intent invite) {
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertNull(invite.getPackage());
        assertEquals(INVITE_TEXT, invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteFromTheDrawerFallsBackToOtherWithoutTheApps() {
        startDispatcher();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapDrawer(home, "Invite friends");
        // The drawer row starts InviteBoxActivity; the same intent is reused to build the screen
        // twice.
        Intent open = BettingTest.started(InviteBoxActivity.class);
        InviteBoxActivity invite = Robolectric.buildActivity(InviteBoxActivity.class, open).setup().get();
        // With no messaging app installed, every button, the app-specific ones included, falls
        // back to the generic share.
        for (int button : new int[]{R.id.whatsapp_button, R.id.messenger_button, R.id.facebook_button, R.id.other_button}) {
            BettingTest.drainStarted();
            invite.findViewById(button).performClick();
            assertInvitedThroughOther(nextStartedActivity());
        }

        install("com.whatsapp");
        // A new screen is built after the install; with the package present, its button sends
        // straight to that package.
        invite = Robolectric.buildActivity(InviteBoxActivity.class, open).setup().get();
        BettingTest.drainStarted();
        invite.findViewById(R.id.whatsapp_button).performClick();
        Intent whatsapp = nextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(INVITE_TEXT, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps the drawer row; the home screen (single top) gets the page's position and opens that page. */
    private static <T extends android.app.Activity> T openFromDrawer(ActivityController<MainActivity> home, String title, Class<T> type) {
        // The drawer click starts MainActivity again; passing that intent to the existing
        // controller through newIntent replays a single-top launch, and the page it then starts is
        // built.
        tapDrawer(home.get(), title);
        home.newIntent(BettingTest.started(MainActivity.class));
        return BettingTest.openStarted(type);
    }

    @Test
    public void aboutAndContactOpenFromTheDrawerAndContactPostsTheMessage() {
        startDispatcher();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        AboutActivity about = openFromDrawer(home, "About", AboutActivity.class);
        assertTrue(shows(about, "predict match results with other fans"));

        ContactActivity contact = openFromDrawer(home, "Contact us", ContactActivity.class);
        ((EditText) contact.findViewById(R.id.contact_title)).setText("Live scores");
        ((EditText) contact.findViewById(R.id.contact_email)).setText("reader@example.com");
        ((EditText) contact.findViewById(R.id.contact_body)).setText("The scores are late.");
        // Sending posts the three fields; the wait is for the success toast, and the page has
        // finished by then.
        contact.findViewById(R.id.contact_send).performClick();
        idleUntil("the stand-in's answer", () -> "Your message has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void newsListHoldsAnAdRowThatShowsThePlaceholderWithoutFill() {
        startDispatcher();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = (RecyclerView) home.findViewById(R.id.articles_recyclerView);
        // Waits for more than three items so an ad row past the first position can exist.
        idleUntil("the news", () -> news.getAdapter() != null && news.getAdapter().getItemCount() > 3);
        int ad = -1;
        // Scans for the first position whose view type is 2; the ad < 0 check ends the loop at the
        // first match, and ad stays -1 when there is none.
        for (int i = 0; i < news.getAdapter().getItemCount() && ad < 0; i++) {
            if (news.getAdapter().getItemViewType(i) == 2) {
                ad = i;
            }
        }
        final int position = ad;
        // The ad row must exist and must not be the first item.
        assertTrue(position > 0);
        news.scrollToPosition(position);
        // Waits until binding after the scroll gives an AdsViewHolder at that position.
        idleUntil("the ad row", () -> news.findViewHolderForAdapterPosition(position) instanceof AdsViewHolder);
        // a card holding the placeholder logo, then the ad view; the stand-in has no ad to fill it
        ViewGroup card = (ViewGroup) ((ViewGroup) news.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
        assertTrue(card.getChildAt(1) instanceof PublisherAdView);
        // The wait ends only once child 0, the placeholder, is visible.
        idleUntil("no fill", () -> card.getChildAt(0).getVisibility() == View.VISIBLE);
    }
}
