/*
 * Shows upcoming matches for one competition. newInstance stores the competition id in the
 * argument bundle. Once the activity exists, onActivityCreated reads the id back, configures the
 * matches component found in the inflated layout, and runs it.
 */
package ui.fragments.country_fragments;

import android.os.Bundle;

import com.selvedor.components.matches.MatchesComponent;
import com.ixnodor.selvedor.R;

import ui.fragments.Base;

public class CountryFragmentMatches extends Base {
    public static final String TITLE = "Country Matches";

    public static CountryFragmentMatches newInstance(int position, int competition) {
        CountryFragmentMatches breakingFragment = new CountryFragmentMatches();
        Bundle bundle = new Bundle();
        bundle.putString("title", TITLE);
        bundle.putInt("position", position);
        bundle.putInt("competition", competition);
        breakingFragment.setArguments(bundle);
        return breakingFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_country_matches;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int competition = getArguments().getInt("competition", 0);
        // A missing key reads as 0. So an absent, zero or negative id leaves the component
        // unconfigured and never run, and the layout stays as inflated.
        if (competition > 0) {
            MatchesComponent mMatchesComponent = (MatchesComponent) getView().findViewById(R.id.matches_component);
            mMatchesComponent.setIsUpcoming(true);
            // The component takes the id as a String, so competition 17 is passed as "17". Both
            // setters run before run().
            mMatchesComponent.setCompetitionId(String.valueOf(competition));
            mMatchesComponent.run();
        }
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

}
