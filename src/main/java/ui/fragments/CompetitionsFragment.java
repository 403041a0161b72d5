/*
 * Hosts the competitions component and runs it once, at the first moment the page is both visible
 * and has its component. onActivityCreated covers a visible hint that came before the view
 * existed, and setUserVisibleHint covers the page becoming visible later. mVisibleToUser keeps the
 * last hint so that onActivityCreated can act on it.
 */
package ui.fragments;

import android.os.Bundle;

import com.selvedor.components.competitions.CompetitionsComponent;
import com.ixnodor.selvedor.R;

public class CompetitionsFragment extends Base {

    private static final String TITLE = "Competitions";

    CompetitionsComponent mCompetitionsComponent;

    private boolean mVisibleToUser;

    public static CompetitionsFragment newInstance(int position) {
        CompetitionsFragment f = new CompetitionsFragment();

        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("title", TITLE);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup repeats on every activity creation, so after the view is recreated the field
        // points at the new component.
        mCompetitionsComponent = (CompetitionsComponent) getView().findViewById(R.id.competitions_component);
        if (mVisibleToUser && !isLoaded() && mCompetitionsComponent != null) {
            mCompetitionsComponent.run();
            setLoaded(true);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_competitions;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        // A hint that arrives before the component is found loads nothing and leaves the flag
        // false, so onActivityCreated or a later visible hint can load.
        if (isVisibleToUser && !isLoaded()) {
            if (mCompetitionsComponent != null) {
                mCompetitionsComponent.run();
                setLoaded(true);
            }
        }
    }
}
