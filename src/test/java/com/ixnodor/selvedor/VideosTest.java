/*
 * Checks the home screen's videos page and VideoActivity against the API server. It covers paging,
 * pull to refresh, rebuilding after rotation, tag and sport filters from the drawer, a tapped
 * video's comments and related videos across orientation changes, and opening a video by deep link
 * and by URL. openHome starts the dispatcher and builds MainActivity on a chosen home page.
 * started waits for the screen the app asked for, and clickRow scrolls a RecyclerView until a row
 * with the text is laid out, then taps it. titles reads only VideoModel items from a
 * VideosAdapter, so ad rows give no titles, and neither does a list with another adapter.
 */
package com.ixnodor.selvedor;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.videos.adapters.VideosAdapter;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The videos page of the home screen and the video page, against the stand-in server. */
public class VideosTest extends AppTestBase {

    /**
     * Message expected on the video page in place of playback; both video-page tests look for it.
     */
    private static final String MISSING_KEY = "This video cannot be played: the player key is missing.";

    @Test
    public void videosPageListsTheServersVideosPagesOnRefreshesAndLoadsAgainAfterRotation() throws Exception {
        ActivityController<MainActivity> home = openHome("videos");
        MainActivity activity = home.get();
        RecyclerView list = videosList(activity);
        // The first page must hold at least ten videos before scrolling; after the scroll below
        // the list must hold exactly twelve.
        idleUntil("the first page", () -> titles(list).size() >= 10);
        assertTrue(shows(activity, "Riverside United 3-1 Kingsport City: highlights"));

        // Scrolling to the last row must load the next page, whose last video is expected at index
        // 11.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil("the second page", () -> titles(list).size() == 12);
        assertEquals("Archive: derby days", titles(list).get(11));

        // Pull to refresh starts again from the first page.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.video_component).findViewById(R.id.videos_swipeRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a finished pull gesture would call it, so no drag has to be
        // simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A new adapter instance shows the list was rebuilt from the first page rather than
        // extended, and the spinner must be off afterwards.
        idleUntil("the first page again", () -> list.getAdapter() != before && titles(list).size() >= 10);
        assertFalse(swipe.isRefreshing());

        // The home screen restarts on rotation; the retained page loads into its new view.
        home.recreate();
        // After recreate the controller holds a new activity, so the list is looked up again
        // through home.get().
        idleUntil("the first page after rotation", () -> titles(videosList(home.get())).size() >= 10);
    }

    @Test
    public void drawerVideoItemsShowTheVideosPageFilteredByTagOrSport() {
        ActivityController<MainActivity> home = openHome(null);
        MainActivity activity = home.get();
        // The drawer fragment's root view is its RecyclerView, which clickRow scrolls and taps.
        RecyclerView drawer = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        clickRow(drawer, "Goals");

        // The drawer asks the dispatcher for the videos page of the home screen, which is this activity.
        home.newIntent(started(MainActivity.class));
        RecyclerView list = videosList(activity);
        idleUntil("the goals videos", () -> titles(list).equals(Arrays.asList("Soler's goal of the week", "Beach soccer: top five goals")));
        // Pager item 2 must be current, the videos page of this home screen.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.home_pager)).getCurrentItem());

        // A sport item replaces the tag filter.
        clickRow(drawer, "Football");
        home.newIntent(started(MainActivity.class));
        idleUntil("the football videos", () -> titles(list).size() >= 10);
        // The beach soccer video, listed under the Goals tag, must be gone, so the sport filter
        // replaced the tag filter rather than adding to it.
        assertFalse(titles(list).contains("Beach soccer: top five goals"));
    }

    @Test
    public void tappedVideoOpensWithTitleCommentsRelatedVideosAndTheKeyMessage() {
        MainActivity home = openHome("videos").get();
        RecyclerView list = videosList(home);
        idleUntil("the first page", () -> titles(list).size() >= 10);
        clickRow(list, "Costa Real 2-1 Norte Atletico: highlights");

        // The video page is built from the intent the tap asked for, so its title comes from what
        // the list passed.
        ActivityController<VideoActivity> page = Robolectric.buildActivity(VideoActivity.class, started(VideoActivity.class)).setup();
        VideoActivity video = page.get();
        assertEquals("Costa Real 2-1 Norte Atletico: highlights", ((TextView) video.findViewById(R.id.video_title)).getText().toString());
        idleUntil("the comments", () -> shows(video, "Great highlights."));
        idleUntil("the related videos", () -> shows(video, "Riverside United 3-1 Kingsport City: highlights"));
        assertTrue(shows(video, MISSING_KEY));

        // In landscape only the player stays; portrait brings the rest back.
        RuntimeEnvironment.setQualifiers("+land");
        // setQualifiers changes the device configuration and configurationChange delivers it to
        // the page. In landscape the comments must be GONE, the related videos hidden and the
        // action bar hidden.
        page.configurationChange();
        assertEquals(View.GONE, video.findViewById(R.id.comments_component).getVisibility());
        // A related video's title is no longer shown in landscape; back in portrait it must
        // return, with the title and action bar.
        assertFalse(shows(video, "Riverside United 3-1 Kingsport City: highlights"));
        assertFalse(video.getSupportActionBar().isShowing());
        RuntimeEnvironment.setQualifiers("+port");
        page.configurationChange();
        assertTrue(shows(video, "Costa Real 2-1 Norte Atletico: highlights"));
        assertTrue(shows(video, "Riverside United 3-1 Kingsport City: highlights"));
        assertTrue(video.getSupportActionBar().isShowing());
    }

    @Test
    public void videoOpensByDeepLinkAndByUrl() {
        startDispatcher();
        VideoActivity deep = Robolectric.buildActivity(VideoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selvedor://video/7004"))).setup().get();
        idleUntil("the linked video", () -> shows(deep, "Training ground: Kingsport prepare for Ashford"));

        // EXTRA_URL is built on the API base, with the video id in the file name; the page must
        // still show the missing-key message.
        Intent byUrl = new Intent().putExtra("EXTRA_URL", API + "videos/7005.html");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, byUrl).setup().get();
        idleUntil("the video by url", () -> shows(video, "Nordhafen press conference"));
        assertTrue(shows(video, MISSING_KEY));
    }

    /**
     * A non-null page is parceled into EXTRA_HOME_OBJECT under key "position", as StartApp does;
     * null keeps the default home page.
     */
    private static ActivityController<MainActivity> openHome(String page) {
        startDispatcher();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (page != null) {
            HomeIntentModel model = new HomeIntentModel();
            model.setKey("position");
            model.setValue(page);
            intent.putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(model));
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static RecyclerView videosList(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.video_component).findViewById(R.id.videos_recycler_view);
    }

    /** The video titles the list holds, in order (ad rows left out). */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() instanceof VideosAdapter) {
            for (IMixedType item : ((VideosAdapter) list.getAdapter()).getItems()) {
                if (item instanceof VideoModel) {
                    out.add(((VideoModel) item).getTitle());
                }
            }
        }
        return out;
    }

    /** Waits for the app to ask for an activity of the given class (others it starts meanwhile are passed over). */
    private static Intent started(Class<?> type) {
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final.
        Intent[] found = new Intent[1];
        idleUntil(type.getSimpleName() + " to start", () -> {
            // Draining stops once a match is found, so intents queued after it stay for later
            // calls; earlier ones of other classes are consumed.
            for (Intent i = nextStartedActivity(); i != null && found[0] == null; i = nextStartedActivity()) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Scrolls the list until a row showing the text is laid out, then taps that row. */
    private static void clickRow(RecyclerView list, String text) {
        // Positions are scrolled into view one at a time, because only laid-out rows are children
        // of the RecyclerView; the first child whose texts contain the text is tapped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // idleUntil is called with an already true condition only for its idling, so the
            // scroll's layout happens before the children are read.
            idleUntil("the list's layout", () -> true);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (texts(row).contains(text)) {
                    row.performClick();
                    idleUntil("the tap", () -> true);
                    return;
                }
            }
        }
        // Reaching the end of the adapter without a match fails the test and names the missing
        // text.
        throw new AssertionError("no row shows " + text);
    }
}
