/*
 * Shows one match through a MatchViewInflater component. The first update with a non-null model
 * finds the component, configures it as a single alternative view, builds it and adds the built
 * view to the component. Later updates only pass the new model to updateMatch.
 */
package ui.fragments.match_fragments;

import android.os.Bundle;
import android.view.View;

import com.selvedor.common.Models.MatchModel;
import com.selvedor.components.matches.MatchViewInflater;
import com.ixnodor.selvedor.R;

import org.parceler.Parcels;

import ui.fragments.Base;

public class MatchFragment_main extends Base {
    public static String TAG_MATCH_MODEL = "TAG_MATCH_MODEL";
    /**
     * Stays null until the first non-null update. update checks it to choose between building the
     * component and calling updateMatch.
     */
    private MatchViewInflater mMatchComponent;

    public static MatchFragment_main newInstance(int position, MatchModel matchModel) {
        MatchFragment_main mMatchFragment_main = new MatchFragment_main();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable(TAG_MATCH_MODEL, Parcels.wrap(matchModel));
        mMatchFragment_main.setArguments(bundle);
        return mMatchFragment_main;
    }

    public void update(MatchModel mMatchModel) {
        // A null model is ignored, so the component stays unbuilt until a real model arrives.
        if (mMatchModel != null) {
            if (mMatchComponent == null) {
                // getView() is used, so update needs the fragment's view to exist.
                mMatchComponent = (MatchViewInflater) getView().findViewById(R.id.match_component);
                mMatchComponent.setSingleView(true);
                mMatchComponent.setMatchModel(mMatchModel);
                mMatchComponent.setType(MatchViewInflater.TYPES.ALTERNATIVE_VIEW);
                // Single view, model and type are all set before build, so the built view reflects
                // all three.
                View componentView = mMatchComponent.build();
                mMatchComponent.addView(componentView);
            } else {
                mMatchComponent.updateMatch(mMatchModel);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MatchModel mMatchModel = (MatchModel) Parcels.unwrap(getArguments().getParcelable(TAG_MATCH_MODEL));
        update(mMatchModel);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_match_main;
    }

    @Override
    public String getTitle() {
        return "Match Main";
    }

}
