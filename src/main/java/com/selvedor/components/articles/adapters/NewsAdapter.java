/*
 * Renders a mixed feed in a RecyclerView, picking one of three row kinds for each item by its
 * model class: lead article, normal article or a native medium ad banner. getItemViewType maps
 * each item to a code, onCreateViewHolder switches on that code to inflate a layout or build an ad
 * wrapper, and onBindViewHolder then fills only the article rows. Both article holders use the
 * adapter's list, Arabic PrettyTime formatter and click listener. Clicks are reported with the
 * item at the row's layout position. The list passed in is stored by reference, so callers
 * changing it must notify the adapter.
 */
package com.selvedor.components.articles.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.Adapters.AdsViewHolder;
import com.selvedor.common.AdsModule;
import com.selvedor.common.Models.AdsBannerModel;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.LeadArticleModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.articles.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.ocpsoft.prettytime.PrettyTime;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<IMixedType> getItems() {
        return mArticlesList;
    }

    /**
     * Backing list shared with callers through getItems; getItemCount, getItemViewType, binding
     * and click handling all index into it.
     */
    private List<IMixedType> mArticlesList = null;
    private Context mContext;
    private PrettyTime mPrettyTime;
    private RecyclerViewClickListener mClickListener;
    /**
     * Maps a feed item type key to a localized label, shown for normal articles that have no
     * country name; "highlight" reuses the match label.
     */
    private Map<String, String> mTypes = new HashMap<>();

    public NewsAdapter(Context context, List<IMixedType> articles, RecyclerViewClickListener clickListener) {
        mContext = context;
        mArticlesList = articles;
        mClickListener = clickListener;
        // Formats publish dates as relative phrases in Arabic for both row kinds.
        mPrettyTime = new PrettyTime(new Locale("ar"));
        mTypes.put("video", mContext.getString(R.string.feed_item_video));
        mTypes.put("article", mContext.getString(R.string.feed_item_news));
        mTypes.put("match", mContext.getString(R.string.feed_item_match));
        mTypes.put("highlight", mContext.getString(R.string.feed_item_match));
    }

    // View types: 0 = article, 1 = lead article, 2 = ad banner
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        // The int argument is the view type returned by getItemViewType, not an adapter position:
        // 2 builds an ad, 1 a lead article, anything else a normal article.
        switch (position) {
            case 2:
                // The context is cast to Activity here, so an adapter whose list holds ad items
                // must be created with an Activity context or this throws ClassCastException.
                viewHolder = new AdsViewHolder(new AdsModule((Activity) mContext).setIsNative(true)
                        .setSize(AdsModule.ADSIZE.MEDIUM_BANNER)
                        .wrapIt()
                        .build()
                        .setPadding()
                        .getAdsWrapper());
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_lead_article, viewGroup, false);
                viewHolder = new LeadArticleViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_news_item, viewGroup, false);
                viewHolder = new NormalArticleViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows need no binding because their view is complete when created; every other item is
        // cast to ArticleModel.
        if (!(mArticlesList.get(position) instanceof AdsBannerModel)) {
            ArticleModel article = (ArticleModel) mArticlesList.get(position);
            // The holder's class, fixed by the view type, decides which bind method fills the row.
            if (holder instanceof LeadArticleViewHolder) {
                ((LeadArticleViewHolder) holder).bindLeadArticle(article);
            } else {
                ((NormalArticleViewHolder) holder).bindNormalArticle(article);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The lead test runs before the ArticleModel test, so a lead item that is also an
        // ArticleModel gets type 1 rather than 0; any item that is neither becomes type 2.
        if (mArticlesList.get(position) instanceof LeadArticleModel) {
            return 1;
        } else if (mArticlesList.get(position) instanceof ArticleModel) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return mArticlesList.size();
    }

    class NormalArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImage;
        TextView mTitle;
        TextView mDate;
        TextView mSample;

        public NormalArticleViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.article_image);
            mTitle = (TextView) itemView.findViewById(R.id.article_title);
            mDate = (TextView) itemView.findViewById(R.id.article_date);
            mSample = (TextView) itemView.findViewById(R.id.article_sample);

            itemView.setOnClickListener(this);
        }

        public int getArticlePosition() {
            return this.getLayoutPosition();
        }

        @Override
        public void onClick(View v) {
            int position = getArticlePosition();
            // A row that is being removed or awaiting layout reports NO_POSITION, and the click is
            // dropped instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Object object = mArticlesList.get(position);
            mClickListener.recyclerViewListClicked(object, v, position);
        }

        public void bindNormalArticle(ArticleModel article) {
            mTitle.setText(article.getTitle());

            // Image choice falls back from thumbnail to large image to the placeholder drawable.
            // Setting the drawable explicitly also clears an image left on a recycled row.
            if (article.getImage() != null) {
                SmartImageLoader loader = new SmartImageLoader(mContext);
                loader.setPlaceHolder(R.drawable.empty_news_image);
                if (article.getImage().getThumbnail() != null) {
                    loader.load(article.getImage().getThumbnail(), mImage);
                } else if (article.getImage().getLarge() != null) {
                    loader.load(article.getImage().getLarge(), mImage);
                } else {
                    mImage.setImageResource(R.drawable.empty_news_image);
                }
            } else {
                mImage.setImageResource(R.drawable.empty_news_image);
            }

            if (article.getPublishedDate() != null) {
                mDate.setText(mPrettyTime.format(article.getPublishedDate()));
            } else {
                // Cleared so a recycled row does not keep an earlier article's date.
                mDate.setText("");
            }

            // The label falls back from the country name to the type label; if neither exists it
            // is hidden with INVISIBLE, which keeps its space in the layout. For example, an item
            // with no country and type "highlight" shows the match label.
            if (article.getCountry() != null && !TextUtils.isEmpty(article.getCountry().getName())) {
                mSample.setText(article.getCountry().getName());
                mSample.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(article.getType())) {
                try {
                    mSample.setText(mTypes.get(article.getType()));
                    mSample.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    mSample.setVisibility(View.INVISIBLE);
                }
            } else {
                mSample.setVisibility(View.INVISIBLE);
            }
        }
    }

    class LeadArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mArticleTitle;
        private TextView mArticleDescription;
        private ImageView mArticleImage;

        public LeadArticleViewHolder(View itemView) {
            super(itemView);
            mArticleTitle = (TextView) itemView.findViewById(R.id.lead_article_title);
            mArticleDescription = (TextView) itemView.findViewById(R.id.lead_article_description);
            mArticleImage = (ImageView) itemView.findViewById(R.id.lead_article_image);
            itemView.setOnClickListener(this);
        }

        public int getArticlePosition() {
            return this.getLayoutPosition();
        }

        public void bindLeadArticle(ArticleModel article) {
            mArticleTitle.setText(article.getTitle());
            // Builds the description as the country name, then the Arabic comma and the relative
            // date. For example, country X with a date gives "X، " followed by the relative time.
            if (article.getCountry() != null) {
                mArticleDescription.setText(article.getCountry().getName());
            } else {
                mArticleDescription.setText("");
            }
            if (article.getPublishedDate() != null) {
                mArticleDescription.setText(mArticleDescription.getText() + "، " + mPrettyTime.format(article.getPublishedDate()));
            }
            SmartImageLoader loader = new SmartImageLoader(mContext);
            // Priority 2 is requested only when a large image exists; without an image object,
            // load receives null.
            if (article.getImage() != null && article.getImage().getLarge() != null) {
                loader.setPriority(2);
            }
            loader.load(article.getImage() != null ? article.getImage().getLarge() : null, mArticleImage);
        }

        @Override
        public void onClick(View v) {
            // Same guard as the normal row: clicks on rows without a valid layout position are
            // ignored.
            int position = getArticlePosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Object object = mArticlesList.get(position);
            mClickListener.recyclerViewListClicked(object, v, position);
        }
    }

}
