/*
 * Shows a match overview as a stack of cards built at runtime. newInstance stores the whole
 * MatchModel; onActivityCreated unwraps it. If TV channels, highlight and both goal lists are all
 * empty, it shows the DynamicBox's empty view instead of cards. Otherwise it appends cards to the
 * sub_wrapper LinearLayout in an order chosen by match status. Each build method adds a ViewStub
 * to the wrapper, inflates it in place and configures the resulting view, so cards appear in call
 * order.
 */
package ui.fragments.match_fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.selvedor.common.MatchUtils;
import com.selvedor.common.Models.GoalModel;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Network;
import com.ixnodor.selvedor.R;

import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import ui.fragments.Base;
import ui.views.match_views.MatchDetailsView;
import ui.views.match_views.MatchHeadToHeadView;
import ui.views.match_views.MatchScorersView;
import ui.views.match_views.MatchSummaryView;
import ui.views.match_views.MatchTvsView;

public class MatchFragmentOverview extends Base {

    /**
     * Bundle key under which newInstance stores the wrapped match; onActivityCreated unwraps it
     * with the same key.
     */
    private static final String TAG = "MATCH";
    LinearLayout mWrapper;
    MatchModel mMatch;
    private MatchScorersView mMatchScorersView;
    private MatchTvsView mMatchTvsView;
    private MatchDetailsView mMatchDetailsView;
    private MatchHeadToHeadView mMatchHeadToHeadView;
    private MatchSummaryView mMatchSummaryView;
    private DynamicBox mBox;


    public static MatchFragmentOverview newInstance(int position, MatchModel match) {
        MatchFragmentOverview mMatchFragmentOverview = new MatchFragmentOverview();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG, Parcels.wrap(match));
        mMatchFragmentOverview.setArguments(bundle);
        return mMatchFragmentOverview;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_match_overview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dynamic Box
        if (mBox == null) {
            // The box and the card container are both the sub_wrapper view, so the empty state and
            // the cards share one parent.
            mBox = new DynamicBox(getContext(), getActivity().findViewById(R.id.sub_wrapper));
            LayoutInflater lif = getActivity().getLayoutInflater();
            View inflated = lif.inflate(com.selvedor.api.R.layout.exception_empty_match_list, null, false);
            mBox.addCustomView(inflated, tagy);
        }


        // mMatch is dereferenced at once, and the build methods read it as well, so the caller
        // must supply a non-null model.
        mMatch = (MatchModel) Parcels.unwrap(getArguments().getParcelable(TAG));
        MatchModel.MatchStatus status = mMatch.getStatus();

        List<GoalModel> goalsA = mMatch.getGoalsA();
        List<GoalModel> goalsB = mMatch.getGoalsB();
        List<String> tvs = mMatch.getTvs();

        String highlight = mMatch.getHighlight();

        mWrapper = (LinearLayout) getActivity().findViewById(R.id.sub_wrapper);
        // True only when all four are empty, for example no TV channels, an empty highlight and
        // zero goals on both sides. A single TV channel is enough to build the cards.
        final Boolean isStatsEmpty = (tvs == null || tvs.size() == 0) && TextUtils.isEmpty(highlight) && (goalsA == null || goalsA.size() == 0) && (goalsB == null || goalsB.size() == 0);
        if (isStatsEmpty) {
            mBox.showCustomView(tagy);
        } else {
            // status is null-checked first, so a null status takes the else branch, the same as an
            // unplayed match.
            if (status != null && (status.equals(MatchModel.MatchStatus.PLAYED) || status.equals(MatchModel.MatchStatus.PLAYING))) {
                // Played or playing order: details, ads, summary, scorers, TVs.
                buildMoreDetailsCard();
                buildAdsCard();
                buildSummaryCard(highlight);
                buildScorersCard(goalsA, goalsB);
                buildTvsCard(tvs);
            } else {
                // Other order: details, ads, head-to-head, TVs, summary, a second ads card,
                // scorers.
                buildMoreDetailsCard();
                buildAdsCard();
                buildHeadToHeadCard();
                buildTvsCard(tvs);
                buildSummaryCard(highlight);
                buildAdsCard();
                buildScorersCard(goalsA, goalsB);
            }
        }
    }

    private void buildHeadToHeadCard() {
        // The stub is added to the wrapper before inflate because ViewStub.inflate needs a parent
        // to replace itself in. Each new card therefore lands at the end of the wrapper.
        ViewStub mstubHeadToHeadCard = new ViewStub(getContext());
        mWrapper.addView(mstubHeadToHeadCard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mstubHeadToHeadCard.setLayoutResource(R.layout.stub_match_head_to_head_card);
        View inflatedHeadToHeadCard = mstubHeadToHeadCard.inflate();
        mMatchHeadToHeadView = (MatchHeadToHeadView) inflatedHeadToHeadCard.findViewById(R.id.head2head_view);
        mMatchHeadToHeadView.setMatchId(mMatch.getId());
        mMatchHeadToHeadView.refresh();
    }

    private void buildMoreDetailsCard() {
        ViewStub mMoreDetailsStub = new ViewStub(getContext());
        mWrapper.addView(mMoreDetailsStub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMoreDetailsStub.setLayoutResource(R.layout.stub_match_more_details_card);
        View inflatedMoreDetailsCard = mMoreDetailsStub.inflate();
        mMatchDetailsView = (MatchDetailsView) inflatedMoreDetailsCard.findViewById(R.id.details_view);
        mMatchDetailsView.setAttendance(mMatch.getAttendance());
        // Competition is optional; without it the details view gets neither a competition name nor
        // an id.
        if (mMatch.getCompetition() != null) {
            mMatchDetailsView.setCompetition(mMatch.getCompetition().getName());
            mMatchDetailsView.setCompetitionId(String.valueOf(mMatch.getCompetition().getId()));
        }
        // MatchUtils turns the raw datetime into display text before it is handed to the view.
        String date = MatchUtils.getHumanMatchDate(mMatch.getDatetime());
        mMatchDetailsView.setGameWeek(mMatch.getGameWeek());
        mMatchDetailsView.setMatchDate(date);
        mMatchDetailsView.setField(mMatch.getPitch());
        mMatchDetailsView.refresh();
    }

    private void buildScorersCard(List<GoalModel> goalsA, List<GoalModel> goalsB) {
        ViewStub mStubScorersCard = new ViewStub(getContext());
        mWrapper.addView(mStubScorersCard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStubScorersCard.setLayoutResource(R.layout.stub_match_scorers_card);
        View inflatedScorersCard = mStubScorersCard.inflate();
        mMatchScorersView = (MatchScorersView) inflatedScorersCard.findViewById(R.id.scorers_view);
        mMatchScorersView.setGoalListTeamA(goalsA);
        mMatchScorersView.setGoalListTeamB(goalsB);
        mMatchScorersView.refresh();
    }

    private void buildTvsCard(List<String> tvs) {
        ViewStub mStubTvsCard = new ViewStub(getContext());
        mWrapper.addView(mStubTvsCard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStubTvsCard.setLayoutResource(R.layout.stub_match_tvs_card);
        View inflatedTvsCard = mStubTvsCard.inflate();
        mMatchTvsView = (MatchTvsView) inflatedTvsCard.findViewById(R.id.tvs_view);
        mMatchTvsView.setTvs(tvs);
        mMatchTvsView.refresh();
    }

    private void buildAdsCard() {
        // The ads card is added only while Network reports a connection, so the number of cards
        // can differ between runs.
        if (Network.getInstance(getContext()).isConnected()) {
            ViewStub mStubBlogCard = new ViewStub(getContext());
            mWrapper.addView(mStubBlogCard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mStubBlogCard.setLayoutResource(R.layout.stub_match_ads_card);
            // Inflated only for its layout; nothing on the resulting view is configured here.
            mStubBlogCard.inflate();
        }
    }

    private void buildSummaryCard(String highlight) {
        ViewStub mStubVideoCard = new ViewStub(getContext());
        mWrapper.addView(mStubVideoCard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStubVideoCard.setLayoutResource(R.layout.stub_match_video_card);
        // Cover and flag come from the match, while the highlight text is the value already read
        // in onActivityCreated.
        String highlightCover = mMatch.getHighlightCover();
        Boolean hasHighlight = mMatch.getHasHighlight();
        View inflatedVideoCard = mStubVideoCard.inflate();
        mMatchSummaryView = (MatchSummaryView) inflatedVideoCard.findViewById(R.id.match_summary);
        mMatchSummaryView.refresh(hasHighlight, highlightCover, highlight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the box makes the next onActivityCreated build one bound to the new
        // sub_wrapper.
        mBox = null;
    }

    @Override
    public String getTitle() {
        return "MatchOverView";
    }
}
