/*
 * Shows a competition's country ranking table. The factory stores the competition id in the
 * arguments. onActivityCreated reads it and, if it is positive, sets the ranking component to
 * COUNTRY_RANKING with that id as a string, then runs it.
 */
package ui.fragments.country_fragments;

import android.os.Bundle;

import com.selvedor.components.ranking.RankingComponent;
import com.ixnodor.selvedor.R;

import ui.fragments.Base;

public class CountryFragmentTeamsRanking extends Base {
    public static final String TITLE = "Country Teams Ranking";

    public static CountryFragmentTeamsRanking newInstance(int position, int competition) {
        CountryFragmentTeamsRanking breakingFragment = new CountryFragmentTeamsRanking();
        Bundle bundle = new Bundle();
        bundle.putString("title", TITLE);
        bundle.putInt("position", position);
        bundle.putInt("competition", competition);
        breakingFragment.setArguments(bundle);
        return breakingFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_country_rating;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int competitionId = getArguments().getInt("competition", 0);
        // A default of 0 marks a missing id. Only positive ids configure the component; otherwise
        // the table is never started.
        if (competitionId > 0) {
            RankingComponent ranking = (RankingComponent) getView().findViewById(R.id.ranking_component);
            ranking.setRankingType(RankingComponent.TYPES.COUNTRY_RANKING); // Set table type
            // The object id is passed as text, so competition 42 becomes "42". Type and id are set
            // before run() so the run sees both.
            ranking.setObjectId(String.valueOf(competitionId));
            ranking.run();
        }
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

}
