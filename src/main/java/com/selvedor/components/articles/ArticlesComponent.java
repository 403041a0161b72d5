/*
 * A vertical view that loads one paged list of articles from the REST API and shows it in a
 * RecyclerView inside a pull-to-refresh layout, with a DynamicBox overlay for loading and error
 * states. The listing type, set by XML attribute, picks the endpoint, and the team, country or
 * competition id it needs. run() builds and subscribes the request, and every result lands in
 * inflateContent(). That method either builds a new adapter for page 0 or appends to the current
 * one for later pages, inserting lead-article and ad items as it goes. For the first page of the
 * global listing, a saved list is emitted before the network result, used as the fallback on error
 * and replaced through a background service after each load.
 */
package com.selvedor.components.articles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AppUtils;
import com.selvedor.common.ArticlesModule;
import com.selvedor.common.BackgroundDataHandler;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.AdsBannerModel;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.LeadArticleModel;
import com.selvedor.common.Network;
import com.selvedor.common.Utils.EndlessRecyclerOnScrollListener;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.RtlGridLayoutManager;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.articles.adapters.NewsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticlesComponent extends LinearLayout {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;

    /**
     * Zero means the first page, which replaces the list; any higher value appends. It is set by
     * the endless-scroll listener and reset to zero by refresh and retry.
     */
    private int mCurrentPage = 0;
    private TYPES mListingType = TYPES.GLOBAL_ARTICLES;
    private boolean mShowLeadArticle = true;

    /**
     * Set once in onFinishInflate when the saved list is non-empty; it decides whether errors on
     * the first global page fall back to that list.
     */
    private boolean mCacheFound = false;
    private List<ArticleModel> mCachedList = null;

    /**
     * Read once in onFinishInflate, so the endless-scroll listener is only installed if the device
     * was online when the view was inflated.
     */
    private boolean mInternetOn;
    private boolean mIsTablet = false;

    private RecyclerView mArticlesRecyclerView;
    private NewsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DynamicBox mBox;

    private String mCountry;
    private String mTeamId;
    private String mCompetitionId;

    /**
     * Holds the running request; a new run() or a detach cancels it, and a detach while it is
     * active sets mReloadOnAttach so the load restarts on the next attach.
     */
    private Subscription mSubscription;
    private boolean mReloadOnAttach = false;

    /**
     * With no attributes, the defaults apply: global listing with a lead article.
     */
    public ArticlesComponent (Context context){
        super(context);
        mContext = context;

        if (isInEditMode()) {
            displayFakeView();
        } else {
            initView();
        }
    }

    /**
     * Reads the listing type and lead-article flag from XML before inflating the child layout.
     */
    public ArticlesComponent (Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ArticlesComponentAttrs, 0, 0);

        if (isInEditMode()) {
            displayFakeView();
        } else {
            initAttributesArray(styledAttributes);
            styledAttributes.recycle();
            initView();
        }
    }

    /**
     * Maps ac_type 1 to global, 2 to country, 3 to team and 4 to competition, and throws for any
     * other value; without the attribute, the current type (global) is kept.
     */
    private void initAttributesArray(TypedArray styledAttributes){
        if (styledAttributes.hasValue(R.styleable.ArticlesComponentAttrs_ac_type)) {
            int type = styledAttributes.getInt(R.styleable.ArticlesComponentAttrs_ac_type, 1);
            switch (type){
                case 1:
                    mListingType = TYPES.GLOBAL_ARTICLES;
                    break;
                case 2:
                    mListingType = TYPES.COUNTRY_ARTICLES;
                    break;
                case 3:
                    mListingType = TYPES.TEAM_ARTICLES;
                    break;
                case 4:
                    mListingType = TYPES.COMPETITION_ARTICLES;
                    break;
                default:
                    throw new IllegalArgumentException("Articles type [" + type + "] is not supported !");
            }
        }
        mShowLeadArticle =  styledAttributes.getBoolean(R.styleable.ArticlesComponentAttrs_ac_show_lead_article, mShowLeadArticle);
    }

    /**
     * Editor preview only: a black block at least 300 pixels tall, with no layout or network use.
     */
    private void displayFakeView() {
        this.setBackgroundColor(Color.parseColor("#000000"));
        this.setMinimumHeight(300);
    }

    /**
     * Wires the inflated children and starts the first load; the RecyclerView and swipe layout are
     * found here, so run() must not be called before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mInternetOn = Network.getInstance(getContext()).isConnected();

        mIsTablet = getContext().getResources().getBoolean(R.bool.isTablet);

        mCachedList = ArticlesModule.getInstance(getContext()).getSavedArticles();
        if (mCachedList != null && mCachedList.size() > 0){
            mCacheFound = true;
        }

        mArticlesRecyclerView = (RecyclerView) findViewById(R.id.articles_recyclerView);
        mArticlesRecyclerView.setHasFixedSize(true);

        mAdapter = null;

        if (mIsTablet) {
            mLayoutManager = new RtlGridLayoutManager(getContext(), 2);
            ((RtlGridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // On tablets, plain articles take one of the two columns, while every other
                    // item, such as an ad banner, spans the full width. The lookup reads mAdapter,
                    // so it depends on the adapter currently set.
                    return (mAdapter.getItems().get(position) instanceof ArticleModel) ? 1 : 2;
                }
            });
        } else {
            mLayoutManager = new LinearLayoutManager(getContext());
        }
        mArticlesRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.articles_swipeRefresh);
        mSwipeRefreshLayout.setEnabled(true);

        // The box overlays the swipe layout; tapping it (for example on an error screen) reloads
        // from the first page.
        mBox = new DynamicBox(mContext, mSwipeRefreshLayout);
        mBox.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentPage = 0;
                run();
            }
        });
        mBox.showLoadingLayout();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 0;
                run();
            }
        });

        // For country, team or competition listings, this returns early unless the id was already
        // set, leaving the loading layout visible until a later run().
        run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a load that onDetachedFromWindow cancelled mid-request.
        if (mReloadOnAttach) {
            mReloadOnAttach = false;
            run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only an active request is cancelled and marked for reload; a finished one leaves
        // mReloadOnAttach false.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mReloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.articles_component, this);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Loads mCurrentPage for the current listing type, and can be called again after an id setter.
     * Page 0 is sent as a null page argument, so the API uses its default first page.
     */
    public void run(){
        // Country, competition and team listings need their id; without it nothing is requested.
        if ((mListingType == TYPES.COUNTRY_ARTICLES && TextUtils.isEmpty(mCountry))
                || (mListingType == TYPES.COMPETITION_ARTICLES && TextUtils.isEmpty(mCompetitionId))
                || (mListingType == TYPES.TEAM_ARTICLES && TextUtils.isEmpty(mTeamId))){
            return;
        }
        // A first-page load clears the list and shows the spinner, while later pages keep the
        // existing items.
        if (mCurrentPage == 0){
            mBox.showLoadingLayout();
            mArticlesRecyclerView.setAdapter(null);
        }

        Observable<List<ArticleModel>> observable;

        if (mListingType == TYPES.COUNTRY_ARTICLES){
            observable = RestClient.getApi().getCountryArticles(mCountry,
                    (mCurrentPage > 0 ? mCurrentPage : null)
            );
        }
        else
        if (mListingType == TYPES.TEAM_ARTICLES){
            observable = RestClient.getApi().getTeamArticles(mTeamId,
                    (mCurrentPage > 0 ? mCurrentPage : null));
        }
        else if (mListingType == TYPES.COMPETITION_ARTICLES){
            observable = RestClient.getApi().getCompetitionNews(mCompetitionId,
                    (mCurrentPage > 0 ? mCurrentPage : null));
        }
        else { // global articles
            observable = RestClient.getApi().getArticles(
                    (mCurrentPage > 0 ? mCurrentPage : null)
            );
            // Only the first global page gets the saved list; startWith emits it before the
            // network result, so the saved articles appear first and are then replaced by a second
            // inflateContent call.
            if (isEligibleForCache()){
                if (mCacheFound) {
                    observable = observable.startWith(mCachedList);
                }
            }
        }
        // Drops any earlier request so its late result cannot overwrite this one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The request runs on an io thread and its callbacks are delivered on the main thread.
        mSubscription = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<List<ArticleModel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error layouts are shown unless a cached list was found for the
                            // first page of the global listing. Otherwise the cached list is pushed
                            // through onNext as if it had loaded.
                            if (!mCacheFound || !isEligibleForCache()) {
                                new RequestFailure(e, new RequestFailure.ErrorCallback() {
                                    @Override
                                    public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                        mBox.showExceptionLayout();
                                    }

                                    @Override
                                    public void on404() {
                                        mBox.showExceptionLayout();
                                    }

                                    @Override
                                    public void onNetworkIssue() {
                                        mBox.showInternetOffLayout();
                                    }

                                    @Override
                                    public void onUnknownError() {
                                        mBox.showExceptionLayout();
                                    }
                                });
                            } else {
                                this.onNext(mCachedList);
                            }
                            // The refresh spinner is stopped on every error path, including the
                            // cache fallback.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onNext(final List<ArticleModel> articles) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Whether to append is decided from mCurrentPage when the
                                    // result arrives, not when the request began.
                                    inflateContent((mCurrentPage > 0) ? true : false, articles);
                                }
                            });
                        }
                    });

    }
    /**
     * Builds the list shown for one page; for page 0, it also creates the adapter, the click
     * routing, the endless-scroll listener and the cache update.
     */
    private void inflateContent(Boolean isLoadMore, final List<ArticleModel> articles){
        if (isLoadMore){ // expanding an existing adapter
            List<IMixedType> moreItems = new ArrayList<>();
            moreItems.addAll(articles);
            // Ads are added only when enabled and online at this moment. Tablets get a banner at
            // index 6 when a page has at least 6 articles, phones only with more than 6. For
            // example, 6 articles on a tablet gets a banner appended at the end, but none on a
            // phone.
            if (AppUtils.isAdsEnabled() && Network.getInstance(getContext()).isConnected()) {
                if (mIsTablet) {
                    if (moreItems.size() >= 6) {
                        moreItems.add(6, new AdsBannerModel());
                    }
                } else {
                    if (moreItems.size() > 6) {
                        moreItems.add(6, new AdsBannerModel());
                    }
                }
            }

            // Appends to the adapter's own item list, so the load-more branch needs mAdapter from
            // an earlier first-page load.
            mAdapter.getItems().addAll(moreItems);
            mAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
        }
        else {
            // An empty first page shows the offline layout unless saved articles exist, in which
            // case the current list stays.
            if (articles == null || articles.size() == 0) {
                if (!mCacheFound) {
                    mBox.showInternetOffLayout();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }

            // Country Page : remove cards with missing or unsupported types
            if (mListingType == TYPES.COUNTRY_ARTICLES) {
                String[] validTypes = new String[]{"match", "article", "video", "highlight"};
                for (Iterator<ArticleModel> iterator = articles.iterator(); iterator.hasNext(); ) {
                    ArticleModel value = iterator.next();
                    // Keeps only items whose type is non-empty and, in lower case, one of the
                    // valid types, so "Video" is kept while a null or empty type is removed. The
                    // same test runs below for competitions with a shorter list.
                    if(!TextUtils.isEmpty(value.getType()) &&
                            (TextUtils.isEmpty(value.getType()) || Arrays.asList(validTypes).contains(value.getType().toLowerCase()))
                            ) {
                        // do nothing for valid types
                    }
                    else{
                        // remove weird content
                        iterator.remove();
                    }
                }
            }

            if (mListingType == TYPES.COMPETITION_ARTICLES){
                String[] validTypes = new String[]{"article", "video"};
                for (Iterator<ArticleModel> iterator = articles.iterator(); iterator.hasNext(); ) {
                    ArticleModel value = iterator.next();
                    if(!TextUtils.isEmpty(value.getType()) &&
                            (TextUtils.isEmpty(value.getType()) || Arrays.asList(validTypes).contains(value.getType().toLowerCase()))
                            ) {
                        // do nothing for valid types
                    }
                    else{
                        // remove weird content
                        iterator.remove();
                    }
                }
            }


            List<IMixedType> items = new ArrayList<>();

            // On phones, the first article becomes a LeadArticleModel followed by the rest. The
            // isEmpty check matters because the filters above can remove every article.
            if (mShowLeadArticle && !mIsTablet && !articles.isEmpty()){
                LeadArticleModel leadArticle = new LeadArticleModel(articles.get(0));
                items.add(leadArticle);
                items.addAll(articles.subList(1, articles.size()));
            } else {
                items.addAll(articles);
            }

            if (AppUtils.isAdsEnabled() && Network.getInstance(getContext()).isConnected()) {
                if (mIsTablet) {
                    if (items.size() >= 6) {
                        items.add(6, new AdsBannerModel());
                    }
                } else {
                    // A phone page needs more than 9 items to get two banners. With 10 items, the
                    // banner added at index 3 shifts the rest, so the second lands before the
                    // ninth original item: A0 A1 A2 B A3 A4 A5 A6 A7 B A8 A9.
                    if (items.size() > 9){
                        items.add(3, new AdsBannerModel());
                        items.add(9, new AdsBannerModel());
                    }
                }
            }
            // Each click copies the item into a fresh ArticleModel and broadcasts a request to
            // open the matching page.
            mAdapter = new NewsAdapter(mContext, items, new RecyclerViewClickListener() {
                @Override
                public void recyclerViewListClicked(Object item, View v, int position) {
                    ArticleModel article = new ArticleModel();
                    article.from((ArticleModel)item);

                    // An article without a type is sent whole as a parcel, while typed items send
                    // only their URL.
                    if (TextUtils.isEmpty(article.getType())){
                        new DispatchSender(mContext)
                                .setClassName("BROADCAST_PLEASE_OPEN_ARTICLE_PAGE")
                                .setParcelableExtra("EXTRA_ARTICLE_OBJECT", Parcels.wrap(article))
                                .setOrigin("articles_list")
                                .send();
                    }
                    else {
                        // Type matching ignores case; "match" and "highlight" open the match page,
                        // and unknown types are only logged.
                        String type = article.getType().toLowerCase();
                        switch (type) {
                            case "match":
                            case "highlight":
                                new DispatchSender(mContext)
                                        .setClassName("BROADCAST_PLEASE_OPEN_MATCH_PAGE")
                                        .setStringExtra("EXTRA_URL", article.getUrl())
                                        .send();
                                break;
                            case "article":
                                new DispatchSender(mContext)
                                        .setClassName("BROADCAST_PLEASE_OPEN_ARTICLE_PAGE")
                                        .setStringExtra("EXTRA_URL", article.getUrl())
                                        .send();
                                break;
                            case "video":
                                new DispatchSender(mContext)
                                        .setClassName("BROADCAST_PLEASE_OPEN_VIDEO_PAGE")
                                        .setStringExtra("EXTRA_URL", article.getUrl())
                                        .send();
                                break;
                            default:
                                Log.e(TAG, article.getType() + " not supported");
                                break;
                        }
                    }
                }
            });

            mArticlesRecyclerView.setAdapter(mAdapter);
            mBox.hideAll();
            mSwipeRefreshLayout.setRefreshing(false);

            if (mInternetOn){
                // Each new page from the scroll listener shows the refresh spinner and calls run()
                // with the page number the listener tracks.
                mArticlesRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mCurrentPage = current_page;
                        run();
                    }
                });
            }
            // Hands the first global page to BackgroundDataHandler to be stored, which is where
            // getSavedArticles later reads from. The saved list itself also passes through here
            // when it is emitted first.
            if (isEligibleForCache()){
                Intent bridge = new Intent(mContext, BackgroundDataHandler.class);
                bridge.setAction("BROADCAST_PLEASE_CACHE_THESE_ARTICLES");
                bridge.putExtra("EXTRA_CACHE_ARTICLES_LIST", Parcels.wrap(articles));
                mContext.startService(bridge);
                Log.e(TAG,"isEligibleForCache");
            }
            else{
                Log.e(TAG,"not isEligibleForCache");
            }
        }
    }

    /**
     * True only for the first page of the global listing; this gates both the saved-list fallback
     * and saving.
     */
    private boolean isEligibleForCache() {
        return (mCurrentPage == 0 && mListingType == TYPES.GLOBAL_ARTICLES);
    }


    /**
     * Listing kinds, in the same order as the ac_type values 1 to 4.
     */
    public enum TYPES {
        GLOBAL_ARTICLES,
        COUNTRY_ARTICLES,
        TEAM_ARTICLES,
        COMPETITION_ARTICLES
    }

    public String getCountry() {
        return mCountry;
    }

    /**
     * Setters only store the id; call run() afterwards to load the listing for it.
     */
    public void setCountry(String country) {
        mCountry = country;
    }

    public String getTeamId() {
        return mTeamId;
    }

    public void setTeamId(String teamId) {
        mTeamId = teamId;
    }

    public void setCompetitionId(String competitionId) {
        mCompetitionId = competitionId;
    }
}
