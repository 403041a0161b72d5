package com.selvedor.components.videos.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.Adapters.AdsViewHolder;
import com.selvedor.common.AdsModule;
import com.selvedor.common.Models.AdsBannerModel;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.videos.R;

import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Rows of a video list: one row per VideoModel (image, title, relative date) and a native ad row
 * per AdsBannerModel. Only video rows report clicks.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_ADS = 2;

    public List<IMixedType> getItems() {
        return mVideosList;
    }

    private List<IMixedType> mVideosList = null;
    private Context mContext;
    private PrettyTime mPrettyTime;
    private RecyclerViewClickListener mClickListener;

    public VideosAdapter(Context context, List<IMixedType> videos, RecyclerViewClickListener clickListener) {
        mContext = context;
        // The caller's list is kept by reference and returned by getItems, so the caller appends
        // later pages to it and then notifies this adapter.
        mVideosList = videos;
        mClickListener = clickListener;
        // Relative dates in Arabic, as in the news lists.
        mPrettyTime = new PrettyTime(new Locale("ar"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ADS) {
            // Ad rows need an Activity, so this adapter must be built with an Activity context.
            return new AdsViewHolder(new AdsModule((Activity) mContext).setIsNative(true)
                    .setSize(AdsModule.ADSIZE.MEDIUM_BANNER)
                    .wrapIt()
                    .build()
                    .setPadding()
                    .getAdsWrapper());
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_news_item, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows are fully built when their holder is created.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bindVideo((VideoModel) mVideosList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mVideosList.get(position) instanceof AdsBannerModel ? TYPE_ADS : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        return mVideosList.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImage;
        TextView mTitle;
        TextView mDate;
        TextView mLabel;

        public VideoViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.article_image);
            mTitle = (TextView) itemView.findViewById(R.id.article_title);
            mDate = (TextView) itemView.findViewById(R.id.article_date);
            mLabel = (TextView) itemView.findViewById(R.id.article_sample);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            if (position >= 0 && position < mVideosList.size()) {
                mClickListener.recyclerViewListClicked(mVideosList.get(position), v, position);
            }
        }

        public void bindVideo(VideoModel video) {
            mTitle.setText(video.getTitle());

            // The thumbnail is preferred over the large image; the placeholder is used when
            // neither exists.
            if (video.hasImage()) {
                SmartImageLoader loader = new SmartImageLoader(mContext);
                loader.setPlaceHolder(R.drawable.empty_news_image);
                String path = video.getImage().getThumbnail() != null
                        ? video.getImage().getThumbnail() : video.getImage().getLarge();
                loader.load(path, mImage);
            } else {
                mImage.setImageResource(R.drawable.empty_news_image);
            }

            if (video.getPublicationDate() != null) {
                mDate.setText(mPrettyTime.format(video.getPublicationDate()));
            } else {
                mDate.setText("");
            }

            if (mLabel != null) {
                mLabel.setText(mContext.getString(R.string.feed_item_video));
                mLabel.setVisibility(View.VISIBLE);
            }
        }
    }

}
