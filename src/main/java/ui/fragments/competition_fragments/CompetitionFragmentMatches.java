/*
 * Shows one competition season's matches, filtered by round. On activity creation it gives the
 * season id to the matches component and fetches the season's rounds on an io thread, with results
 * delivered on the main thread. The rounds fill a spinner preset to the current round. Each
 * selection passes that round's id to the component, as a game week for domestic leagues or as a
 * round id otherwise, and runs it again. The subscription is dropped when the view is destroyed.
 */
package ui.fragments.competition_fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.selvedor.api.RestClient;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.RoundModel;
import com.selvedor.components.matches.MatchesComponent;
import com.ixnodor.selvedor.R;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.fragments.Base;

public class CompetitionFragmentMatches extends Base implements AdapterView.OnItemSelectedListener{

    MatchesComponent mMatchesComponent;
    Spinner mSpinner;
    CardView mCardViewWrapper;
    /**
     * Last rounds fetched; spinner positions index into this list, so it is replaced together with
     * the adapter in inflateContent.
     */
    List<RoundModel> mRoundsList;
    CompetitionModel.FORMAT mFormat;
    /**
     * Kept so that onDestroyView can unsubscribe and stop results from reaching a destroyed view.
     */
    Subscription mRoundsSubscription;

    public static CompetitionFragmentMatches newInstance(int position, String seasonId, CompetitionModel.FORMAT format) {
        CompetitionFragmentMatches fragment = new CompetitionFragmentMatches();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("season_id", seasonId);
        bundle.putSerializable("format", format);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSpinner = (Spinner) getView().findViewById(R.id.rounds_spinner);
        mCardViewWrapper = (CardView) getView().findViewById(R.id.cardView);
        mFormat = (CompetitionModel.FORMAT) getArguments().get("format");

        final String seasonId = getArguments().getString("season_id");


        // When the instance survives and rounds are already known from an earlier view, the
        // wrapper is shown at once; the new request then fills the spinner again.
        if(mRoundsList != null)
            mCardViewWrapper.setVisibility(View.VISIBLE);

        mMatchesComponent = (MatchesComponent) getView().findViewById(R.id.matches_component);
        mMatchesComponent.setSeasonId(seasonId);


        // The request runs on an io thread, and onNext and onError run on the main thread, where
        // they update views.
        mRoundsSubscription = RestClient.getApi().getCompetitionRounds(seasonId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RoundModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getCompetitionRounds", String.valueOf(e.getMessage()));
                        // A failed request shows the error in the matches component and is also
                        // logged through CrashModule.
                        mMatchesComponent.showFailure(e);
                        new CrashModule().log("getCompetitionRounds", e.getMessage());
                    }

                    @Override
                    public void onNext(List<RoundModel> rounds) {
                        Log.e("size", rounds.size() + "");
                        inflateContent(rounds);
                    }
                });
    }

    private void inflateContent(List<RoundModel> rounds){

        mRoundsList = rounds;

        // A null or empty list hides the round picker and shows a 404 failure in the component.
        if(mRoundsList != null && mRoundsList.size() > 0) {
            mCardViewWrapper.setVisibility(View.VISIBLE);
            String[] spinnerArray = new String[rounds.size()];
            for (int i = 0; i < rounds.size(); i++) {
                spinnerArray[i] = rounds.get(i).getName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_competition_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(R.layout.template_competition_spinner_dropdown_item);

            mSpinner.setAdapter(adapter);

            // If several rounds are flagged as current, the last one wins; if none is, the spinner
            // stays at position 0.
            for (int i = 0; i < rounds.size(); i++) {
                if (rounds.get(i).isCurrentRound()) {
                    mSpinner.setSelection(i);
                }
            }
            // The listener is attached after the preset selection; the spinner reports its
            // selected item to it, and that call gives the component its first run.
            mSpinner.setOnItemSelectedListener(this);
        }else{
            mCardViewWrapper.setVisibility(View.GONE);
            mMatchesComponent.showFailure(404);
        }
    }

    @Override
    public void onDestroyView() {
        if (mRoundsSubscription != null) {
            mRoundsSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_competition_matches;
    }

    @Override
    public String getTitle() {
        return "CompetitionFragmentMatches";
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // For example, a round with id 12 becomes game week "12" with round id null for
        // DOMESTIC_LEAGUE; any other format sends round id "12" with game week null.
        if(mFormat.equals(CompetitionModel.FORMAT.DOMESTIC_LEAGUE)) {
            mMatchesComponent.setRoundId(null);
            mMatchesComponent.setGameWeek(String.valueOf(mRoundsList.get(position).getId()));
        }
        else {
            mMatchesComponent.setGameWeek(null);
            mMatchesComponent.setRoundId(String.valueOf(mRoundsList.get(position).getId()));
        }

        mMatchesComponent.run();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
