/*
 * Shows a titled, horizontal strip of hot news articles fetched from the API. Construction builds
 * the title, a loading spinner and an empty RecyclerView; run starts the fetch. The result
 * replaces the spinner with an article adapter, while an error hides the whole view. Tapping an
 * article broadcasts a request to open its URL. A fetch that is still in flight when the view
 * leaves the window is cancelled and started again when the view is attached again.
 */
package ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Adapters.SpacesItemDecoration;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.ixnodor.selvedor.R;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.adapters.MiniArticleViewAdapter;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HotNewsView extends LinearLayout {

    List<ArticleModel> mArticlesList;
    RecyclerView mRecyclerView;
    /**
     * Card height is derived from the width resource at a fixed 1.40 ratio, for example a 200 px
     * width gives round(280.0) = 280 px.
     */
    Integer mItemHeight;
    RelativeLayout mHiddenLayout;
    Integer mItemWidth;
    /**
     * Handle of the current fetch. onDetachedFromWindow uses it to cancel a request that has not
     * finished.
     */
    Subscription mSubscription;
    /**
     * Set only when a detach cancels a live fetch, so that the next attach retries that fetch
     * once.
     */
    boolean mReloadOnAttach;

    public HotNewsView(Context context) {
        super(context);
        initView();
    }

    public HotNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.mItemWidth = getContext().getResources().getDimensionPixelSize(R.dimen.hot_news_item_width);
        this.mItemHeight = (int) Math.round(mItemWidth * 1.40);

        this.mRecyclerView = new RecyclerView(getContext());
        // Nested scrolling is turned off so that a vertical parent keeps handling scrolls while
        // this list scrolls sideways.
        this.mRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Reverse layout in a horizontal list puts item 0 at the right-hand end and runs later
        // items to its left, matching the right-aligned title.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This overlay holds the loading spinner. Its minimum height equals one card, so the view
        // keeps its size while loading.
        mHiddenLayout = new RelativeLayout(getContext());
        mHiddenLayout.setVisibility(GONE);
        mHiddenLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHiddenLayout.setMinimumHeight(this.mItemHeight);

        setOrientation(VERTICAL);
        setMinimumHeight(this.mItemHeight);
        this.buildComponentTitle();

        addView(mHiddenLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The spinner is shown from construction on, and stays visible until inflateContent hides
        // it.
        preLoadComponent();
    }


    private void buildComponentArticles() {
        // The request runs on the io scheduler and results arrive on the main thread. A failure
        // hides the view.
        mSubscription = RestClient.getApi().getHotNews()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<ArticleModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onNext(List<ArticleModel> articleModels) {
                        mArticlesList = articleModels;
                        inflateContent();
                    }
                });
    }

    @SuppressWarnings("deprecation")
    private void preLoadComponent() {
        ProgressBar loading = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mHiddenLayout.addView(loading, params);
        mHiddenLayout.setVisibility(VISIBLE);
    }


    /**
     * Runs on the main thread with the list from onNext. It hides the spinner, adds the spacing
     * decoration, binds the adapter, and shows the view again.
     */
    private void inflateContent() {
        mHiddenLayout.setVisibility(GONE);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.slidable_articles_separator_width)));
        final MiniArticleViewAdapter adapter = new MiniArticleViewAdapter(getContext(), mArticlesList, new RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(Object o, View view, int position) {
                new DispatchSender(getContext()).setClassName("BROADCAST_PLEASE_OPEN_ARTICLE_PAGE").setStringExtra("EXTRA_URL", ((ArticleModel) o).getUrl()).send();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // With the reversed layout, scrolling to position 0 brings the first article into view at
        // the right edge. The guard avoids scrolling when the list is empty or null.
        if (mArticlesList != null && mArticlesList.size() > 0)
            mRecyclerView.scrollToPosition(0);
        this.setVisibility(VISIBLE);
    }

    private void buildComponentTitle() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        Integer dimen = getContext().getResources().getDimensionPixelSize(R.dimen.hot_news_title_margin);
        params.setMargins(dimen, dimen, dimen, 0);

        TextView title = new TextView(getContext());
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.hot_news_title_color));
        title.setGravity(Gravity.RIGHT);
        title.setText(getContext().getString(R.string.hot_news_title));
        // Custom fonts cannot be loaded from assets in the layout editor preview, so the typeface
        // is applied only at run time.
        if (!isInEditMode())
            title.setTypeface(TypefaceUtils.load(getContext().getResources().getAssets(), getContext().getString(com.selvedor.api.R.string.FONT_REGULAR)));
        title.setLayoutParams(params);
        addView(title, params);
    }


    /**
     * Starts the network fetch; the constructor only prepares the views and the spinner.
     */
    public void run() {
        buildComponentArticles();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReloadOnAttach) {
            mReloadOnAttach = false;
            buildComponentArticles();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only an active subscription marks the view for reload. A fetch that already completed or
        // failed is not repeated on reattach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mReloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

}
