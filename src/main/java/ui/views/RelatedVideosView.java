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
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.videos.adapters.VideosAdapter;
import com.ixnodor.selvedor.R;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * The videos related to the one on screen: a title above the list of video rows, loaded from the
 * video's related_newsfeed url. A tap opens that video's page. The view hides itself when there is
 * no url, the request fails or nothing comes back.
 */
public class RelatedVideosView extends LinearLayout {

    private String mUrl;
    private RecyclerView mRecyclerView;

    public RelatedVideosView(Context context) {
        super(context);
        initView();
    }

    public RelatedVideosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        buildTitle();

        mRecyclerView = new RecyclerView(getContext());
        // The list sits inside the page's own scrolling, so it does not scroll by itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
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
        title.setText("Related videos");
        if (!isInEditMode())
            title.setTypeface(TypefaceUtils.load(getContext().getResources().getAssets(), getContext().getString(com.selvedor.api.R.string.FONT_REGULAR)));
        addView(title, params);
    }

    /**
     * The related_newsfeed url of the video. It is read when run is called.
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
        RestClient.getApi().getRelatedVideos(mUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onNext(List<VideoModel> videos) {
                        inflateContent(videos);
                    }
                });
    }

    private void inflateContent(List<VideoModel> videos) {
        if (videos == null || videos.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        List<IMixedType> items = new ArrayList<IMixedType>(videos);
        mRecyclerView.setAdapter(new VideosAdapter(getContext(), items, new RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(Object item, View v, int position) {
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_VIDEO_PAGE")
                        .setParcelableExtra("EXTRA_VIDEO_OBJECT", Parcels.wrap((VideoModel) item))
                        .setOrigin("related_videos")
                        .send();
            }
        }));
        setVisibility(VISIBLE);
    }
}
