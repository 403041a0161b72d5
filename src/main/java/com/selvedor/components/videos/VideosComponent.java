/*
 * A vertical view that loads a paged list of videos for a tag and sport, mixes ad banners into it,
 * and shows loading, error and offline states through DynamicBox. onFinishInflate builds the list
 * and the refresh and retry handlers, so it must run before run(). run() requests mCurrentPage:
 * page 0 replaces the list, while later pages asked for by the endless-scroll listener are
 * appended. Only one request is live at a time, since a new run() cancels the previous one, and
 * detaching from the window cancels it and reloads on reattach.
 */
package com.selvedor.components.videos;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AppUtils;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.AdsBannerModel;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.Network;
import com.selvedor.common.Utils.EndlessRecyclerOnScrollListener;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.RtlGridLayoutManager;
import com.selvedor.common.interfaces.IMixedType;
import com.selvedor.components.videos.adapters.VideosAdapter;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideosComponent extends LinearLayout {


    private final String TAG = getClass().getSimpleName();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mVideosRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideosAdapter mAdapter;
    private DynamicBox mBox;
    /**
     * 0 marks a fresh load and is sent to the API as no page at all; any higher value is sent as
     * that page number.
     */
    private int mCurrentPage = 0;
    private String mSportName;
    private String mTagName;
    private boolean mIsTablet = false;
    private Context mContext;
    private Subscription mSubscription;
    /**
     * Set only when detaching cancelled a request still in flight, so onAttachedToWindow repeats
     * it.
     */
    private boolean mReloadOnAttach = false;

    public VideosComponent(Context context) {
        super(context);
        mContext = context;
        // isInEditMode is true in the layout editor, where the layout is not inflated into this
        // view.
        if (!isInEditMode()) {
            initView();
        }
    }

    public VideosComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    public void setTagName(String tagName) {
        mTagName = tagName;
    }

    public void setSportName(String sportName) {
        mSportName = sportName;
    }

    /**
     * Inflates the views in the layout.
     *
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.videos_component, this);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // On tablets the list is a two-column grid: the span lookup gives each video one column
        // and every other item, such as an ad banner, both columns.
        mIsTablet = getContext().getResources().getBoolean(R.bool.isTablet);

        if (!mIsTablet) {
            mLayoutManager = new LinearLayoutManager(getContext());
        } else {
            mLayoutManager = new RtlGridLayoutManager(mContext, 2);

            ((RtlGridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object item = mAdapter.getItems().get(position);
                    if (item instanceof VideoModel) {
                        return 1; // one column
                    }
                    return 2; // full width
                }
            });
        }
        mVideosRecyclerView = (RecyclerView) findViewById(R.id.videos_recycler_view);
        mVideosRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.videos_swipeRefresh);
        mSwipeRefreshLayout.setEnabled(true);
        // DynamicBox overlays its state layouts on the swipe layout; tapping it retries from the
        // first page, as a pull to refresh does.
        mBox = new DynamicBox(mContext, mSwipeRefreshLayout);
        mBox.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReloadOnAttach) {
            mReloadOnAttach = false;
            // mCurrentPage still holds the page that was pending at detach, so the same page is
            // requested again.
            run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mReloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only rewinds the page; nothing is reloaded until run() is called.
     */
    public void reset() {
        mCurrentPage = 0;
    };

    public void run() {

        // Only a first-page load shows the loading layout; appended pages keep the list visible
        // and use the swipe spinner set by onLoadMore.
        if (mCurrentPage == 0) {
            mBox.showLoadingLayout();
            mVideosRecyclerView.setAdapter(null); // clear the list while the first page loads
        }
        // Cancelling the earlier request stops an older, slower response from landing after a
        // newer one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Page 0 is sent as null, while mCurrentPage 2 asks for page 2. The request runs on the io
        // scheduler and results are delivered on the main thread.
        mSubscription = RestClient.getApi().getVideos(mTagName, mSportName, mCurrentPage > 0 ? mCurrentPage : null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<VideoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // RequestFailure sorts the error into one of four callbacks. Only a
                        // network problem gets the offline layout, the others show the error
                        // layout, and the refresh spinner stops either way.
                        new RequestFailure(e, new RequestFailure.ErrorCallback() {
                            @Override
                            public void onErrorIdentified(List<RequestFailure.RestError> errors) {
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

                            @Override
                            public void on404() {
                                mBox.showExceptionLayout();
                            }
                        });
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(final List<VideoModel> videoModels) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inflateContent(mCurrentPage > 0, videoModels);
                            }
                        });
                    }
                });

    }

    private void inflateContent(Boolean isLoadMore, List<VideoModel> videos) {
        // if we just want to add entries to  the list
        if (isLoadMore) {
            List<IMixedType> adListItem = new ArrayList<>();
            adListItem.addAll(videos);


            // Banners are added only when ads are enabled and the device is online. An appended
            // page gets at most one banner, at index 6. On a tablet a page of exactly 6 videos
            // gets it at the end, while a phone needs 7 or more, so the banner always has a video
            // after it.
            if (AppUtils.isAdsEnabled() && Network.getInstance(getContext()).isConnected()) {
                if (mIsTablet && adListItem.size() >= 6) {
                    adListItem.add(6, new AdsBannerModel());
                } else if (adListItem.size() > 6) { // only add the ad when the page has more than 6 items
                    adListItem.add(6, new AdsBannerModel());
                }
            }
            // New items go after everything already shown, including earlier banners, and the
            // whole list is redrawn.
            mAdapter.getItems().addAll(adListItem);
            mAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {

            // An empty first page is shown as the error layout rather than an empty list; run()
            // already detached the old adapter when this load began.
            if (videos == null || videos.size() == 0) {
                mBox.showExceptionLayout();
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                List<IMixedType> listItem = new ArrayList<>();
                listItem.addAll(videos);
                if (AppUtils.isAdsEnabled() && Network.getInstance(getContext()).isConnected()) {
                    // Inserting at 3 first shifts the later items. With 10 videos, the second
                    // banner lands after v7, leaving 5 videos between the two banners. A short
                    // list (a filter) gets only the banners its size allows.
                    if (listItem.size() >= 3) listItem.add(3, new AdsBannerModel());
                    if (listItem.size() >= 9) listItem.add(9, new AdsBannerModel());
                }

                // Each first page builds a fresh adapter and scroll listener, so paging restarts
                // with them. A click asks DispatchSender to open the video page, with the video
                // wrapped as a parcel.
                mAdapter = new VideosAdapter(mContext, listItem, new RecyclerViewClickListener() {
                    @Override
                    public void recyclerViewListClicked(Object item, View v, int position) {
                        VideoModel video = ((VideoModel) item);

                        DispatchSender dispatchSender = new DispatchSender(mContext);
                        dispatchSender.setClassName("BROADCAST_PLEASE_OPEN_VIDEO_PAGE")
                                .setParcelableExtra("EXTRA_VIDEO_OBJECT", Parcels.wrap(video))
                                .setOrigin("videos_list")
                                .send();
                    }
                });
                mVideosRecyclerView.setAdapter(mAdapter);

                // The listener hands its own page count to mCurrentPage and calls run(), which
                // appends the result as long as that count is above 0.
                mVideosRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mCurrentPage = current_page;
                        run();
                    }
                });
                mBox.hideAll();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
