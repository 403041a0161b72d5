/*
 * Hosts the matches component, which runs on every activity creation whatever the visibility. The
 * visible hint is used only for an onboarding tooltip, shown once per install, that points at the
 * competitions filter view in the host activity. Here the loaded flag records that the tooltip was
 * shown, not that data loaded.
 */
package ui.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.selvedor.components.matches.MatchesComponent;
import com.ixnodor.selvedor.R;

import it.sephiroth.android.library.tooltip.Tooltip;

import jonathanfinerty.once.Once;

import mehdi.sakout.fancybuttons.Utils;

public class MatchesFragment extends Base {

    private static final String TITLE = "Matches";
    /**
     * Key under which the Once library records, for this install, that the tooltip has been shown.
     */
    private final String COMPETITIONS_FILTER_ON_BOARDING = "COMPETITIONS_FILTER_ON_BOARDING";

    MatchesComponent mMatchesComponent;

    public static MatchesFragment newInstance(int position) {
        MatchesFragment f = new MatchesFragment();

        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("title", TITLE);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMatchesComponent = (MatchesComponent) getView().findViewById(R.id.matches_component);
        mMatchesComponent.run();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isLoaded()) {
            // beenDone with THIS_APP_INSTALL checks whether the key was marked during this
            // install. markDone is called before the tooltip is built, so a later hint will not
            // show it again.
            if(!Once.beenDone(Once.THIS_APP_INSTALL, COMPETITIONS_FILTER_ON_BOARDING)) {
                Once.markDone(COMPETITIONS_FILTER_ON_BOARDING);
                Typeface typeface = Utils.findFont(getContext(), getString(com.selvedor.api.R.string.FONT_REGULAR), null);
                // Anchored below the activity's competitions filter, the tooltip closes on a touch
                // inside or outside it or after 3000 ms; it activates after 800 ms and appears
                // after 300 ms.
                Tooltip.TooltipView tooltipView = Tooltip.make(getActivity(),
                        new Tooltip.Builder(101)
                                .anchor(getActivity().findViewById(R.id.competitions_filter), Tooltip.Gravity.BOTTOM)
                                .closePolicy(new Tooltip.ClosePolicy()
                                                .insidePolicy(true, false)
                                                .outsidePolicy(true, false),
                                        3000)
                                .activateDelay(800)
                                .showDelay(300)
                                .text(getString(R.string.onboarding_competitions_filter_description))
                                .withStyleId(R.style.onboarding_tooltip)
                                .maxWidth(500)
                                .withArrow(true)
                                .withOverlay(true)
                                .typeface(typeface)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                .build()
                );
                tooltipView.setTextColor(Color.WHITE);
                tooltipView.show();

                // Later hints skip the block once this is set. If the tooltip was shown on an
                // earlier launch, the flag stays false and each visible hint only repeats the Once
                // check.
                setLoaded(true);
            }

        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_matches;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

}
