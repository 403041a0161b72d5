/*
 * A frame layout that fetches a ranking from the REST API and shows it in a single-column
 * RecyclerView, wrapped by a DynamicBox that switches between the loading, error, empty and
 * content states. The ranking type and object id come from XML attributes or setters.
 * onFinishInflate builds the list and the box, then calls run, which picks one of three API calls
 * by type. Results arrive on the main thread, where inflateContent uses a flat adapter for one
 * group or a sectioned adapter for several, while errors map to the exception or empty view. run
 * uses mBox, so it depends on onFinishInflate having built it.
 */
package com.selvedor.components.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AppUtils;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.CompetitionGroup;
import com.selvedor.common.Models.CompetitionRanking;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.RtlGridLayoutManager;
import com.selvedor.common.interfaces.onContentReady;
import com.selvedor.components.ranking.adapters.CompetitionGroupSectionAdapter;
import com.selvedor.components.ranking.adapters.CompetitionTeamsAdapter;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankingComponent extends FrameLayout {

    private final String TAG = getClass().getSimpleName();

    /**
     * Key under which the empty-content view is registered with the box and later shown; both
     * calls must use the same string.
     */
    private static final String EXCEPTION_EMPTY_CONTENT = "EXCEPTION_EMPTY_CONTENT";
    private LayoutInflater mInflater;
    private DynamicBox mBox;
    private RecyclerView mRecyclerView;
    private onContentReady mCallback;
    private String mObjectId;
    /**
     * Stays null unless the attribute or setter sets it; run then falls through to the competition
     * ranking call.
     */
    private TYPES mRankingType;
    /**
     * Hex colour string that is only filled with the main app colour when still empty at
     * inflation, so a value set before onFinishInflate is kept.
     */
    private String mHeaderTextColor;

    public RankingComponent(Context context) {
        super(context);

        // Setup is skipped in the layout editor preview.
        if (!isInEditMode()) {
            initView();
        }
    }


    public RankingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Reads rc_type, then recycles the typed array, which must not be used after recycle.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RankingComponentAttrs, 0, 0);
            initAttributesArray(a);
            a.recycle();
            initView();
        }
    }

    public void setHeaderTextColor(String headerTextColor) {
        mHeaderTextColor = headerTextColor;
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // setLayoutDirection exists only from API 17; the component itself is forced left-to-right
        // while the list uses RtlGridLayoutManager.
        if (Build.VERSION.SDK_INT >= 17) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column.
        mRecyclerView.setLayoutManager(new RtlGridLayoutManager(getContext(), 1));
        addView(mRecyclerView);

        // The box overlays the recycler view and starts in the loading state until a result or
        // error arrives.
        mBox = new DynamicBox(getContext(), mRecyclerView);
        mBox.showLoadingLayout();
        // A tap on the box, such as on the exception layout, repeats the whole request.
        mBox.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                run();
            }
        });

        // Inflated without a parent and registered under the key so the empty cases can show it.
        View exception_empty = mInflater.inflate(R.layout.exception_empty_match_list, null);
        mBox.addCustomView(exception_empty, EXCEPTION_EMPTY_CONTENT);

        if (TextUtils.isEmpty(mHeaderTextColor)) {
            mHeaderTextColor = AppUtils.colorResourceAsString(ContextCompat.getColor(getContext(), R.color.main_app_color));
        }

        // The load starts here, so the id and type must be set before inflation ends; otherwise
        // run has to be called again afterwards.
        run();
    }

    /**
     * With an empty or null id, the loading layout stays visible and no request is made.
     */
    public void run() {
        mBox.showLoadingLayout();
        if (!TextUtils.isEmpty(mObjectId)) {
            if (mCallback != null) {
                // The callback is told with two nulls that loading has begun, before any data
                // exists.
                mCallback.onContentReady(null, null);
            }
            Observable<CompetitionRanking> competitionRankingObservable;
            // TEAM_RANKING calls getTeamsRanking, COUNTRY_RANKING calls getCompetition with the
            // current season from PhoneModule, and anything else, including null, calls
            // getCompetitionRanking.
            if (mRankingType == TYPES.TEAM_RANKING) {
                competitionRankingObservable = RestClient.getApi().getTeamsRanking(mObjectId);
            } else if (mRankingType == TYPES.COUNTRY_RANKING) {
                competitionRankingObservable = RestClient.getApi().getCompetition(mObjectId, PhoneModule.getInstance(getContext()).getCurrentSeason());
            } else {
                competitionRankingObservable = RestClient.getApi().getCompetitionRanking(mObjectId);
            }

            // The request runs on the io scheduler and its callbacks come back on the main thread.
            competitionRankingObservable.observeOn(AndroidSchedulers
                    .mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<CompetitionRanking>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // RequestFailure classifies the error: only a 404 shows the empty
                            // view, and every other case shows the exception layout, whose tap
                            // retries.
                            new RequestFailure(e, new RequestFailure.ErrorCallback() {
                                @Override
                                public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                    mBox.showExceptionLayout();
                                }

                                @Override
                                public void on404() {
                                    mBox.showCustomView(EXCEPTION_EMPTY_CONTENT);
                                }

                                @Override
                                public void onNetworkIssue() {
                                    mBox.showExceptionLayout();
                                }

                                @Override
                                public void onUnknownError() {
                                    mBox.showExceptionLayout();
                                }
                            });

                            // Every failure is also logged under the "Ranking" label with the
                            // error message.
                            new CrashModule().log("Ranking", e.getMessage());
                        }

                        @Override
                        public void onNext(final CompetitionRanking competitionRanking) {
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    inflateContent(competitionRanking);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Picks the view from the group list: null or empty list shows the empty view, one group with
     * at least one team gets a flat adapter, one group with no teams shows the empty view, and two
     * or more groups get section headers.
     */
    private void inflateContent(CompetitionRanking competitionRanking) {
        if (competitionRanking.getGroupsList() != null) {
            if (competitionRanking.getGroupsList().size() == 1) {
                // no need use Section Adapter
                // because we have only one element
                if (competitionRanking.getGroupsList().get(0).getTeamsList() != null && competitionRanking.getGroupsList().get(0).getTeamsList().size() > 0) {
                    RecyclerView.Adapter adapter = new CompetitionTeamsAdapter(getContext(), competitionRanking.getGroupsList(), new RecyclerViewClickListener() {
                        @Override
                        public void recyclerViewListClicked(Object object, View v, int position) {
                            // Per item click event
                        }
                    });

                    mRecyclerView.setAdapter(adapter);
                    mBox.hideAll();
                } else {
                    mBox.showCustomView(EXCEPTION_EMPTY_CONTENT);
                }

            } else if (competitionRanking.getGroupsList().size() > 1) {

                List<CompetitionGroupSectionAdapter.Section> adapterList = new ArrayList<>();
                int i = 0;
                for (CompetitionGroup group : competitionRanking.getGroupsList()) {
                    // Each section carries its index in the group list, so groups A, B, C give
                    // sections 0, 1 and 2 with their ids and titles.
                    adapterList.add(new CompetitionGroupSectionAdapter.Section(i, group.getId(), group.getTitle()));
                    i++;
                }

                // The base adapter receives every group; the section adapter places the headers
                // around its rows.
                CompetitionTeamsAdapter baseAdapter = new CompetitionTeamsAdapter(getContext(), competitionRanking.getGroupsList(), new RecyclerViewClickListener() {
                    @Override
                    public void recyclerViewListClicked(Object object, View v, int position) {
                        // Per item click event
                    }
                });


                // The array is sized to the list so toArray fills it instead of allocating a new
                // one.
                CompetitionGroupSectionAdapter.Section[] dummy = new CompetitionGroupSectionAdapter.Section[adapterList.size()];
                CompetitionGroupSectionAdapter mSectionedAdapter = new CompetitionGroupSectionAdapter(getContext(), mRecyclerView, baseAdapter);
                mSectionedAdapter.setSections(adapterList.toArray(dummy));
                mRecyclerView.setAdapter(mSectionedAdapter);

                mBox.hideAll();
            } else {
                mBox.showCustomView(EXCEPTION_EMPTY_CONTENT);
            }

        } else {
            mBox.showCustomView(EXCEPTION_EMPTY_CONTENT);
        }
    }


    public void setCallback(onContentReady callback) {
        mCallback = callback;
    }

    /**
     * Maps 1 to COMPETITION_RANKING, 2 to TEAM_RANKING and 3 to COUNTRY_RANKING; any other value
     * throws during construction, and a missing attribute leaves the type unchanged.
     */
    private void initAttributesArray(TypedArray a) {
        if (a.hasValue(R.styleable.RankingComponentAttrs_rc_type)) {
            int value = a.getInt(R.styleable.RankingComponentAttrs_rc_type, 1);
            switch (value) {
                case 1:
                    mRankingType = TYPES.COMPETITION_RANKING;
                    break;
                case 2:
                    mRankingType = TYPES.TEAM_RANKING;
                    break;
                case 3:
                    mRankingType = TYPES.COUNTRY_RANKING;
                    break;
                default:
                    throw new IllegalArgumentException("Ranking type [" + value + "] is not supported !");

            }
        }
    }


    public String getObjectId() {
        return mObjectId;
    }

    /**
     * Changing the id does not reload anything; run must be called to fetch the new ranking.
     */
    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }

    public TYPES getRankingType() {
        return mRankingType;
    }

    public void setRankingType(TYPES rankingType) {
        mRankingType = rankingType;
    }


    /**
     * The declaration order differs from the attribute numbers, so an ordinal does not equal the
     * rc_type value.
     */
    public enum TYPES {
        COMPETITION_RANKING,
        COUNTRY_RANKING,
        TEAM_RANKING
    }

}
