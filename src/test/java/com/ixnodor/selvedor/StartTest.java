/*
 * Checks the home screen's news page against the API server. The first page fills the list with
 * item 0 in the lead article header, and scrolling to the end appends page 2 while keeping page 1.
 * Once the caching service has saved articles, a fresh activity with no network and an unreachable
 * API must still list and open a saved article. The page helper fetches the same pages the app
 * loads, so expected titles come from the server and are not written into the test. The offline
 * test swaps RestClient's static mApi by reflection and restores it in a finally block, because
 * that field is shared by every test.
 */
package com.ixnodor.selvedor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.selvedor.api.Api;
import com.selvedor.api.RestClient;
import com.selvedor.common.ArticlesModule;
import com.selvedor.common.BackgroundDataHandler;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.components.articles.adapters.NewsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the home screen's news page against the stand-in server, its paging and its offline list. */
public class StartTest extends AppTestBase {

    private static RecyclerView news(MainActivity activity) {
        return (RecyclerView) activity.findViewById(com.selvedor.components.articles.R.id.articles_recyclerView);
    }

    /**
     * A null page is the first page. toBlocking().first() waits on the Rx observable and returns
     * its first list, so the caller gets the whole page at once.
     */
    private static List<ArticleModel> page(Integer page) {
        return RestClient.getApi().getArticles(page).toBlocking().first();
    }

    @Test
    public void startShowsTheServersNewsWithTheLeadArticle() {
        startDispatcher();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<ArticleModel> first = page(null);
        // Item 1 is awaited in the list, while item 0 is checked separately in the lead article
        // title view below.
        idleUntil("the news", () -> shows(activity, first.get(1).getTitle()));
        assertEquals(first.get(0).getTitle(), ((android.widget.TextView) activity.findViewById(
                com.selvedor.components.articles.R.id.lead_article_title)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        startDispatcher();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = news(activity);
        idleUntil("the first page", () -> list.getAdapter() != null);
        // The last title of page 2 shows that the whole second page has arrived. page(2) is
        // fetched twice here, so both answers must agree.
        String last = page(2).get(page(2).size() - 1).getTitle();
        int before = list.getAdapter().getItemCount();
        // Scrolling to the last row is the step that must make the list load the next page.
        list.scrollToPosition(before - 1);
        idleUntil("the second page", () -> titles((NewsAdapter) list.getAdapter()).contains(last));
        assertTrue(list.getAdapter().getItemCount() > before);
        // A page-1 title still present shows the second page was appended rather than replacing
        // the first.
        assertTrue(titles((NewsAdapter) list.getAdapter()).contains(page(null).get(1).getTitle()));
    }

    @Test
    public void offlineTheSavedArticlesShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startDispatcher();
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("the news", () -> news(online).getAdapter() != null);
        Intent cache;
        // Started services are drained and thrown away until the one with the caching action comes
        // up; the loop relies on the online activity having queued that request.
        do {
            cache = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"BROADCAST_PLEASE_CACHE_THESE_ARTICLES".equals(cache.getAction()));
        // The caching service is built from that intent and started here, with flags 0 and start
        // id 1. The test then waits for ArticlesModule to hold saved articles.
        Robolectric.buildIntentService(BackgroundDataHandler.class, cache).create().startCommand(0, 1);
        idleUntil("the saved articles", () -> ArticlesModule.getInstance(context).getSavedArticles().size() > 0);
        online.finish();

        // The expected title is read while the real API is still installed, before the swap below.
        String title = page(null).get(1).getTitle();
        // The current mApi value is kept in served so the finally block can put it back.
        Field api = RestClient.class.getDeclaredField("mApi");
        api.setAccessible(true);
        Object served = api.get(null);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Every API call now goes to a loopback base URL on port 1, so no fetch reaches the
            // server. The Gson converter and RxJava call adapter let the Api interface still be
            // created.
            api.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                    .addConverterFactory(GsonConverterFactory.create(RestClient.getGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(Api.class));
            // Connectivity also reports no active network and no networks at all, so a network
            // check sees the same offline state as a fetch does.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            shadowOf(connectivity).clearAllNetworks();
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            idleUntil("the saved articles", () -> shows(offline, title));
            // A tap opens the saved copy itself, not a fetch that fails offline.
            List<?> items = ((NewsAdapter) news(offline).getAdapter()).getItems();
            // Each row whose ArticleModel has the title is tapped.
            // findViewHolderForAdapterPosition only finds rows that are laid out, so the title is
            // expected among the visible rows.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ArticleModel && title.equals(((ArticleModel) items.get(i)).getTitle())) {
                    news(offline).findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
            // Idling the main looper lets the click's work queue the ArticleActivity request
            // before openNext reads it.
            shadowOf(getMainLooper()).idle();
            ArticleActivity article = openNext(ArticleActivity.class);
            idleUntil("the saved article", () -> shows(article, title));
        } finally {
            // Restoring in finally puts the real API back for later tests even when an assertion
            // above fails.
            api.set(null, served);
        }
    }
}
