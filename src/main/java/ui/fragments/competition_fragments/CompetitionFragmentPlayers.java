/*
 * Shows player statistics for a season, picked from a spinner of stat names taken from a string
 * array resource. The season id from the arguments goes to the players view, which runs once on
 * activity creation with its default type. Each spinner selection sets goals, yellow cards or red
 * cards and runs it again. With an empty season id, neither the spinner nor the view is set up.
 */
package ui.fragments.competition_fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnodor.selvedor.R;

import ui.fragments.Base;
import ui.views.PlayersView;

public class CompetitionFragmentPlayers extends Base implements AdapterView.OnItemSelectedListener{
    PlayersView mMatchesComponent;
    /**
     * Read from the same array the adapter uses, so entries match the spinner items by text.
     */
    String[] mSpinnerItems;

    public static CompetitionFragmentPlayers newInstance(int position, String seasonId) {
        CompetitionFragmentPlayers fragment = new CompetitionFragmentPlayers();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("season_id", seasonId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String seasonId = getArguments().getString("season_id");

        if(!TextUtils.isEmpty(seasonId)) {
            mSpinnerItems = getContext().getResources().getStringArray(R.array.players_stats);
            Spinner spinner = (Spinner) getView().findViewById(R.id.players_spinner);
            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.players_stats, R.layout.template_competition_spinner_item);

            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(R.layout.template_competition_spinner_dropdown_item);

            // Apply the adapter to the spinner
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(this);

            mMatchesComponent = (PlayersView) getView().findViewById(R.id.players_view);
            mMatchesComponent.setCompetitionId(seasonId);
            mMatchesComponent.run();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_competition_players;
    }

    @Override
    public String getTitle() {
        return "CompetitionFragmentPlayers";
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String spinnerItem = adapterView.getItemAtPosition(i).toString();
        // For example, picking the item equal to the entry at index 2 sets RED_CARDS; index 0, or
        // text that matches neither entry 1 nor entry 2, falls through to GOALS.
        if(spinnerItem.equals(mSpinnerItems[1])) {
            mMatchesComponent.setType(PlayersView.Types.YELLOW_CARDS);
        }
        else if(spinnerItem.equals(mSpinnerItems[2])) {
            mMatchesComponent.setType(PlayersView.Types.RED_CARDS);
        }
        else {
            mMatchesComponent.setType(PlayersView.Types.GOALS);
        }

        // Each selection reruns the view, including the spinner's first report of its selection,
        // which follows the run in onActivityCreated.
        mMatchesComponent.run();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
