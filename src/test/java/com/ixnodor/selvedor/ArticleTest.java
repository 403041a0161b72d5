/*
 * Drives the article page end to end under Robolectric, against the API server that AppTestRunner
 * starts once for the whole JVM. An article is usually opened the way the app does it: a dispatch
 * broadcast, then openNext on the activity start it caused. readToTheEnd must run before anything
 * below the article is checked, because it finishes the page and scrolls to the bottom. Comment
 * rows are found by their tag and like counts are read back from the server. That server keeps its
 * data across tests, so each posted text is made unique with nanoTime.
 */
package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.selvedor.api.RestClient;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.CommentModel;
import com.selvedor.common.Models.LeadArticleModel;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.articles.adapters.NewsAdapter;
import com.selvedor.components.user.LoginActivity;
import com.selvedor.components.user.UserModule;

import ui.views.RelatedArticlesView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page (ArticleActivity, ArticleLoader) and its comments (CommentsComponent, ReplyDialogActivity). */
public class ArticleTest extends AppTestBase {

    @Test
    public void newsTapOpensTheArticleWithItsRelatedArticles() {
        // The router service must exist first, because the tap is a broadcast; without it no
        // activity start would follow and openNext would fail.
        startDispatcher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = (RecyclerView) main.findViewById(com.selvedor.components.articles.R.id.articles_recyclerView);
        idleUntil("the news", () -> shows(main, "Riverside's Blake named player of the month"));
        // The wait above also ensures the list has laid out its first row, so the holder at
        // position 0 is not null.
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling delivers the tap's broadcast, so the dispatcher asks for ArticleActivity before
        // openNext reads that request.
        shadowOf(getMainLooper()).idle();
        ArticleActivity article = openNext(ArticleActivity.class);

        idleUntil("the article", () -> shows(article, "Riverside's Blake named player of the month"));
        assertTrue(shows(article, "Tom Reilly"));
        // The body is loaded from the server's per-article html url, here for article 5012, rather
        // than from an inline string.
        assertEquals(API + "articles/5012/html/", shadowOf(web(article)).getLastLoadedUrl());
        readToTheEnd(article);
        // Related articles only appear once the reader reaches the bottom, so the wait comes after
        // readToTheEnd.
        idleUntil("the related articles", () -> texts(related(article)).contains("Riverside United beat Kingsport City 3-1"));
        assertFalse(texts(related(article)).contains("Riverside's Blake named player of the month"));
        // Both conditions must hold at once: the team name inside the follow strip and the hot
        // news title anywhere on the page.
        idleUntil("the follow strip and hot news", () -> texts(article.findViewById(R.id.follow_wrapper)).contains("Riverside United")
                && shows(article, article.getString(R.string.hot_news_title)));
    }

    @Test
    public void relatedVideoAndHighlightOpenTheirOwnPages() {
        // The article is opened straight from an intent, but the dispatcher is still needed
        // because taps on related rows are sent as broadcasts.
        startDispatcher();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("EXTRA_ID", "5002")).setup().get();
        idleUntil("the article", () -> shows(article, "Riverside United beat Kingsport City 3-1"));
        readToTheEnd(article);
        // While the view is hidden, texts returns nothing; its title is one text, so more than one
        // means at least one row is shown.
        idleUntil("the related rows", () -> texts(related(article)).size() > 1);
        tapRelated(article, "Riverside United 3-1 Kingsport City: highlights");
        VideoActivity video = openNext(VideoActivity.class);
        idleUntil("the video", () -> shows(video, "Riverside United 3-1 Kingsport City: highlights"));
        // The article activity is still usable after the video page opened, so the same related
        // list is tapped again, this time for the match row.
        tapRelated(article, "Riverside United 3-1 Kingsport City");
        MatchActivity match = openNext(MatchActivity.class);
        idleUntil("the match", () -> texts(match.findViewById(R.id.match_component)).contains("Kingsport City"));
    }

    @Test
    public void pageErrorShowsTheContentFromTheTemplate() {
        ArticleActivity article = openArticle("5003");
        WebView web = web(article);
        idleUntil("the article's page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The request is marked as the main frame, so the error reads as a failure of the page
        // itself.
        WebResourceRequest request = mainFrameRequest(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                // -2 is WebViewClient.ERROR_HOST_LOOKUP, the code for a failed host name lookup.
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        });
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<div class=\"article-content\"><p>"));
        // The template's {content} placeholder must have been replaced by the article text, not
        // left in the loaded page.
        assertFalse(page.contains("{content}"));
    }

    @Test
    public void linksOpenTeamPlayerAndCompetitionPages() {
        ArticleActivity article = openArticle("5001");
        WebView web = web(article);
        idleUntil("the article's page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The same HTML the page shows is read from the API, and each href in it is tried in
        // document order.
        String html = RestClient.getApi().getArticle("5001").toBlocking().first().getHtmlContent();
        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        List<String> opened = new ArrayList<>();
        while (links.find()) {
            // true means the app handles the link itself instead of letting the WebView navigate
            // to it.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.group(1)));
            shadowOf(getMainLooper()).idle();
            // Each link starts exactly one activity, and nextStartedActivity takes it off the
            // queue, so opened grows by one per link.
            Intent next = nextStartedActivity();
            opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("EXTRA_ID"));
        }
        assertEquals("[.TeamActivity 101, .TeamActivity 102, .TeamPlayerActivity 10110, .CompetitionActivity 7]", opened.toString());
    }

    @Test
    public void postedCommentShows() {
        // Signing in first makes the comment box post the text instead of sending the user to the
        // login page.
        signIn();
        ArticleActivity article = openArticle("5001");
        readToTheEnd(article);
        idleUntil("the comments", () -> shows(article, "What a finish from Hugo Prieto!"));
        article.findViewById(R.id.add_comment_box).performClick();
        // nanoTime makes the text unique, so a comment posted by an earlier test on the same
        // server cannot satisfy the wait.
        String text = "Comment " + System.nanoTime();
        ReplyDialogActivity dialog = write(text);

        idleUntil("the new comment", () -> shows(article, text));
        assertTrue(dialog.isFinishing());
        // A new comment is expected as the first row, above the older ones.
        assertTrue(texts(rows(article).get(0)).contains(text));
    }

    @Test
    public void replyShowsUnderItsComment() {
        signIn();
        ArticleActivity article = openArticle("5001");
        readToTheEnd(article);
        idleUntil("the comments", () -> row(article, "9001") != null);
        row(article, "9001").findViewById(R.id.reply_button).performClick();
        String text = "Reply " + System.nanoTime();
        write(text);

        idleUntil("the new reply", () -> shows(article, text));
        List<View> rows = rows(article);
        int parent = rows.indexOf(row(article, "9001"));
        assertTrue(texts(rows.get(parent + 1)).contains(text));
        // The reply row sits right after its parent, indented by a right margin of 70.
        assertEquals(70, ((ViewGroup.MarginLayoutParams) rows.get(parent + 1).getLayoutParams()).rightMargin);
    }

    @Test
    public void likeIsCounted() {
        signIn();
        // The server keeps likes across tests, so the count is read first instead of assumed to be
        // zero.
        int before = likes("9004");
        ArticleActivity article = openArticle("5001");
        readToTheEnd(article);
        idleUntil("the comments", () -> row(article, "9004") != null);
        row(article, "9004").findViewById(R.id.like_button).performClick();

        // The wait is on the server's count, so it proves the like was sent and not only drawn.
        idleUntil("the like on the server", () -> likes("9004") == before + 1);
        assertTrue(texts(row(article, "9004")).contains("Like " + (before + 1)));

        row(article, "9004").findViewById(R.id.like_button).performClick();
        idleUntil("the unlike on the server", () -> likes("9004") == before);
        // The label shows a number only above zero: with before at 0 it reads "Like ", with before
        // at 3 it reads "Like 3".
        assertTrue(texts(row(article, "9004")).contains("Like " + (before > 0 ? before : "")));
    }

    @Test
    public void rejectedCommentKeepsThePageWithAMessage() {
        signIn();
        // The user stays connected on the device, but this token makes the server reject the post.
        UserModule.getInstance(RuntimeEnvironment.getApplication()).saveAuthToken("expired");
        ArticleActivity article = openArticle("5001");
        readToTheEnd(article);
        idleUntil("the comments", () -> row(article, "9001") != null);
        article.findViewById(R.id.add_comment_box).performClick();
        String text = "Rejected " + System.nanoTime();
        ReplyDialogActivity dialog = write(text);

        idleUntil("the failure message", () -> article.getString(R.string.reply_failure).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the dialog stays open with the typed text, and the article does not show it.
        assertFalse(dialog.isFinishing());
        assertTrue(shows(dialog, text));
        assertFalse(shows(article, text));
    }

    @Test
    public void notSignedInAddCommentOpensTheLoginPage() {
        ArticleActivity article = openArticle("5001");
        readToTheEnd(article);
        idleUntil("the comments", () -> row(article, "9001") != null);
        // Both ways into commenting must lead to the login page when no one is signed in.
        for (int id : new int[]{R.id.add_comment_box, R.id.comment_button}) {
            article.findViewById(id).performClick();
            shadowOf(getMainLooper()).idle();
            Intent next = nextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void linkThatNoAppOpensLeavesTheArticleOpen() {
        ArticleActivity article = openArticle("5001");
        WebView web = web(article);
        idleUntil("the article's page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // With this set, Robolectric throws ActivityNotFoundException when no activity resolves an
        // intent, as a device would for a tel: link here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The link is still consumed, and the article must not close because of the failed start.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+4712345678"));
        assertFalse(article.isFinishing());
    }

    @Test
    public void leadArticleWithoutAnImageShows() {
        // The activity only serves as a context for the adapter and the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleModel article = new ArticleModel();
        article.setTitle("No picture today");
        List<IMixedType> items = new ArrayList<>();
        items.add(new LeadArticleModel(article));
        NewsAdapter adapter = new NewsAdapter(main, items, null);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        // The holder is created and bound by hand at position 0, with no layout pass, so a missing
        // image has to be handled in binding.
        RecyclerView.ViewHolder lead = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(lead, 0);
        assertTrue(texts(lead.itemView).contains("No picture today"));
    }

    @Test
    public void commentsShowOnATurkishDevice() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ArticleActivity article = openArticle("5001");
            readToTheEnd(article);
            idleUntil("the comments", () -> shows(article, "What a finish from Hugo Prieto!"));
        } finally {
            // The default locale is restored even on failure, since later tests in the same JVM
            // share it.
            Locale.setDefault(before);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static ArticleActivity openArticle(String id) {
        startDispatcher();
        new DispatchSender(RuntimeEnvironment.getApplication()).setClassName("BROADCAST_PLEASE_OPEN_ARTICLE_PAGE")
                .setStringExtra("EXTRA_ID", id).send();
        // Idling delivers the broadcast, so the dispatcher records the ArticleActivity start that
        // openNext then takes.
        shadowOf(getMainLooper()).idle();
        return openNext(ArticleActivity.class);
    }

    private static WebView web(Activity article) {
        return (WebView) article.findViewById(R.id.article_content);
    }

    /**
     * Plays the web engine (the page loads and has its height) and the reader, who scrolls to the top part
     * then to the end: the parts below the article load on the way.
     */
    private static void readToTheEnd(ArticleActivity article) {
        WebView web = web(article);
        idleUntil("the article's page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The web engine does not run here, so the page's finish is reported by hand with the url
        // it was given.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        web.getLayoutParams().height = 3000;
        web.requestLayout();
        NestedScrollView scroll = (NestedScrollView) article.findViewById(R.id.nestedScrollView);
        // The scroll child must be laid out taller than 3000 before scrolling, or scrollTo would
        // be clamped short of the end.
        idleUntil("the rendered page", () -> scroll.getChildAt(0).getHeight() > 3000);
        scroll.scrollTo(0, 100);
        // Idling between the two scrolls lets each position's handling run, the first for the top
        // part and the second for the end.
        shadowOf(getMainLooper()).idle();
        scroll.scrollTo(0, 3000);
        shadowOf(getMainLooper()).idle();
    }

    /** Scrolls the related rows to the one with exactly that title and taps it. */
    private static void tapRelated(Activity article, String title) {
        // The title is added before the list in the related view, so child 1 is the RecyclerView.
        RecyclerView rows = (RecyclerView) ((ViewGroup) related(article)).getChildAt(1);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Off-screen rows have no holder, so each position is scrolled into view and laid out
            // before its holder is read.
            rows.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(title)) {
                row.performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no related row " + title);
    }

    private static View related(Activity article) {
        ViewGroup parts = (ViewGroup) article.findViewById(R.id.sub_views);
        for (int i = 0; i < parts.getChildCount(); i++) {
            if (parts.getChildAt(i) instanceof RelatedArticlesView) {
                return parts.getChildAt(i);
            }
        }
        // A blank View stands in when the related view is not added yet, so texts returns an empty
        // list and waits keep polling.
        return new View(article);
    }

    private static WebResourceRequest mainFrameRequest(String url) {
        // Only the url and the main-frame flag matter here; the other answers are fixed plain
        // values.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    /** Types the text in the comment page that opened and sends it. */
    private static ReplyDialogActivity write(String text) {
        // Idling lets the click's start request be recorded before openNext looks for
        // ReplyDialogActivity.
        shadowOf(getMainLooper()).idle();
        ReplyDialogActivity dialog = openNext(ReplyDialogActivity.class);
        ((EditText) dialog.findViewById(R.id.reply_comment)).setText(text);
        dialog.findViewById(R.id.reply_btn).performClick();
        return dialog;
    }

    private static List<View> rows(Activity article) {
        ViewGroup list = (ViewGroup) article.findViewById(R.id.comments_content);
        List<View> rows = new ArrayList<>();
        // The list is null until the comments part is inflated, and rows then returns an empty
        // list.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(Activity article, String commentId) {
        for (View row : rows(article)) {
            // Each comment row is tagged with its comment id, which is how rows are told apart.
            if (commentId.equals(row.getTag())) {
                return row;
            }
        }
        return null;
    }

    private static int likes(String commentId) {
        // Only the top-level comments of article 5001 are searched; replies are not checked.
        for (CommentModel top : RestClient.getApi().getComments("article", "5001").toBlocking().first()) {
            if (top.getId().equals(commentId)) {
                return top.getLikesCount();
            }
        }
        throw new AssertionError("no comment " + commentId);
    }
}
