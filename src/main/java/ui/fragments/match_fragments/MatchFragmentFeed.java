/*
 * Shows a live feed for one match. The factory stores the match id and both team names under their
 * own keys. onActivityCreated builds a DynamicBox over the feed wrapper with a "not_available"
 * custom view and shows its loading layout. Then, if a match id is present, it passes the id,
 * names and box to the MatchFeedView and runs it.
 */
package ui.fragments.match_fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnodor.selvedor.R;

import mehdi.sakout.dynamicbox.DynamicBox;

import ui.fragments.Base;
import ui.views.match_views.MatchFeedView;

public class MatchFragmentFeed extends Base {
    static final String TAG_TEAM_LEFT = "TAG_TEAM_LEFT";
    static final String TAG_TEAM_RIGHT = "TAG_TEAM_RIGHT";
    MatchFeedView mMatchFeedView;
    private DynamicBox mBox;

    /**
     * The right team name comes before the left. Each is stored under its own tag, so swapping the
     * call arguments swaps the sides shown.
     */
    public static MatchFragmentFeed newInstance(int position,
                                                String matchId,
                                                String rightTeamName,
                                                String leftTeamName) {
        MatchFragmentFeed mMatchFragmentFeed = new MatchFragmentFeed();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("match_id", matchId);
        bundle.putString(TAG_TEAM_LEFT, leftTeamName);
        bundle.putString(TAG_TEAM_RIGHT, rightTeamName);
        mMatchFragmentFeed.setArguments(bundle);
        return mMatchFragmentFeed;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_match_feed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The wrapper and the feed view are looked up through the activity, not the fragment's own
        // view, so both ids must exist in the activity's current hierarchy.
        mBox = new DynamicBox(getContext(), getActivity().findViewById(R.id.sub_wrapper_feed));
        LayoutInflater lif = getActivity().getLayoutInflater();
        // Inflated with no parent, then registered under "not_available" so the box can show it by
        // that key.
        View inflated = lif.inflate(com.selvedor.api.R.layout.exception_empty_match_list, null, false);
        mBox.addCustomView(inflated, "not_available");
        // Loading is shown before the match id check, so with an empty id nothing in this class
        // moves the box out of its loading layout.
        mBox.showLoadingLayout();

        String matchId = getArguments().getString("match_id");
        String leftTeamName= getArguments().getString(TAG_TEAM_LEFT);
        String righeTeamName= getArguments().getString(TAG_TEAM_RIGHT);
        if (!TextUtils.isEmpty(matchId)) {
            mMatchFeedView = (MatchFeedView) getActivity().findViewById(R.id.match_feed_view);
            mMatchFeedView.setMatchId(matchId);
            mMatchFeedView.setLeftTeam(leftTeamName);
            mMatchFeedView.setRightTeam(righeTeamName);
            // The view gets the same box that is showing loading, so it can change the box's state
            // once it has results.
            mMatchFeedView.setBox(mBox);
            mMatchFeedView.run();
        }
    }


    @Override
    public String getTitle() {
        return "MatchFeed";
    }

}
