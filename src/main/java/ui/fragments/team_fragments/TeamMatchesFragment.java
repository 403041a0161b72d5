/*
 * Shows the matches of one team. newInstance stores a page position and the team id in the
 * arguments Bundle. Once the activity exists, onActivityCreated reads the id back, hands it to the
 * matches component found in the fragment's view and starts it.
 */
package ui.fragments.team_fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.selvedor.components.matches.MatchesComponent;
import com.ixnodor.selvedor.R;

import ui.fragments.Base;

public class TeamMatchesFragment extends Base {

    static ListView mListView;
    static Boolean mBond = false;
    private static final String TAG = TeamMatchesFragment.class.getSimpleName();

    public static TeamMatchesFragment newInstance(int page, String teamId) {

        TeamMatchesFragment f = new TeamMatchesFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putString("team_id", teamId);
        f.setArguments(args);

        return f;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments set in newInstance survive the system recreating the fragment, so the id
        // is read from them and not kept in a field.
        String mTeamId = getArguments().getString("team_id");
        // A null or empty team id skips the component, so it is never given an id and never
        // started.
        if(!TextUtils.isEmpty(mTeamId)){
            MatchesComponent matchesComponent = (MatchesComponent) getView().findViewById(R.id.matches_component);
            matchesComponent.setTeamId(mTeamId);
            matchesComponent.run();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_team_matches;
    }

    @Override
    public String getTitle() {
        return "Team matches";
    }

}
