package ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.selvedor.api.RestClient;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.videos.adapters.VideosAdapter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;

/**
 * The videos related to the one on screen: a title above the list of video rows, loaded from the
 * video's related_newsfeed url. A tap opens that video's page. The view hides itself when there is
 * no url, the request fails or nothing comes back.
 */
public class RelatedVideosView extends RelatedItemsView<VideoModel> {

    public RelatedVideosView(Context context) {
        this(context, null);
    }

    public RelatedVideosView(Context context, AttributeSet attrs) {
        super(context, attrs, "Related videos");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected Observable<List<VideoModel>> request(String url) {
        return RestClient.getApi().getRelatedVideos(url);
    }

    @Override
    protected void show(List<VideoModel> videos) {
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
    }
}
