/*
 * Shows the ranking table for one competition. The id stored by newInstance is read back once the
 * activity exists; the ranking component is set to competition ranking for that id and run. A null
 * or empty id leaves the component unconfigured and not run.
 */
package ui.fragments.competition_fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.selvedor.components.ranking.RankingComponent;
import com.ixnodor.selvedor.R;

import ui.fragments.Base;

public class CompetitionFragmentRanking extends Base {

    /**
     * The id goes into the arguments bundle, so it is still there when the framework recreates the
     * fragment.
     */
    public static CompetitionFragmentRanking newInstance(int position, String competitionId) {
        CompetitionFragmentRanking fragment = new CompetitionFragmentRanking();

        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("competition_id", competitionId);

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String competitionId = getArguments().getString("competition_id");

        if(!TextUtils.isEmpty(competitionId)) {
            RankingComponent rankingComponent = (RankingComponent) getView().findViewById(R.id.ranking_component);
            rankingComponent.setRankingType(RankingComponent.TYPES.COMPETITION_RANKING);
            rankingComponent.setObjectId(competitionId);
            rankingComponent.run();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_competition_ranking;
    }

    @Override
    public String getTitle() {
        return "CompetitionFragmentRanking";
    }
}
