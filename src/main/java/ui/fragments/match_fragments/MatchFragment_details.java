/*
 * Fills three text fields (pitch, competition name and referee) from a MatchModel passed through
 * the arguments. onActivityCreated unwraps the model and calls update, which is public and can
 * also be called later with a newer model.
 */
package ui.fragments.match_fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvedor.common.Models.MatchModel;
import com.ixnodor.selvedor.R;

import org.parceler.Parcels;

import ui.fragments.Base;

public class MatchFragment_details extends Base {
    public static String TAG_MATCH_MODEL = "TAG_MATCH_MODEL";

    public static MatchFragment_details newInstance(int position, MatchModel matchModel) {
        MatchFragment_details mMatchFragment_main = new MatchFragment_details();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable(TAG_MATCH_MODEL, Parcels.wrap(matchModel));
        mMatchFragment_main.setArguments(bundle);
        return mMatchFragment_main;
    }

    /**
     * The TextViews are found through the activity, so update must run while the activity holds
     * this fragment's layout.
     */
    public void update(MatchModel matchModel) {

        TextView fieldName = (TextView) getActivity().findViewById(R.id.field_name);
        TextView competitionName = (TextView) getActivity().findViewById(R.id.competition_name);
        TextView refereeName = (TextView) getActivity().findViewById(R.id.referee_name);
        // Each field is set only when its value is non-empty, so an empty value leaves the view's
        // current text in place rather than clearing it.
        if (!TextUtils.isEmpty(matchModel.getPitch())) {
            fieldName.setText(matchModel.getPitch());
        }
        // The competition may be null, so it is checked before its name is read.
        if (matchModel.getCompetition() != null && !TextUtils.isEmpty(matchModel.getCompetition().getName())) {
            competitionName.setText(matchModel.getCompetition().getName());
        }
        if (!TextUtils.isEmpty(matchModel.getReferee())) {
            refereeName.setText(matchModel.getReferee());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MatchModel mMatchModel = (MatchModel) Parcels.unwrap(getArguments().getParcelable(TAG_MATCH_MODEL));
        // A null model skips update and leaves the layout's own text.
        if (mMatchModel != null) {
            update(mMatchModel);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_match_details;
    }

    @Override
    public String getTitle() {
        return "Match Details";
    }

}
