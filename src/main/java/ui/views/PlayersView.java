/*
 * Shows up to ten players from a season's player statistics in a vertical list, with loading,
 * error and empty states managed by a DynamicBox. Callers set a season id with setCompetitionId
 * and a category with setType, then call run. The first run fetches the statistics and caches them
 * in mStatsModel, and later runs just rebind the cached list for the chosen category. Changing the
 * season clears the cache, so the next run fetches again.
 */
package ui.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.CompetitionPlayerStatsModel;
import com.selvedor.common.Models.PlayerModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.ixnodor.selvedor.R;

import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.adapters.PlayerStatsAdapter;

public class PlayersView extends FrameLayout {

    /**
     * Key under which the empty-content view is registered with the DynamicBox, and later shown by
     * it.
     */
    private static final String EXCEPTION_EMPTY_CONTENT = "EXCEPTION_EMPTY_CONTENT";
    RecyclerView mRecyclerView;
    CompetitionPlayerStatsModel mStatsModel;
    /**
     * Category chosen by run when statistics are cached; it starts as GOALS.
     */
    Types mCurrentType = Types.GOALS;
    /**
     * Despite the getter and setter names, this id is what the stats endpoint is queried with, and
     * nothing is fetched while it is null.
     */
    String mSeasonId;
    private DynamicBox mBox;

    public PlayersView(Context context) {
        super(context);
        initView();
    }

    public PlayersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The recycler exists only after inflation, so the DynamicBox setup lives here. A fetch starts
     * immediately only if mSeasonId is already set at this point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.mRecyclerView = (RecyclerView) findViewById(R.id.players_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mBox = new DynamicBox(getContext(), mRecyclerView);

        // Inflating with a null root means the empty view's XML layout params on its root are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(com.selvedor.api.R.layout.exception_empty_match_list, null, false);
        mBox.addCustomView(view, EXCEPTION_EMPTY_CONTENT);

        // Tapping the retry area of the box simply repeats the fetch with the current season id.
        mBox.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchContent();
            }
        });

        mBox.showLoadingLayout();
        if (mSeasonId != null)
            fetchContent();
    }

    public void setType(Types mType) {
        this.mCurrentType = mType;
    }

    /**
     * Does nothing until a season id is set. The first call fetches; later calls only rebind from
     * the cache, with no request.
     */
    public void run() {
        if (mSeasonId == null || mCurrentType == null)
            return;
        if (mStatsModel == null) {
            fetchContent();
        } else {
            switch (mCurrentType) {
                case YELLOW_CARDS:
                    inflateContent(mStatsModel.getYellowCards());
                    break;
                case RED_CARDS:
                    inflateContent(mStatsModel.getRedCards());
                    break;
                case GOALS:
                    inflateContent(mStatsModel.getGoals());
                    break;
            }
        }
    }


    private void fetchContent() {
        // Each call starts a fresh subscription that is not stored, so it is not cancelled when
        // the view goes away.
        RestClient.getApi().getCompetitionStatsPlayers(mSeasonId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CompetitionPlayerStatsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // RequestFailure maps the error to one callback: a 404 shows the
                        // empty-content view, and every other case shows the generic exception
                        // layout.
                        new RequestFailure(e, new RequestFailure.ErrorCallback() {
                            @Override
                            public void onErrorIdentified(List<RequestFailure.RestError> restErrors) {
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
                        // Every error is also logged with its message, whichever layout was shown.
                        new CrashModule().log("PlayersView", e.getMessage());
                    }

                    @Override
                    public void onNext(CompetitionPlayerStatsModel userStatsModel) {
                        // The result is cached so that run can switch categories without another
                        // request.
                        mStatsModel = userStatsModel;

                        // A fresh fetch always displays the goals list first.
                        inflateContent(userStatsModel.getGoals());
                    }
                });
    }

    private void inflateContent(List<PlayerModel> list) {
        this.setBackgroundColor(Color.WHITE);
        // A null or empty list shows the empty-content view instead of an empty recycler.
        if (list == null || list.size() <= 0) {
            mBox.showCustomView(EXCEPTION_EMPTY_CONTENT);
        } else {
            // Show at most the top 10 players
            final List<PlayerModel> listFinal = (list.size() >= 10) ? list.subList(0, 10) : list;
            PlayerStatsAdapter adapter = new PlayerStatsAdapter(getContext(), listFinal, new RecyclerViewClickListener() {
                @Override
                public void recyclerViewListClicked(Object o, View view, int position) {
                    // Rows are not clickable in any useful way; the listener does nothing.
                    return;
                }
            });
            mRecyclerView.setAdapter(adapter);
            // Hiding every box layout reveals the recycler with its new adapter.
            mBox.hideAll();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_players, this);
    }

    public String getCompetitionId() {
        return this.mSeasonId;
    }

    /**
     * Clearing the cached stats makes the next run fetch the new season instead of showing the old
     * data.
     */
    public void setCompetitionId(String id) {
        this.mSeasonId = id;
        this.mStatsModel = null;
    }


    public enum Types {YELLOW_CARDS, RED_CARDS, GOALS}


}
