package ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Adapters.SpacesItemDecoration;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.ixnodor.selvedor.R;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.adapters.MiniArticleViewAdapter;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * The articles related to the one on screen: a title above a horizontal carousel of small article
 * cards, loaded from the article's related_newsfeed url. A tap opens the article page. The view
 * hides itself when there is no url, the request fails or nothing comes back.
 */
public class RelatedArticlesView extends LinearLayout {

    private String mUrl;
    private RecyclerView mRecyclerView;

    public RelatedArticlesView(Context context) {
        super(context);
        initView();
    }

    public RelatedArticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        buildTitle();

        mRecyclerView = new RecyclerView(getContext());
        // Keeps this horizontal list out of the article's nested scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Item 0 sits at the right edge, under the right-aligned title, as in the hot news carousel.
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.slidable_articles_separator_width)));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildTitle() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.hot_news_title_margin);
        params.setMargins(margin, margin, margin, margin);

        TextView title = new TextView(getContext());
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.hot_news_title_color));
        title.setGravity(Gravity.RIGHT);
        title.setText("Related articles");
        if (!isInEditMode())
            title.setTypeface(TypefaceUtils.load(getContext().getResources().getAssets(), getContext().getString(com.selvedor.api.R.string.FONT_REGULAR)));
        addView(title, params);
    }

    /**
     * The related_newsfeed url of the article. It is read when run is called.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Starts the request. Nothing is fetched before this call.
     */
    public void run() {
        if (TextUtils.isEmpty(mUrl)) {
            setVisibility(GONE);
            return;
        }
        RestClient.getApi().getRelatedArticlesNewsFeed(mUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ArticleModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onNext(List<ArticleModel> articles) {
                        inflateContent(articles);
                    }
                });
    }

    private void inflateContent(List<ArticleModel> articles) {
        if (articles == null || articles.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        mRecyclerView.setAdapter(new MiniArticleViewAdapter(getContext(), articles, new RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(Object o, View view, int position) {
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_ARTICLE_PAGE")
                        .setStringExtra("EXTRA_URL", ((ArticleModel) o).getUrl())
                        .setOrigin("related_articles")
                        .send();
            }
        }));
        mRecyclerView.scrollToPosition(0);
        setVisibility(VISIBLE);
    }
}
