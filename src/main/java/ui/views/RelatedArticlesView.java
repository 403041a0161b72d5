package ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.selvedor.api.RestClient;
import com.selvedor.common.Adapters.SpacesItemDecoration;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.ixnodor.selvedor.R;

import java.util.List;

import rx.Observable;

import ui.adapters.MiniArticleViewAdapter;

/**
 * The articles related to the one on screen: a title above a horizontal carousel of small article
 * cards, loaded from the article's related_newsfeed url. A tap opens the article page. The view
 * hides itself when there is no url, the request fails or nothing comes back.
 */
public class RelatedArticlesView extends RelatedItemsView<ArticleModel> {

    public RelatedArticlesView(Context context) {
        this(context, null);
    }

    public RelatedArticlesView(Context context, AttributeSet attrs) {
        super(context, attrs, "Related articles");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Item 0 sits at the right edge, under the right-aligned title, as in the hot news carousel.
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.slidable_articles_separator_width)));
    }

    @Override
    protected Observable<List<ArticleModel>> request(String url) {
        return RestClient.getApi().getRelatedArticlesNewsFeed(url);
    }

    @Override
    protected void show(List<ArticleModel> articles) {
        mRecyclerView.setAdapter(new MiniArticleViewAdapter(getContext(), articles, new RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(Object o, View view, int position) {
                // Routed by type as the news list does: matches and highlights, videos, then articles.
                String type = String.valueOf(((ArticleModel) o).getType()).toLowerCase();
                String page = type.equals("match") || type.equals("highlight") ? "MATCH" : type.equals("video") ? "VIDEO" : "ARTICLE";
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_" + page + "_PAGE")
                        .setStringExtra("EXTRA_URL", ((ArticleModel) o).getUrl())
                        .setOrigin("related_articles")
                        .send();
            }
        }));
        mRecyclerView.scrollToPosition(0);
    }
}
