/*
 * Shows a list of ArticleModel as fixed-size cards, each with a title and an image. The image is
 * loaded through SmartImageLoader, or a placeholder is used when the article has none. The card
 * size is computed once in the constructor and applied to every inflated card. A tap passes the
 * tapped article and its position to the click listener.
 */
package ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.ixnodor.selvedor.R;

import java.util.List;

/**
 * Small article cards for a horizontal carousel: the image above the title. Each card is
 * hot_news_item_width wide and 1.4 times as high. A tap reports the ArticleModel.
 */
public class MiniArticleViewAdapter extends RecyclerView.Adapter<MiniArticleViewAdapter.MiniArticleViewHolder> {

    private final Context mContext;
    /**
     * The list is kept by reference and may be null, which getItemCount treats as empty.
     */
    private final List<ArticleModel> mArticles;
    private final RecyclerViewClickListener mClickListener;
    private final int mItemWidth;
    private final int mItemHeight;

    public MiniArticleViewAdapter(Context context, List<ArticleModel> articles, RecyclerViewClickListener clickListener) {
        mContext = context;
        mArticles = articles;
        mClickListener = clickListener;
        mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.hot_news_item_width);
        // Math.round on a double returns a long, hence the cast; e.g. a width of 200 px gives a
        // height of 280 px.
        mItemHeight = (int) Math.round(mItemWidth * 1.40);
    }

    @Override
    public MiniArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_mini_article_item, parent, false);
        // Inflating with the parent but without attaching gives the view layout params from the
        // RecyclerView, so params exists here, and the computed size replaces the layout's own.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemHeight;
        view.setLayoutParams(params);
        return new MiniArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MiniArticleViewHolder holder, int position) {
        holder.bindArticle(mArticles.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return mArticles == null ? 0 : mArticles.size();
    }

    class MiniArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImage;
        private final TextView mTitle;

        MiniArticleViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.article_image);
            mTitle = (TextView) itemView.findViewById(R.id.article_title);
            itemView.setOnClickListener(this);
        }

        void bindArticle(ArticleModel article) {
            mTitle.setText(article.getTitle());
            // The large image fills the card better; the thumbnail is the fallback.
            if (article.hasImage()) {
                String path = article.getImage().getLarge() != null
                        ? article.getImage().getLarge() : article.getImage().getThumbnail();
                SmartImageLoader loader = new SmartImageLoader(mContext);
                loader.setPlaceHolder(R.drawable.empty_news_image);
                loader.load(UrlUtils.autoSchemaUrl(path), mImage);
            } else {
                // Setting the placeholder explicitly stops a recycled card from keeping the
                // previous article's image.
                mImage.setImageResource(R.drawable.empty_news_image);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or before a
            // pending layout update; taps in that state are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mClickListener.recyclerViewListClicked(mArticles.get(position), v, position);
            }
        }
    }
}
