/*
 * Shows competitions in a grid grouped under area headers, loaded from the REST API. run() shows a
 * loading state, cancels any earlier request and fetches the list on an IO thread. onNext hands
 * the list to inflateContent, which groups it by area, computes section offsets and installs a
 * sectioned adapter. onError maps the failure to a DynamicBox error or offline layout. The child
 * views are looked up in onFinishInflate, so run() must only be called after it; detaching cancels
 * an unfinished request and reattaching restarts it.
 */
package com.selvedor.components.competitions;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.Comparators.CompetitionComparator;
import com.selvedor.common.CompetitionUtils;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.RtlGridLayoutManager;
import com.selvedor.components.competitions.adapters.SectionedGridRecyclerViewAdapter;
import com.selvedor.components.competitions.adapters.SectionedGridRecyclerViewAdapter.Section;
import com.selvedor.components.competitions.adapters.SimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompetitionsComponent extends LinearLayout {

    private final String TAG = getClass().getSimpleName();
    private RecyclerView mCompetitionsRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DynamicBox mBox;
    /**
     * Cast to Activity in the request callbacks, so this view must be created with an Activity
     * context.
     */
    private Context mContext;
    private boolean mIsTablet;
    private Subscription mSubscription;
    /**
     * Set only when detaching cancelled a request that was still subscribed, so the next attach
     * reloads it.
     */
    private boolean mReloadOnAttach;

    /**
     * When built in code, no XML inflation triggers onFinishInflate, so the constructor calls it
     * itself to look up the child views and wire their listeners.
     */
    public CompetitionsComponent(Context context) {
        super(context);
        mContext = context;

        // In edit mode (layout preview) inflation and the view lookup are skipped.
        if (!isInEditMode()) {
            initView();
            onFinishInflate();
        }
    }

    /**
     * When inflated from XML, the framework calls onFinishInflate after inflation, so only the
     * layout is inflated here.
     */
    public CompetitionsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode())
            initView();
    }

    private void initView() {
        // Inflates into this view (attach to root), so findViewById on this component later finds
        // the recycler and refresh views.
        LayoutInflater.from(mContext).inflate(R.layout.competitions_component, this);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void run() {
        Log.d(TAG, "Run Competitions Component");
        mBox.showLoadingLayout();
        // Removing the adapter clears the old grid while the new load is shown.
        mCompetitionsRecyclerView.setAdapter(null);

        // Dropping the previous subscription keeps an older response from overwriting the result
        // of a newer refresh.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        // The network call runs on the IO scheduler and results are observed on the main thread;
        // the argument is passed as the string "100".
        mSubscription = RestClient.getApi().getCompetitions(100 + "").observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<CompetitionModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Network problems show the offline layout and every other
                                // identified failure shows the generic exception layout.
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
                                // The refresh spinner is stopped whichever error callback ran.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });

                    }

                    @Override
                    public void onNext(final List<CompetitionModel> competitionModels) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inflateContent(competitionModels);

                            }
                        });
                    }
                });

    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a subscription that is still subscribed is cancelled and flagged, so a finished
        // load is not fetched again on reattach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mReloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReloadOnAttach) {
            // The flag is cleared before run() so this reload happens once per detach.
            mReloadOnAttach = false;
            run();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIsTablet = getContext().getResources().getBoolean(R.bool.isTablet);

        mCompetitionsRecyclerView = (RecyclerView) findViewById(R.id.competitions_recyclerView);
        mCompetitionsRecyclerView.setHasFixedSize(true);
        // Phones get a 3-column grid and tablets a 5-column grid, chosen by the isTablet resource.
        if (!mIsTablet) {
                mCompetitionsRecyclerView.setLayoutManager(new RtlGridLayoutManager(mContext, 3));
            } else {
                mCompetitionsRecyclerView.setLayoutManager(new RtlGridLayoutManager(mContext, 5));
            }

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.competitions_swipeRefresh);
        mSwipeRefreshLayout.setEnabled(true);
        // DynamicBox shows its loading, error and offline states over the refresh layout; its
        // click listener reruns the whole load as a retry.
        mBox = new DynamicBox(mContext, mSwipeRefreshLayout);
        mBox.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                run();
            }
        });
        mBox.showLoadingLayout();

        // Pull-to-refresh uses the same run() path, which also cancels any request already
        // running.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                run();
            }
        });
    }

    private void inflateContent(final List<CompetitionModel> response) {

        // A null or empty list is shown as an error, not as an empty grid.
        if (response == null || response.size() == 0) {
            mBox.showExceptionLayout();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            int offset = 0;
            List<Section> sections = new ArrayList<>();

            TreeMap<String, List<CompetitionModel>> tree = CompetitionUtils.groupCompetitionsByAreaId(response);
            List<CompetitionModel> competitionModels = new ArrayList<>();

            // One section per area, starting at the index of its first competition
            for (Map.Entry<String, List<CompetitionModel>> entry : tree.entrySet()) {
                List<CompetitionModel> items = entry.getValue();
                // TreeMap iterates areas in key order. With areas holding 4 and 2 competitions,
                // sections start at 0 and 4 and offset ends at 6, matching positions in the flat
                // competitionModels list.
                sections.add(new Section(offset, items.get(0).getArea()));
                offset = offset + items.size();
                // Sorting within an area does not change its size, so the offset computed above
                // stays valid.
                Collections.sort(items, new CompetitionComparator() );
                competitionModels.addAll(items);
            }
            final SimpleAdapter mSimpleAdapter = new SimpleAdapter(mContext, competitionModels, new RecyclerViewClickListener() {
                @Override
                public void recyclerViewListClicked(Object item, View view, int position) {
                    CompetitionModel competition = (CompetitionModel) item;
                    // A tap sends a dispatch carrying the chosen competition wrapped by Parceler,
                    // with origin competitions_list.
                    new DispatchSender(mContext)
                            .setClassName("BROADCAST_PLEASE_OPEN_COMPETITION_PAGE")
                            .setParcelableExtra("EXTRA_COMPETITION_OBJECT", Parcels.wrap(competition))
                            .setOrigin("competitions_list")
                            .send();
                }
            });
            // Typed array only so that toArray returns Section[].
            Section dummy[] = new Section[sections.size()];
            SectionedGridRecyclerViewAdapter mSectionedAdapter = new
                    SectionedGridRecyclerViewAdapter(mContext,
                    R.layout.template_competition_section, mCompetitionsRecyclerView, mSimpleAdapter);
            // Sections are set before the adapter is attached to the recycler.
            mSectionedAdapter.setSections(sections.toArray(dummy));
            mCompetitionsRecyclerView.setAdapter(mSectionedAdapter);
            // Hides the loading and error overlays so the grid is visible.
            mBox.hideAll();
            mSwipeRefreshLayout.setRefreshing(false);

        }


    }

}
