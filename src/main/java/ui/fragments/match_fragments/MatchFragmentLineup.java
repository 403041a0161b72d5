/*
 * Shows a match's lineups, substitutions, bookings and referees from data given at creation.
 * newInstance wraps each list with Parceler and stores it, along with strings and a flag, in the
 * arguments. onActivityCreated unwraps them and fills four views from the activity: referees, a
 * pitch lineup shown only when player positions exist, a text lineup, and substitutes. A
 * DynamicBox over the referees wrapper holds an empty state. That state is shown when referees,
 * both lineups and both substitute lists are all null or empty.
 */
package ui.fragments.match_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvedor.common.Models.BookingPlayerModel;
import com.selvedor.common.Models.LineupPlayerModel;
import com.selvedor.common.Models.SubstitutionModel;
import com.ixnodor.selvedor.R;

import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import ui.fragments.Base;
import ui.views.match_views.MatchLineupView;
import ui.views.match_views.MatchRefereesView;
import ui.views.match_views.MatchSubstitutesView;
import ui.views.match_views.MatchTextLineupView;

public class MatchFragmentLineup extends Base {
    /**
     * Match referees list
     */
    private static final String TAG_REFEREES = "TAG_REFEREES";
    /**
     * These bundle keys are shared by newInstance and onActivityCreated and must match on both
     * sides. Most keys equal their own names, but the substitute keys are "substitutesA" and
     * "substitutesB".
     */
    public static String TAG_LINEUPS_A = "TAG_LINEUPS_A";
    public static String TAG_LINEUPS_B = "TAG_LINEUPS_B";
    public static String TAG_BOOKING_A = "TAG_BOOKING_A";
    public static String TAG_BOOKING_B = "TAG_BOOKING_B";
    public static String TAG_SUBSTITUTES_A = "substitutesA";
    public static String TAG_SUBSTITUTES_B = "substitutesB";
    public static String TAG_NAME_A = "TAG_NAME_A";
    public static String TAG_NAME_B = "TAG_NAME_B";
    public static String TAG_COLORS_A = "TAG_COLORS_A";
    public static String TAG_COLORS_B = "TAG_COLORS_B";
    public static String TAG_FORMATION_A = "TAG_FORMATION_A";
    public static String TAG_FORMATION_B = "TAG_FORMATION_B";
    public static String TAG_HAS_POSITIONS = "TAG_HAS_POSITIONS";
    MatchLineupView mMatchLineup;
    MatchSubstitutesView mMatchSubstitutesView;
    MatchRefereesView mMatchRefereesView;
    MatchTextLineupView mMatchLineupView;
    private DynamicBox mBox;

    /**
     * Return Lineups Fragment Instance
     */
    public static MatchFragmentLineup newInstance(
            int position,
            String formationA,
            String formationB,
            List<String> colorsA,
            List<String> colorsB,
            String nameA,
            String nameB,
            List<String> referees,
            List<LineupPlayerModel> lineupA,
            List<LineupPlayerModel> lineupB,
            List<SubstitutionModel> substitutesA,
            List<SubstitutionModel> substitutesB,
            List<BookingPlayerModel> bookingA,
            List<BookingPlayerModel> bookingB,
            Boolean mHasMatchPlayerPositions
    ) {
        // Lists go through Parcels.wrap so the model types can sit in a Bundle as Parcelables.
        // Each unchecked cast after unwrap must name the same element type that was wrapped under
        // that key.
        MatchFragmentLineup mMatchFragmentLineup = new MatchFragmentLineup();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable(TAG_REFEREES, Parcels.wrap(referees));
        bundle.putParcelable(TAG_LINEUPS_A, Parcels.wrap(lineupA));
        bundle.putParcelable(TAG_LINEUPS_B, Parcels.wrap(lineupB));
        bundle.putParcelable(TAG_SUBSTITUTES_A, Parcels.wrap(substitutesA));
        bundle.putParcelable(TAG_SUBSTITUTES_B, Parcels.wrap(substitutesB));
        bundle.putParcelable(TAG_BOOKING_A, Parcels.wrap(bookingA));
        bundle.putParcelable(TAG_BOOKING_B, Parcels.wrap(bookingB));
        bundle.putString(TAG_FORMATION_A, formationA);
        bundle.putString(TAG_FORMATION_B, formationB);
        bundle.putString(TAG_NAME_A, nameA);
        bundle.putString(TAG_NAME_B, nameB);
        // putBoolean takes a primitive, so mHasMatchPlayerPositions must not be null; unboxing
        // null here throws NullPointerException.
        bundle.putBoolean(TAG_HAS_POSITIONS, mHasMatchPlayerPositions);
        bundle.putParcelable(TAG_COLORS_A, Parcels.wrap(colorsA));
        bundle.putParcelable(TAG_COLORS_B, Parcels.wrap(colorsB));
        mMatchFragmentLineup.setArguments(bundle);
        return mMatchFragmentLineup;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_match_lineup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dynamic Box
        if (mBox == null) {
            mBox = new DynamicBox(getContext(), getActivity().findViewById(R.id.sub_wrapper_referees));
            LayoutInflater lif = getActivity().getLayoutInflater();
            View inflated = lif.inflate(com.selvedor.api.R.layout.exception_empty_match_list, null, false);
            // Registered under tagy, the same key showCustomView uses at the end of this method.
            mBox.addCustomView(inflated, tagy);
        }


        List<String> referees = (List<String>) Parcels.unwrap(getArguments().getParcelable(TAG_REFEREES));
        // Referees Fragment
        mMatchRefereesView = (MatchRefereesView) getActivity().findViewById(R.id.referees_view);
        mMatchRefereesView.setRefereesList(referees);
        mMatchRefereesView.refresh();


        // A missing flag defaults to false, which hides the pitch view. Missing formations default
        // to "".
        final Boolean mHasMatchPlayerPositions = getArguments().getBoolean(TAG_HAS_POSITIONS, false);
        List<String> colorsTeamA = (List<String>) Parcels.unwrap(getArguments().getParcelable(TAG_COLORS_A));
        List<String> colorsTeamB = (List<String>) Parcels.unwrap(getArguments().getParcelable(TAG_COLORS_B));
        final String mMatchFormationA = getArguments().getString(TAG_FORMATION_A, "");
        final String mMatchFormationB = getArguments().getString(TAG_FORMATION_B, "");
        List<LineupPlayerModel> lineupA = (List<LineupPlayerModel>) Parcels.unwrap(getArguments().getParcelable(TAG_LINEUPS_A));
        List<LineupPlayerModel> lineupB = (List<LineupPlayerModel>) Parcels.unwrap(getArguments().getParcelable(TAG_LINEUPS_B));
        List<BookingPlayerModel> bookingA = (List<BookingPlayerModel>) Parcels.unwrap(getArguments().getParcelable(TAG_BOOKING_A));
        List<BookingPlayerModel> bookingB = (List<BookingPlayerModel>) Parcels.unwrap(getArguments().getParcelable(TAG_BOOKING_B));

        String nameTeamA = getArguments().getString(TAG_NAME_A);
        String nameTeamB = getArguments().getString(TAG_NAME_B);


        // The text lineup is filled in both branches, so lineup names and bookings are shown even
        // when the pitch view is hidden.
        mMatchLineupView = (MatchTextLineupView)getActivity().findViewById(R.id.text_lineup_view);
        // All setters for formations, names, bookings, lineups and colors run before refresh, so
        // one refresh sees the complete set.
        if (mHasMatchPlayerPositions) {
            mMatchLineup = (MatchLineupView) getActivity().findViewById(R.id.lineup_view);
            mMatchLineup.setFormationA(mMatchFormationA);
            mMatchLineup.setFormationB(mMatchFormationB);
            mMatchLineup.setNameTeamA(nameTeamA);
            mMatchLineup.setNameTeamB(nameTeamB);
            mMatchLineup.setBookingB(bookingB);
            mMatchLineup.setBookingA(bookingA);
            mMatchLineup.setBookingB(bookingB);
            mMatchLineup.setLineupA(lineupA);
            mMatchLineup.setLineupB(lineupB);
            mMatchLineup.setColorsA(colorsTeamA);
            mMatchLineup.setColorsB(colorsTeamB);
            mMatchLineup.refresh();
        }else{
            // Without positions, the pitch view is looked up only to be set GONE, which also
            // removes the space it would take in the layout.
            mMatchLineup = (MatchLineupView) getActivity().findViewById(R.id.lineup_view);
            mMatchLineup.setVisibility(View.GONE);
        }

        mMatchLineupView.setNameTeamA(nameTeamA);
        mMatchLineupView.setNameTeamB(nameTeamB);
        mMatchLineupView.setBookingB(bookingB);
        mMatchLineupView.setBookingA(bookingA);
        mMatchLineupView.setBookingB(bookingB);
        mMatchLineupView.setLineupA(lineupA);
        mMatchLineupView.setLineupB(lineupB);
        mMatchLineupView.refresh();


        List<SubstitutionModel> substitutesA = (List<SubstitutionModel>) Parcels.unwrap(getArguments().getParcelable(TAG_SUBSTITUTES_A));
        List<SubstitutionModel> substitutesB = (List<SubstitutionModel>) Parcels.unwrap(getArguments().getParcelable(TAG_SUBSTITUTES_B));
        mMatchSubstitutesView = (MatchSubstitutesView) getActivity().findViewById(R.id.substitution_view);
        mMatchSubstitutesView.setSubstitutionsA(substitutesA);
        mMatchSubstitutesView.setSubstitutionsB(substitutesB);
        mMatchSubstitutesView.refresh();

        // True only when all five lists are null or empty; bookings, colors, names and formations
        // are not considered. For example, with empty referees and lineups but one entry in
        // substitutesA, the value is false and no empty view appears.
        Boolean isStatsEmpty =
                (referees == null || referees.size() == 0)
                        && (lineupA == null || lineupA.size() == 0)
                        && (lineupB == null || lineupB.size() == 0)
                        && (substitutesA == null || substitutesA.size() == 0)
                        && (substitutesB == null || substitutesB.size() == 0);
        // The empty state is shown after every view has already been filled and refreshed, not in
        // place of filling them.
        if (isStatsEmpty) {
            mBox.showCustomView(tagy);
        }

    }

    @Override
    public void onDestroyView() {
        // Dropping the box makes the next onActivityCreated build a new one against the new view
        // hierarchy, instead of reusing one tied to views that were destroyed.
        super.onDestroyView();
        mBox = null;
    }

    @Override
    public String getTitle() {
        return "MatchLineup";
    }
}
