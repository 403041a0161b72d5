/*
 * Shows a ranking table for one team. newInstance stores the position, the team id and a header
 * color in the arguments. onActivityCreated reads the id and color back, configures the ranking
 * component as a team ranking, applies the color if one was given and then starts it.
 */
package ui.fragments.team_fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.selvedor.components.ranking.RankingComponent;
import com.ixnodor.selvedor.R;

import ui.fragments.Base;

public class TeamRatingFragment extends Base {

    private static final String TAG = TeamRatingFragment.class.getSimpleName();

    public static TeamRatingFragment newInstance(int page, String teamId, String teamColor) {

        TeamRatingFragment f = new TeamRatingFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putString("team_id", teamId);
        args.putString("team_color", teamColor);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String mTeamId = this.getArguments().getString("team_id");
        String mTeamColor = this.getArguments().getString("team_color");

        // Without a team id the component is neither configured nor run.
        if (!TextUtils.isEmpty(mTeamId)) {
            RankingComponent rankingComponent = (RankingComponent) getView().findViewById(R.id.ranking_component);
            // The type, object id and optional color are all set before run(), which is called
            // last.
            rankingComponent.setRankingType(RankingComponent.TYPES.TEAM_RANKING);
            rankingComponent.setObjectId(String.valueOf(mTeamId));

            // setHeaderTextColor is only called when a non-empty color was passed to newInstance.
            if (!TextUtils.isEmpty(mTeamColor)) {
                rankingComponent.setHeaderTextColor(mTeamColor);
            }
            rankingComponent.run();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_team_rating;
    }

    @Override
    public String getTitle() {
        return "TeamRatingFragment";
    }
}
