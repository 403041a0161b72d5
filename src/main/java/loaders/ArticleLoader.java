/*
 * Shows one article inside the host AppCompatActivity, binding its title, date, author, image and
 * body to views the activity already holds. It is built either from a ready ArticleModel, which is
 * displayed at once, or from an id, which is fetched over RestClient before inflateContent runs.
 * The body goes into a WebView: from the remote HTML URL when online, or from a bundled template
 * filled with the article HTML otherwise, and the inner webViewClient falls back to that template
 * on a main-frame error. Follow, hot news, comments and related news views are inflated
 * asynchronously only after the scroll view's first layout, and then as scrolling crosses height
 * thresholds.
 */
package loaders;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.AdsModule;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.ArticleTagModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Network;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.common.interfaces.onContentReady;
import com.selvedor.components.comments.CommentsComponent;
import com.selvedor.components.user.UserModule;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.ocpsoft.prettytime.PrettyTime;
import org.parceler.Parcels;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.views.FollowTeamsView;
import ui.views.HotNewsView;
import ui.views.RelatedArticlesView;

/**
 * Not a View itself: it only holds references to views found by id in the context activity, so the
 * context passed in must be an AppCompatActivity that contains those ids.
 */
public class ArticleLoader extends BaseLoader {


    private WebView mArticleContent;
    private TextView mArticleTitle;
    private ProgressBar mProgressBar;
    private TextView mArticleAuthor;
    private TextView mArticleDate;
    private View mDateAuthorSeparator;
    private ViewGroup mFollowWrapper;
    /**
     * Called with the article title and URL once inflateContent has filled the views; may be null.
     */
    private onContentReady mCallback;
    private CommentsComponent mCommentsComponent;
    private FollowTeamsView mFollowTeamsComponent;
    private RelatedArticlesView mRelatedArticlesComponent;
    private HotNewsView mHotArticlesComponent;
    private ImageView mArticleImage;
    /**
     * Set by the model constructor or by a successful fetch; inflateContent, initWebView and every
     * lazy component read it, so they need it non-null.
     */
    private ArticleModel mArticleModel;
    private boolean mIsTablet;
    private String mArticleId;
    private boolean mLoaded = false;
    /**
     * Filled by inflateContent from the article tags of type team, and handed to the follow view
     * when that view is inflated.
     */
    List<TeamModel> mTeamsToFollow = new ArrayList<>();
    AsyncLayoutInflater mAsyncInflater;
    private ViewGroup mSubViews;
    private NestedScrollView mNestedScrollView;
    /**
     * Height of the scroll view's first child, taken at the first global layout; the lazy-load
     * thresholds are derived from it, and nothing loads while it is 0.
     */
    int mViewHeight = 0;
    private DynamicBox mBox;
    FloatingActionButton mCommentFloatButton;
    /**
     * Guards the offline fallback, so a main-frame error reloads the bundled template only once
     * for this loader.
     */
    private Boolean mCacheLoad = false;
    /**
     * Connectivity snapshot taken in initAttributes; it decides whether scroll lazy loading and
     * the ad are set up at all, and it is not refreshed later.
     */
    private Boolean mInternetAvailable = true;
    /**
     * Each of these four flags is set before its async inflate starts, so repeated scroll events
     * never inflate the same component twice.
     */
    Boolean mFollowComponentLoaded = false;
    Boolean mCommentsComponentLoaded = false;
    Boolean mRelatedNewsLoaded = false;
    Boolean mHotNewsLoaded = false;
    private ViewGroup mContentWrapper;


    /**
     * Only stores the context; the id constructor uses it and then sets up the views itself.
     */
    public ArticleLoader(Context context) {
        super(context);


    }


    /**
     * Displays an already loaded article straight away: views are bound first, then filled, with
     * no network fetch for the article data.
     */
    public ArticleLoader(Context context, ArticleModel article, onContentReady callback) {
        super(context);
        mArticleModel = article;
        mCallback = callback;
        initAttributes();
        inflateContent();

    }


    /**
     * Starts with no model, so initAttributes skips the thumbnail preload and the views stay
     * behind the loading layout until fetchArticle delivers the article.
     */
    public ArticleLoader(Context context, String id, onContentReady callback) {
        this(context);
        mArticleId = id;
        mCallback = callback;
        initAttributes();
        fetchArticle();


    }

    /**
     * Looks up every view by id in the host activity and prepares helpers; it must run before
     * inflateContent or fetchArticle, because both use these fields.
     */
    private void initAttributes() {
        mInternetAvailable = com.selvedor.common.Network.getInstance(getContext()).isConnected();

        AppCompatActivity activity = (AppCompatActivity) getContext();

        mNestedScrollView = (NestedScrollView) activity.findViewById(R.id.nestedScrollView);


        mArticleTitle = (TextView) activity.findViewById(R.id.article_title);

        mProgressBar = (ProgressBar) activity.findViewById(com.google.android.gms.R.id.progressBar);

        mArticleDate = (TextView) activity.findViewById(R.id.article_date);

        mArticleAuthor = (TextView) activity.findViewById(R.id.article_author);

        mCommentFloatButton = (FloatingActionButton) activity.findViewById(R.id.comment_button);


        mArticleContent = (WebView) activity.findViewById(R.id.article_content);

        mDateAuthorSeparator = activity.findViewById(R.id.article_date_author_separator);
        mArticleImage = (ImageView) activity.findViewById(R.id.article_image);

        mIsTablet = getContext().getResources().getBoolean(com.selvedor.api.R.bool.isTablet);
        mAsyncInflater = new AsyncLayoutInflater(getContext());
        SmartImageLoader imageLoader = new SmartImageLoader(getContext());
        // Only the model constructor has an article at this point; the thumbnail shows quickly,
        // and inflateContent later replaces it with the large image when one exists.
        if (mArticleModel != null) {
            if (mArticleModel.getImage() != null) {
                imageLoader.load(UrlUtils.autoSchemaUrl(mArticleModel.getImage().getThumbnail()), mArticleImage);
            }
        }
        mSubViews = (ViewGroup) activity.findViewById(R.id.sub_views);
        mContentWrapper = (ViewGroup) activity.findViewById(R.id.wrapper);
        mFollowWrapper = (ViewGroup) activity.findViewById(R.id.follow_wrapper);

        mBox = new DynamicBox(getContext(), activity.findViewById(R.id.wrapper));
        // The DynamicBox wraps the content; tapping its layout, such as the exception layout a
        // failed fetch shows, retries fetchArticle with mArticleId.
        mBox.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchArticle();
            }
        });
        mBox.showLoadingLayout();


        // Hidden until onPageFinished makes it visible, so a half-loaded page is never shown.
        mArticleContent.setVisibility(View.GONE);


        // The child height is only known after layout; the listener removes itself, so the height
        // is read and the scroll listener registered just once.
        mNestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mNestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mViewHeight = mNestedScrollView.getChildAt(0).getHeight();
                lazyLoadComponents();


            }
        });

    }

    // Inflates the follow, hot news, comments and related news components once the scroll position reaches them
    private void lazyLoadComponents() {
        if (mInternetAvailable) {
            mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mViewHeight > 0) {
                        int viewHeight = mViewHeight;
                        // Example: with mViewHeight 3000, skullDivider is 3000 / 3 = 1000 (integer
                        // division, so 3001 also gives 1000) and the follow threshold is 2000;
                        // skullNewsDivider is 3000 / 3.5 ≈ 857.1, giving a hot news threshold of
                        // about 2142.9; comments and related news wait until scrollY reaches 3000.
                        double skullDivider = mViewHeight / 3;
                        double skullNewsDivider = mViewHeight / 3.5;
                        if (!mFollowComponentLoaded && viewHeight > 0) {

                            // True for any scroll offset at or below the threshold, including
                            // positions near the top, so the follow view is inflated on the first
                            // scroll event that meets it.
                            if (scrollY <= viewHeight - skullDivider) {
                                Log.e("Should", "load Follow");
                                mFollowComponentLoaded = true;
                                mAsyncInflater.inflate(R.layout.stub_article_follow_view, (ViewGroup) mFollowWrapper, new AsyncLayoutInflater.OnInflateFinishedListener() {
                                    @Override
                                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                                        Log.e(ArticleLoader.class.getSimpleName(), "Inflated");
                                        FollowTeamsView followTeamsView = (FollowTeamsView) view;
                                        // Receives whatever mTeamsToFollow holds at this moment;
                                        // it has teams only once inflateContent has run.
                                        followTeamsView.setTeams(mTeamsToFollow);
                                        followTeamsView.setVisibility(View.VISIBLE);
                                        followTeamsView.run();
                                        // AsyncLayoutInflater does not attach the view, so it is
                                        // added to the parent by hand after it is set up.
                                        parent.addView(followTeamsView);
                                    }
                                });

                            }
                        }
                        if (!mHotNewsLoaded && viewHeight > 0) {
                            if (scrollY <= viewHeight - skullNewsDivider) {
                                mHotNewsLoaded = true;
                                mAsyncInflater.inflate(R.layout.stub_hot_news_view, (ViewGroup) mSubViews, new AsyncLayoutInflater.OnInflateFinishedListener() {
                                    @Override
                                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                                        // The flag is already set, so when hot news is disabled or
                                        // there is no article yet, the inflated view is dropped
                                        // and never retried.
                                        if (PhoneModule.getInstance(getContext()).isHotNewsEnabled())
                                            if (mArticleModel != null) {
                                                mHotArticlesComponent = (HotNewsView) view;
                                                mHotArticlesComponent.run();
                                                parent.addView(mHotArticlesComponent);
                                                mHotArticlesComponent.setVisibility(View.VISIBLE);
                                            }

                                    }
                                });
                            }
                        }
                        // Comments and related news sit below the article, so they wait until the
                        // scroll offset reaches the full content height.
                        if (scrollY >= viewHeight) {
                            if (!mCommentsComponentLoaded) {
                                // Without an article the flag stays false, so a later scroll event
                                // tries again once the model is present.
                                if (mArticleModel != null) {
                                    mCommentsComponentLoaded = true;
                                    mAsyncInflater.inflate(R.layout.stub_comment_view, (ViewGroup) mSubViews, new AsyncLayoutInflater.OnInflateFinishedListener() {
                                        @Override
                                        public void onInflateFinished(View view, int resid, ViewGroup parent) {
                                            Log.i("Lazy Load", "Comments Component");
                                            mCommentsComponent = (CommentsComponent) view;
                                            mCommentsComponent.setObjectId(mArticleModel.getId());
                                            mCommentsComponent.setObjectType(CommentsComponent.ObjectType.ARTICLE);
                                            mCommentsComponent.launch(new CommentsComponent.onLoading() {
                                                @Override
                                                public void onSuccess() {
                                                    mCommentsComponent.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            // The comment button is set up only here, once the
                                            // comments view exists, because its click needs the
                                            // article id.
                                            initFloatingActionButton();
                                            mCommentsComponent.setVisibility(View.VISIBLE);

                                            parent.addView(mCommentsComponent);


                                        }
                                    });
                                }

                            }
                            // Same deferral: the flag is set only when the feature is enabled and
                            // the article is present; otherwise later scrolls check again.
                            if (!mRelatedNewsLoaded && PhoneModule.getInstance(getContext()).isRelatedNewsEnabled())
                                if (mArticleModel != null) {
                                    mRelatedNewsLoaded = true;
                                    mAsyncInflater.inflate(R.layout.stub_related_articles_view, (ViewGroup) mSubViews, new AsyncLayoutInflater.OnInflateFinishedListener() {
                                        @Override
                                        public void onInflateFinished(View view, int resid, ViewGroup parent) {
                                            Log.i("Lazy Load", "Related News Component");
                                            mRelatedArticlesComponent = (RelatedArticlesView) view;
                                            // The related-articles URL from the model may be
                                            // relative, so addMissingBaseUrl is applied before the
                                            // view fetches it.
                                            mRelatedArticlesComponent.setUrl(UrlUtils.addMissingBaseUrl(mArticleModel.getRelatedArticlesUrl()));
                                            mRelatedArticlesComponent.run();
                                            mRelatedArticlesComponent.setVisibility(View.VISIBLE);
                                            parent.addView(mRelatedArticlesComponent);

                                        }
                                    });


                                }


                        }

                    }
                }
            });
        }
    }

    //this methode should be called after the fetching of article data to be successfully inserted


    private void initWebView() {
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when stale, and uses the network
        // only when nothing is cached.
        mArticleContent.getSettings().setAppCachePath(getContext().getCacheDir().getPath());
        mArticleContent.getSettings().setAppCacheEnabled(true);
        mArticleContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mArticleContent.setVerticalScrollBarEnabled(false);
        mArticleContent.setHorizontalScrollBarEnabled(false);

        // JavaScript, automatically opened windows and DOM storage are enabled for the article
        // page's scripts.
        mArticleContent.getSettings().setJavaScriptEnabled(true);
        mArticleContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mArticleContent.getSettings().setDomStorageEnabled(true);
        if (mIsTablet) {

        }
        mArticleContent.setWebViewClient(new webViewClient());
        mArticleContent.setWebChromeClient(new WebChromeClient());
        // Connectivity is checked again here instead of using mInternetAvailable, so a fetched
        // article follows the current network state.
        if (Network.getInstance(getContext()).isConnected()) {
            //load Url
            mArticleContent.loadUrl(UrlUtils.autoSchemaUrl(mArticleModel.getHtmlUrl()));


        } else {
            // Offline path: the embedded HTML from the model is shown instead of requesting the
            // page URL.
            loadHtmlVersion();

        }

    }

    /**
     * Reads the bundled asset article-view.html, puts the article's HTML content in place of every
     * "{content}" placeholder and loads the result into the WebView. readLine drops line breaks,
     * so the template's lines are joined without newlines. On an IOException the stack trace is
     * printed and the progress bar stays visible; the reader is closed in every case.
     */
    private void loadHtmlVersion() {

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(mArticleContent.getContext().getAssets().open("article-view.html"), "UTF-8"));

            // do reading, usually loop until end of file reading
            StringBuilder builder = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
            }
            String result = builder.toString();
            result = result.replace("{content}", mArticleModel.getHtmlContent());
            // The base URL lets relative links in the content resolve against the portal domain,
            // which shouldOverrideUrlLoading then keeps inside the WebView.
            mArticleContent.loadDataWithBaseURL("http://newsportal.example", result, "text/html", "UTF-8", null);
            mProgressBar.setVisibility(View.GONE);
        } catch (IOException e) {
            //log the exception
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Called from the comments inflate callback; it builds a white 20dp action-bar icon, wires the
     * click and plays the grow animation, so the button appears together with the comments
     * section.
     */
    private void initFloatingActionButton() {
        IconicsDrawable drawable = new IconicsDrawable(getContext(), getContext().getString(com.selvedor.api.R.string.icon_add_comment)).actionBar().color(Color.WHITE).sizeDp(20);
        mCommentFloatButton.setImageDrawable(drawable);

        mCommentFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment page gets the article id and type as a map wrapped by Parceler;
                // needLogin is true when the user module reports no connected user.
                Map<String, String> map = new HashMap<>();
                map.put("EXTRA_COMMENT_OBJECT_ID", mArticleModel.getId());
                map.put("EXTRA_COMMENT_OBJECT_TYPE", "article");
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_COMMENT_PAGE")
                        .setOrigin("article activity")
                        .needLogin(!UserModule.getInstance(getContext()).isConnected())
                        .setParcelableExtra("EXTRA_COMMENT_OBJECT", Parcels.wrap(map))
                        .send();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.grow_fab);
        mCommentFloatButton.startAnimation(animation);
    }

    /**
     * Requires mArticleModel to be non-null; it fills the text views, starts the WebView, loads
     * the image, collects teams, and only then hides the loading box and notifies the callback.
     */
    public void inflateContent() {
        mArticleTitle.setText(mArticleModel.getTitle());

        if (mArticleModel.getPublishedDate() != null) {
            // The date is shown as relative text in Arabic, e.g. a few hours ago; with no date,
            // the view keeps its previous text.
            PrettyTime prettyTime = new PrettyTime(new Locale("ar"));

            mArticleDate.setText(prettyTime.format(mArticleModel.getPublishedDate()));


        }
        // The separator only makes sense between date and author, so it is shown and hidden
        // together with the author.
        if (!TextUtils.isEmpty(mArticleModel.getAuthor())) {
            mDateAuthorSeparator.setVisibility(View.VISIBLE);
            mArticleAuthor.setText(mArticleModel.getAuthor());
            mArticleAuthor.setVisibility(View.VISIBLE);

        } else {
            mArticleAuthor.setVisibility(View.GONE);
            mDateAuthorSeparator.setVisibility(View.GONE);
        }

        initWebView();

        SmartImageLoader imageLoader = new SmartImageLoader(getContext());
        if (mArticleModel.getImage() != null) {
            // Prefers the large image and falls back to the thumbnail; with neither, the image
            // view keeps whatever initAttributes loaded.
            if (mArticleModel.getImage().getLarge() != null)
                imageLoader.load(mArticleModel.getImage().getLarge(), mArticleImage);
            else if (mArticleModel.getImage().getThumbnail() != null)
                imageLoader.load(mArticleModel.getImage().getThumbnail(), mArticleImage);
        }


        // Only tags whose type is exactly "team" become follow suggestions; they are appended to
        // the existing list rather than replacing it.
        if (mArticleModel.getTags() != null) {
            for (ArticleTagModel tag : mArticleModel.getTags()) {
                if (tag.getType().equals("team"))
                    mTeamsToFollow.add(TeamModel.from(tag));


            }
        }
        // Hidden only after every view is filled, so the content is never revealed part-way.
        mBox.hideAll();
        if (mCallback != null) {
            mCallback.onContentReady(mArticleModel.getTitle(), mArticleModel.getUrl());
        }
    }

    /**
     * Fetches the article by mArticleId on the IO scheduler and delivers it on the main thread,
     * with the loading layout and progress bar shown meanwhile. An error swaps in the exception
     * layout, whose click calls this method again; a result is stored and displayed through
     * inflateContent.
     */
    public void fetchArticle() {
        mBox.showLoadingLayout();
        mProgressBar.setVisibility(View.VISIBLE);
        RestClient.getApi().getArticle(mArticleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ArticleModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mBox.showExceptionLayout();

                    }

                    @Override
                    public void onNext(ArticleModel articleModel) {
                        mArticleModel = articleModel;
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inflateContent();
                            }
                        });
                    }
                });
    }


    /**
     * Keeps navigation within the app: portal links load in the WebView, analytics links for
     * teams, players and competitions open native pages through broadcasts, and any other link
     * goes to an external app.
     */
    private class webViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Sub-resource errors are ignored; only a failure of the page itself switches to the
            // bundled template, and mCacheLoad keeps that from happening more than once.
            if (request.isForMainFrame() && !mCacheLoad) {
                mCacheLoad = true;
                loadHtmlVersion();
                Log.e("WebView", "Error ");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checked in order team, player, competition; the id is every digit in the URL joined,
            // e.g. a URL ending "/analytics/team/85" with no other digits yields "85".
            if (url.contains("analytics/team")) {


                String id = url.replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(id.trim())) {
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_TEAM_PAGE")
                            .setOrigin("Article loader")
                            .setStringExtra("EXTRA_ID", id)
                            .send();

                }
            } else if (url.contains("analytics/player")) {
                String id = url.replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(id.trim())) {
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_PLAYER_PAGE")
                            .setOrigin("Article loader")
                            .setStringExtra("EXTRA_ID", id)
                            .send();

                }
            } else if (url.contains("analytics/competition")) {
                String id = url.replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(id.trim())) {
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_COMPETITION_PAGE")
                            .setOrigin("Article loader")
                            .setStringExtra("EXTRA_ID", id)
                            .send();

                }
            } else if (url.contains("newsportal.example")) {
                // The default WebViewClient returns false here, so the WebView loads portal pages
                // itself.
                return super.shouldOverrideUrlLoading(view, url);

            } else {
                // Anything else is offered to other apps with ACTION_VIEW; when no app can handle
                // it, the link is only logged.
                Intent rawIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(rawIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("WebView", "No app for link");
                }
            }
            // True tells the WebView not to load the URL itself, including analytics links whose
            // id came out empty.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown for each page load, including the template fallback; onPageFinished hides it
            // again.
            mProgressBar.setVisibility(View.VISIBLE);

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            mLoaded = true;
            mProgressBar.setVisibility(View.GONE);
            // The WebView was hidden in initAttributes and becomes visible only here.
            view.setVisibility(View.VISIBLE);
            // A medium banner ad is built only when the connectivity snapshot from construction
            // was online, and again after each finished page.
            if (mInternetAvailable)
                new AdsModule((Activity) getContext())
                        .setSize(AdsModule.ADSIZE.MEDIUM_BANNER)
                        .setCustomAdsUnitId("YOUR_AD_UNIT_ID")
                        .build();
            super.onPageFinished(view, url);
        }
    }
}
