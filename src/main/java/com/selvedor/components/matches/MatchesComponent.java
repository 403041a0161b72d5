/*
 * A LinearLayout that loads football matches through RxJava requests from RestClient and shows
 * them in a RecyclerView inside a SwipeRefreshLayout, with a DynamicBox switching between loading,
 * error, offline and empty views. The listing type and display flags come from XML attributes in
 * the constructor, and onFinishInflate later wires the views based on them. run() picks a request
 * for the listing type, runs it on the io scheduler and passes the result to inflateContent or
 * inflateBettingContent, which build the adapter and insert ad placeholders. The ids read by run()
 * must be set before it is called, and mContext must be an Activity because results are posted
 * through runOnUiThread. One subscription is kept in mSubscription; it is cancelled before each
 * new request and on detach, and a cancelled load is repeated on reattach.
 */
package com.selvedor.components.matches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AppUtils;
import com.selvedor.common.BackgroundDataHandler;
import com.selvedor.common.Comparators.CompetitionComparator;
import com.selvedor.common.CrashModule;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.MatchUtils;
import com.selvedor.common.MatchesModule;
import com.selvedor.common.Models.AdsBannerModel;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.UserBettingModel;
import com.selvedor.common.Network;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.RtlGridLayoutManager;
import com.selvedor.common.interfaces.IMatchType;
import com.selvedor.common.interfaces.onMatchesSelectorReady;
import com.selvedor.components.component_matches.R;
import com.selvedor.components.matches.adapters.CalendarMatchAdapter;
import com.selvedor.components.matches.adapters.CalendarMatchSection;
import com.selvedor.components.user.UserModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MatchesComponent extends LinearLayout implements RecyclerViewClickListener, onMatchesSelectorReady {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Tags under which custom views are registered on the DynamicBox: the empty-list view is shown
     * by showFailure on a 404, and the not-available view is shown when a request returns no
     * matches.
     */
    private static final String TAG_MATCHES_EMPTY_LIST = "TAG_MATCHES_EMPTY_LIST";
    private static final String TAG_MATCHES_NOT_AVAILABLE = "no_matches";

    private RecyclerView mMatchesRecyclerView;
    private LinearLayoutManager mLayoutManager;
    CalendarMatchAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DynamicBox mBox;
    /**
     * Defaults only; initAttributesArray overwrites the two display flags from XML, and
     * mIsUpcoming reaches the country request as 1 or 0.
     */
    private boolean mIsUpcoming = true, mShowDateSelector = false,mShowCompetition = true;
    /**
     * Read by run() when it builds the request for the current listing type, so they must be set
     * before run() is called.
     */
    private String mCompetitionId, mTeamId, mGameWeek, mSeasonId,mRoundId;
    private Context mContext;
    Subscription mSubscription;
    /**
     * Set only when the view is detached while a request is still subscribed, so that
     * onAttachedToWindow can restart the load.
     */
    private boolean mReloadOnAttach = false;
    /**
     * Date in the yyyy-MM-dd pattern, sent only by the global request and compared with today's
     * date in isEligibleForCache.
     */
    private String mCurrentDate;
    /**
     * Rebuilt by each grouped inflateContent call; each section holds the list index where its
     * competition's first item starts.
     */
    private List<CalendarMatchSection.Section> mSections;
    MatchesDateSelectorComponent mMatchesDateSelectorComponent;
    CalendarMatchSection  mSectionedAdapter;
    private View mMatchesNotAvailable;
    /**
     * Chosen from the mc_type attribute; GLOBAL_MATCHES is kept when the attribute is absent.
     */
    private TYPES mListingType = TYPES.GLOBAL_MATCHES;
    /**
     * The grouped path of inflateContent appends matches and ads to this list and hands it to the
     * adapter; setMatches can replace it.
     */
    List<IMatchType> mOrderedMatches = new ArrayList<>();
    /**
     * Read from a resource boolean in onFinishInflate; it selects a two-column grid and the span
     * lookup in inflateBettingContent.
     */
    private boolean mIsTablet = false;


    public MatchesComponent(Context context) {
        super(context);
        this.mContext = context;
        // In the layout editor a plain placeholder is drawn instead, so no inflation or network
        // code runs there.
        if (isInEditMode()) displayFakeView();
        else
            initView();
    }

    public MatchesComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MatchesComponentAttrs, 0, 0);
        if (isInEditMode()) {
            displayFakeView();
        } else {
            // Attributes must be read before onFinishInflate runs, because that method uses
            // mShowDateSelector and mListingType to choose views.
            initAttributesArray(array);
            array.recycle();
            initView();
        }
    }

    /**
     * A null week is ignored and the previous value is kept; the week is sent only with the
     * competition request.
     */
    public void setGameWeek(String week) {
        if (week != null) mGameWeek = week;
    }

    /**********************************************************************************************/


    /**
     * {@link onMatchesSelectorReady}
     * Invoked by the {@link MatchesDateSelectorComponent} to let us know that one of its item is clicked.
     */
    @Override
    public void onCompetitionSelected(Object item) {
        // The selector passes back one of the sections built by inflateContent, so the cast holds
        // for items it receives from this component.
        CalendarMatchSection.Section section = (CalendarMatchSection.Section) item;
        // Puts the section's stored start index at the top of the list with zero offset; if the
        // layout manager is not a LinearLayoutManager, nothing scrolls.
        if (mMatchesRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mMatchesRecyclerView.getLayoutManager()).scrollToPositionWithOffset(section.getIndex(), 0);
        }
    }

    private void initView() {
        // Children are inflated directly into this view, so the ids looked up in onFinishInflate
        // come from this layout.
        LayoutInflater.from(mContext).inflate(R.layout.matches_component, this);
        this.setOrientation(VERTICAL);
        // Set current date
        mCurrentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(new Date());
        // setLayoutDirection exists from API 17, so older devices keep their default direction.
        if (Build.VERSION.SDK_INT >= 17) {
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {

            // Tablets get two columns and phones one; inflateBettingContent sets the span of each
            // item on tablets.
            mIsTablet = getContext().getResources().getBoolean(R.bool.isTablet);
            mMatchesRecyclerView = (RecyclerView) findViewById(R.id.matches_recyclerView);
            if (mIsTablet) mLayoutManager = new RtlGridLayoutManager(getContext(), 2);
            else mLayoutManager = new RtlGridLayoutManager(getContext(), 1);
            mMatchesRecyclerView.setLayoutManager(mLayoutManager);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.matches_swipeRefresh);
            // The DynamicBox wraps the refresh layout, and its retry click and the pull-to-refresh
            // gesture both restart the whole load through run().
            mBox = new DynamicBox(mContext, mSwipeRefreshLayout);
            mBox.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    run();
                }
            });
            // Loading stays visible until run() delivers content or an error.
            mBox.showLoadingLayout();
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    run();
                }
            });

            // Custom views must be registered under their tags before showCustomView is called
            // with those tags.
            View exceptionView = LayoutInflater.from(getContext()).inflate(R.layout.exception_empty_match_list, null);
            mBox.addCustomView(exceptionView, TAG_MATCHES_EMPTY_LIST);


            // With the selector enabled, a chosen date replaces mCurrentDate and reloads, and
            // section clicks scroll the list through onCompetitionSelected.
            if (mShowDateSelector) {
                mMatchesDateSelectorComponent = (MatchesDateSelectorComponent) findViewById(R.id.matches_date_selector);
                mMatchesDateSelectorComponent.setOnMatchesSelectorReady(MatchesComponent.this);
                mMatchesDateSelectorComponent.setVisibility(VISIBLE);
                mMatchesDateSelectorComponent.setOnDateChanged(new MatchesDateSelectorComponent.OnDateChanged() {
                    @Override
                    public void DateChanged(String date) {
                        mCurrentDate = date;
                        run();
                    }
                });
            } else {
                // The selector is looked up even when hidden, because run() and inflateContent
                // call setCompetitions on it and would fail if the field stayed null.
                mMatchesDateSelectorComponent = (MatchesDateSelectorComponent) findViewById(R.id.matches_date_selector);
                mMatchesDateSelectorComponent.setVisibility(GONE);
                mMatchesDateSelectorComponent.setOnDateChanged(null);
            }

        /* No Matches */
            if (mListingType == TYPES.BETTING_MATCHES) {
                mMatchesNotAvailable = LayoutInflater.from(getContext()).inflate(R.layout.exception_empty_bettinglist, null);
            } else {
                mMatchesNotAvailable = LayoutInflater.from(getContext()).inflate(R.layout.exception_0_matches, null);
            }
            // With the selector shown, the empty view's button opens the selector so the user can
            // pick another date.
            if (mShowDateSelector) {
                mMatchesNotAvailable.findViewById(R.id.exception_button).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MatchesDateSelectorComponent) findViewById(R.id.matches_date_selector)).performClick();
                    }
                });
            }
            mBox.addCustomView(mMatchesNotAvailable, TAG_MATCHES_NOT_AVAILABLE);
        }
    }

    /**
     * The first level inflater. This will set some variables, but won't start to match the stuff with the UI.
     */
    private void initAttributesArray(TypedArray array) {
        // The XML integer maps to a type in a fixed order that differs from the enum's: for
        // example, 4 gives LIVE_MATCHES and 5 gives TEAM_MATCHES, while the enum lists TEAM before
        // LIVE.
        if (array.hasValue(R.styleable.MatchesComponentAttrs_mc_type)) {
            int type = array.getInt(R.styleable.MatchesComponentAttrs_mc_type, 1);
            switch (type) {
                case 1:
                    mListingType = TYPES.GLOBAL_MATCHES;
                    break;
                case 2:
                    mListingType = TYPES.COUNTRY_MATCHES;
                    break;
                case 3:
                    mListingType = TYPES.BETTING_MATCHES;
                    break;
                case 4:
                    mListingType = TYPES.LIVE_MATCHES;
                    break;
                case 5:
                    mListingType = TYPES.TEAM_MATCHES;
                    break;
                case 6:
                    mListingType = TYPES.COMPETITION_MATCHES;
                    break;
                default:
                    // Any value outside 1 to 6 fails inflation of the view with this exception.
                    throw new IllegalArgumentException("Matches type [" + type + "] is not supported !");
            }
        }
        // The field values act as defaults, so a missing attribute keeps showCompetition on and
        // the date selector off.
        mShowCompetition = array.getBoolean(R.styleable.MatchesComponentAttrs_mc_show_competition, mShowCompetition);
        mShowDateSelector = array.getBoolean(R.styleable.MatchesComponentAttrs_mc_show_date_selector, mShowDateSelector);
    }

    private void displayFakeView() {
        // A black box at least 300 pixels tall stands in for the list in edit mode.
        this.setBackgroundColor(Color.parseColor("#000000"));
        this.setMinimumHeight(300);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before run() so a single reattach reloads once.
        if (mReloadOnAttach) {
            mReloadOnAttach = false;
            run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a request still in flight is cancelled; a finished one leaves the flag false, so
        // reattaching then does not reload.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mReloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Prepare matches list items.
     */
    public void run() {

        // Each run resets the screen: selector sections are cleared, loading is shown, the adapter
        // is detached and the previous adapter's items are emptied.
        mMatchesDateSelectorComponent.setCompetitions(null);
        mBox.showLoadingLayout();
        mMatchesRecyclerView.setAdapter(null);

        if (mAdapter != null && mAdapter.getItems() != null)
            mAdapter.getItems().clear();

        /**
         * Betting Matches
         */
        if (mListingType == TYPES.BETTING_MATCHES) {
            // A logged-in user gets both the betting matches and their own bets, merged into a
            // Pair once each source has emitted; otherwise only the betting matches are requested
            // and a List arrives instead.
            Observable o = UserModule.getInstance(getContext()).isConnected() ?
                    Observable.combineLatest(
                            RestClient.getApi().getBettingMatches(),
                            RestClient.getApi().getUserBettingMatches(UserModule.getFormattedToken(getContext())),
                            new Func2<List<BettingMatchModel>, List<UserBettingModel>, Object>() {
                                @Override
                                public Pair<List<BettingMatchModel>, List<UserBettingModel>> call(List<BettingMatchModel> bettingMatchModels, List<UserBettingModel> userBettingModels) {
                                    return new Pair<List<BettingMatchModel>, List<UserBettingModel>>(bettingMatchModels, userBettingModels);
                                }
                            }) : RestClient.getApi().getBettingMatches();


            // The previous request is cancelled so an older response cannot overwrite the list
            // after this one.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            // The request runs on the io scheduler and results are delivered on the main thread.
            mSubscription = o.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onError(Throwable e) {

                            // RequestFailure sorts the error into one callback: network problems
                            // show the offline view, and every other failure shows the exception
                            // view.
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
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // mContext is cast to Activity here, so this component only works when
                        // created with an Activity context.
                        @Override
                        public void onNext(final Object response) {
                            // A Pair carries the betting matches and the user's bets; a List carries only the betting matches.
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response instanceof Pair) {
                                        Pair myResponse = (Pair) response;
                                        inflateBettingContent((List<BettingMatchModel>) myResponse.first, (List<UserBettingModel>) myResponse.second);
                                    } else if (response instanceof List) {
                                        inflateBettingContent((List<BettingMatchModel>) response, null);
                                    }
                                }
                            });
                        }
                    });
            // Betting listings stop here and never reach the match requests below.
            return;
        }


        /**
         * Non-betting matches.
         */
        Observable<List<MatchModel>> o ;
        // The country request sends upcoming as 1 or 0, the competition id and a fixed limit of
        // 50; the competition request sends season, round and week; any type not listed, including
        // GLOBAL_MATCHES, is fetched by mCurrentDate.
        if(mListingType == TYPES.COUNTRY_MATCHES){
            o = RestClient.getApi().getCountryMatches(mIsUpcoming?1:0, mCompetitionId,50);

        }else if(mListingType == TYPES.LIVE_MATCHES){
            o = RestClient.getApi().getLiveMatches();

        }else if(mListingType == TYPES.TEAM_MATCHES){
            o = RestClient.getApi().getTeamMatches(mTeamId);

        }
        else if(mListingType == TYPES.COMPETITION_MATCHES){
            o = RestClient.getApi().getCompetitionMatches(mSeasonId,mRoundId,mGameWeek);

        }
        else {
            o = RestClient.getApi().getMatches(mCurrentDate); //Global matches
        }



        // Offline, the observable built above is never subscribed; cached matches from
        // MatchesModule are shown if there are any, whatever the listing type.
        if (!Network.getInstance(getContext()).isConnected()) {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            final List<MatchModel> cachedMatches = MatchesModule.getInstance(getContext()).getSavedMatches();
            boolean found = cachedMatches.size() > 0;
            if (found) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inflateContent(cachedMatches);
                    }
                });
            } else {
                // With no connection and an empty cache, the offline view is shown and the refresh
                // spinner is stopped.
                mBox.showInternetOffLayout();
                mSwipeRefreshLayout.setRefreshing(false);
            }

        } else {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }

            mSubscription = o.observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<List<MatchModel>>() {
                                @Override
                                public void onError(Throwable e) {
                                    // The error message is logged to CrashModule before
                                    // RequestFailure picks the view to show.
                                    new CrashModule().log("Matches Component", e.getMessage());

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
                                    mSwipeRefreshLayout.setRefreshing(false);

                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onNext(final List<MatchModel> matches) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            inflateContent(matches);
                                        }
                                    });
                                }
                            });
        }
    }

    /**
     * Put list items into View Object.
     */
    public void inflateBettingContent(List<BettingMatchModel> matches, List<UserBettingModel> userBettingModels) {

        // A null or empty result shows the not-available view and stops the spinner without
        // touching the adapter.
        if (matches == null || matches.size() == 0) {
            mBox.showCustomView(TAG_MATCHES_NOT_AVAILABLE);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        /* Assign UserModels */
        if (userBettingModels != null && userBettingModels.size() > 0) {
            // Each betting match gets the user's bet whose id matches, so every pair of matches
            // and bets is compared.
            for (BettingMatchModel bettingMatchModel : matches) {
                for (UserBettingModel userBettingModel : userBettingModels) {
                    if (bettingMatchModel.getId() == userBettingModel.getId())
                        bettingMatchModel.setUserBetting(userBettingModel);
                }
            }
        }

        // Copied into an IMatchType list so an ad model can sit in the same list as the matches.
        List<IMatchType> items = new ArrayList<IMatchType>(matches);

              /* Add native ad */
        if (AppUtils.isAdsEnabled() && Network.getInstance(getContext()).isConnected())
            items.add(0, getNewAdsModel());

        // On tablets a betting match takes one of the two columns, while any other item, such as
        // the ad at position 0, spans the full row; mAdapter is assigned below before the list
        // lays out.
        if (mIsTablet) ((RtlGridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItems().get(position) instanceof BettingMatchModel? 1 : ((RtlGridLayoutManager) mLayoutManager).getSpanCount();
            }
        });


        mAdapter = new CalendarMatchAdapter(mContext, items, true, true, null, this);
        mMatchesRecyclerView.setAdapter(mAdapter);
        // Hiding every DynamicBox layout shows the list underneath.
        mBox.hideAll();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Unlike the handlers in run(), a 404 here shows the empty-list view, a network issue shows
     * the exception view, and the spinner is not stopped.
     */
    public void showFailure(Throwable e) {
        new RequestFailure(e, new RequestFailure.ErrorCallback() {
            @Override
            public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                mBox.showExceptionLayout();
            }

            @Override
            public void on404() {
                mBox.showCustomView(TAG_MATCHES_EMPTY_LIST);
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
    }

    /**
     * A 404 status shows the empty-list view and any other status shows the exception view.
     */
    public void showFailure(int statuscode) {
        mMatchesNotAvailable = LayoutInflater.from(getContext()).inflate(R.layout.exception_empty_bettinglist, null);
        if (statuscode == 404) {
            mBox.showCustomView(TAG_MATCHES_EMPTY_LIST);
        } else {
            mBox.showExceptionLayout();
        }
    }

    /**
     * Put list items into View Object.
     */
    public void inflateContent(List<MatchModel> matches) {
        // With the date selector on, an empty day shows the view whose button opens the selector;
        // otherwise the exception layout is shown.
        if (matches == null || matches.size() == 0) {
            if(mShowDateSelector) {
                mBox.showCustomView(TAG_MATCHES_NOT_AVAILABLE);
            } else {
                mBox.showExceptionLayout();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        mSections = new ArrayList<>();
        if (mShowCompetition) {

            // Competitions are put in comparator order and matches in their natural order, so
            // within each competition the matches keep that sorted order.
            List<CompetitionModel> competitions = MatchUtils.ExtractUniqueCompetitions(matches);
            Collections.sort(competitions, new CompetitionComparator());
            Collections.sort(matches);

         /* Native Ads */
            Boolean connected = Network.getInstance(getContext()).isConnected();

            // Counts every item added in this pass, matches and ads alike, and becomes the start
            // index of each new section.
            int matchesCtr = 0;
            for (CompetitionModel competition : competitions) {
                // The section is created before its matches are counted, so a first competition
                // with 3 matches starts at 0 and the next at 3.
                CalendarMatchSection.Section section = new CalendarMatchSection.Section(matchesCtr, competition.getId(), competition.getName());
                mSections.add(section);


                for (MatchModel match : matches) {
                    // Every match is checked once for each competition, so a match shows only
                    // under the competition it equals.
                    if (match.getCompetition().equals(competition)) {
                        matchesCtr++;

                        mOrderedMatches.add(match);

                        /* Add bottom native ad */
                        if (AppUtils.isAdsEnabled() && connected) {
                            // When the counter reaches 5, an ad goes in at index 5 and the counter
                            // moves to 6, and continue skips the 12 check; reaching 12 later adds
                            // a second ad at index 12, so at most two ads are inserted.
                            if (matchesCtr == 5) {
                                mOrderedMatches.add(5, getNewAdsModel());
                                matchesCtr++;
                                continue;
                            }
                            if (matchesCtr == 12) {
                                mOrderedMatches.add(12, getNewAdsModel());
                                matchesCtr++;
                            }
                        }

                    }
                }
            }
            // The selector receives the sections so a click on one can come back through
            // onCompetitionSelected.
            mMatchesDateSelectorComponent.setCompetitions(mSections);

            // The second flag is false only for global listings.
            mAdapter = new CalendarMatchAdapter(mContext, mOrderedMatches, false, mListingType == TYPES.GLOBAL_MATCHES ? false : true, null, this);
            // The empty array only gives toArray the Section element type and size.
            CalendarMatchSection.Section[] dummy = new CalendarMatchSection.Section[mSections.size()];
            // The sectioned adapter wraps the match adapter and is the one the RecyclerView shows.
            mSectionedAdapter = new CalendarMatchSection(getContext(), mMatchesRecyclerView, mAdapter);
            mSectionedAdapter.setSections(mSections.toArray(dummy));
            mMatchesRecyclerView.setAdapter(mSectionedAdapter);

        } else {

            // Without competition headers the matches are sorted and shown as one flat list.
            Collections.sort(matches);
            List<IMatchType> items = new ArrayList<IMatchType>(matches);

            /* Native Ads */
            if (AppUtils.isAdsEnabled() && Network.getInstance(getContext()).isConnected() && !mListingType.equals(TYPES.LIVE_MATCHES)) {
                // More than 12 matches get ads at 5 and 12, the second index counting the first
                // ad: 20 matches become 22 items. Otherwise one ad goes at the end: 7 matches put
                // it at index 7.
                if (matches.size() > 12) {
                    items.add(5, getNewAdsModel());
                    items.add(12, getNewAdsModel());
                } else items.add(matches.size(), getNewAdsModel());
            }

            // Country listings pass a non-empty competition id to the adapter as click extras.
            HashMap<String, String> OnClickExtras = new HashMap<>();
            if (mListingType == TYPES.COUNTRY_MATCHES) {
                if (!TextUtils.isEmpty(mCompetitionId)) OnClickExtras.put("competition_id", mCompetitionId);
            }


            mAdapter = new CalendarMatchAdapter(mContext, items, false, mListingType == TYPES.GLOBAL_MATCHES ? false : true, OnClickExtras, this);
            mMatchesRecyclerView.setAdapter(mAdapter);
        }
        mBox.hideAll();
        mSwipeRefreshLayout.setRefreshing(false);

        /**
         * { CACHE }
         */
        if (isEligibleForCache() && Network.getInstance(getContext()).isConnected()) {
            // Only the global listing for today, fetched while online, is sent to
            // BackgroundDataHandler; the matches are Parceler-wrapped and go in the order the sort
            // above left them.
            Intent intent = new Intent(mContext, BackgroundDataHandler.class);
            intent.setAction("BROADCAST_PLEASE_CACHE_THESE_MATCHES");
            intent.putExtra("EXTRA_CACHE_MATCHES_LIST", Parcels.wrap(matches));
            mContext.startService(intent);
            Log.e(TAG, "Should start caching");
        }
        else Log.e(TAG, "Shouldn't start caching");
    }


    /**
     * A new model for each slot keeps every inserted ad a separate object in the list.
     */
    private AdsBannerModel getNewAdsModel(){
        return  new AdsBannerModel();
    }

    private boolean isEligibleForCache() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
        // True only when the listing is global and mCurrentDate formats the same as today's date.
        if (mListingType == TYPES.GLOBAL_MATCHES && mCurrentDate.equals(sdf.format(new Date()))) {
            return true;
        }
        return false;
    }


    @Override
    public void recyclerViewListClicked(final Object o, View v, final int position) {

        /* Match Model */
        if (o instanceof MatchModel) {
            // A plain match opens the match page through DispatchSender, carrying the wrapped
            // match and the list origin.
            MatchModel m = (MatchModel) o;

            new DispatchSender(mContext)
                    .setClassName("BROADCAST_PLEASE_OPEN_MATCH_PAGE")
                    .setParcelableExtra("EXTRA_MATCH_OBJECT", Parcels.wrap(m))
                    .setOrigin("matches_list")
                    .send();


            /* Betting Model */
        } else if (o instanceof BettingMatchModel) {
            BettingMatchModel m = (BettingMatchModel) o;
            // Only fixtures open the betting page, asking for login when the user is not
            // connected; playing or finished matches show a toast, and items of other types, such
            // as ads, do nothing.
            if (m.getStatus() == MatchModel.MatchStatus.FIXTURE) {
                new DispatchSender(mContext)
                        .setClassName("BROADCAST_PLEASE_OPEN_BETTING_PAGE")
                        .setParcelableExtra("EXTRA_BETTING_MATCH_OBJECT", Parcels.wrap(m))
                        .needLogin(!UserModule.getInstance(getContext()).isConnected())
                        .setOrigin("matches_list")
                        .send();
            } else if (m.getStatus() == MatchModel.MatchStatus.PLAYING) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.exception_betting_match_is_playing), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.exception_betting_match_was_played), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs run() directly, which touches views, hence the main-thread annotation.
     */
    @UiThread
    public void forceRefreshMatches() {

        run();
    }


    public void refreshThisMatch(BettingMatchModel freshBetting) {
        // Every item whose id matches is replaced and its position redrawn; positions refer to the
        // adapter set in inflateBettingContent, and mAdapter must already exist.
        for (int i = 0; i < mAdapter.getItems().size(); i++) {

            IMatchType o = (IMatchType) mAdapter.getItems().get(i);
            if (o instanceof BettingMatchModel) {
                BettingMatchModel m = (BettingMatchModel) o;
                if (m.getId() == freshBetting.getId()) {
                    mAdapter.getItems().set(i, freshBetting);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }


    /* Getters & Setters */

    public void setMatches(List<IMatchType> ordredMatches) {
        // The grouped path of inflateContent appends to the list given here rather than replacing
        // it.
        mOrderedMatches = ordredMatches;
    }

    public boolean isUpcoming() {
        return mIsUpcoming;
    }

    /**
     * Sent as 1 for true and 0 for false only by the country request.
     */
    public void setIsUpcoming(boolean upcoming) {
        this.mIsUpcoming = upcoming;
    }

    public String getCompetitionId() {
        return mCompetitionId;
    }

    /**
     * Used by the country request and, when not empty, as a click extra for country listings.
     */
    public void setCompetitionId(String id) {
        this.mCompetitionId = id;
    }

    public String getTeamId() {
        return mTeamId;
    }

    /**
     * Used only by the team request.
     */
    public void setTeamId(String id) {
        this.mTeamId = id;
    }

    public String getSeasonId(){return mSeasonId;}

    /**
     * Unlike setRoundId and setGameWeek, this setter also accepts null.
     */
    public void setSeasonId(String id){this.mSeasonId = id;}

    public String getRoundId(){
        return mRoundId;
    }

    /**
     * A null round is ignored and the earlier value is kept.
     */
    public void setRoundId(String id){if(id!=null)  {this.mRoundId = id;}}
    /**********************************************************************************************/

    public enum TYPES {
        /**
         * Fetches all matches by date.
         */
        GLOBAL_MATCHES,
        /**
         * Fetches matches by Country Id.
         * You must invoke {@link MatchesComponent#setCompetitionId}.
         */
        COUNTRY_MATCHES,
        /**
         * Fetches betting matches.
         */
        BETTING_MATCHES,
        /**
         * Fetches matches by Team Id.
         * You have to manually invoke {@link MatchesComponent#setTeamId}
         */
        TEAM_MATCHES,
        /**
         * Fetched all live matches.
         */
        LIVE_MATCHES,
        
        /**
         * Fetches matches by season, round and game week, set through setSeasonId, setRoundId and
         * setGameWeek; mc_type 6 selects it.
         */
        COMPETITION_MATCHES
    }
}
