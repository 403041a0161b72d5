/*
 * Shows the starting lineups of two teams as a two-column table, with team B in the first column
 * and team A in the second. A yellow or red card icon appears beside booked players. Callers set
 * the lineups and bookings and then call refresh. refresh builds the table only when both lineups
 * hold exactly eleven players, and otherwise hides the card. loadLineupPlayer inflates each player
 * cell and looks that player up in their own team's booking list.
 */
package ui.views.match_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selvedor.common.Models.BookingPlayerModel;
import com.selvedor.common.Models.LineupPlayerModel;
import com.ixnodor.selvedor.R;

import java.util.List;

import ui.views.BaseMatchCardView;

public class MatchTextLineupView extends BaseMatchCardView {

    private String mNameTeamA = "";
    private String mNameTeamB = "";
    /**
     * Both lineups must be non-null and hold eleven entries each before anything is built. The
     * booking lists may be null.
     */
    private List<LineupPlayerModel> mLineupA;
    private List<LineupPlayerModel> mLineupB;
    private List<BookingPlayerModel> mBookingA;
    private List<BookingPlayerModel> mBookingB;

    public MatchTextLineupView(Context context) {
        super(context, context.getString(R.string.match_lineups_title), context.getString(R.string.match_lineups_icon));
    }

    public MatchTextLineupView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getString(R.string.match_lineups_title), context.getString(R.string.match_lineups_icon));
    }

    private void buildComponent() {
// Setup the table layout params.
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.gravity = Gravity.RIGHT;

        TableRow.LayoutParams trParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        trParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.match_substitutes_view_margin_bottom));

        ViewGroup.LayoutParams root = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TableLayout tableLayout = new TableLayout(getContext());
        tableLayout.setLayoutParams(tableLayoutParams);
        tableLayout.setStretchAllColumns(true);

        // refresh has already checked that both lists hold eleven players, so maxSize is 11 and
        // every row gets a player in both columns. Through refresh, the blank-View branches are
        // never reached.
        int maxSize = Math.max(mLineupA.size(), mLineupB.size());
        int firstRowIndex = 0;
        int secondRowIndex = 0;
        for (int i = 0; i < maxSize; i++) {
            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(trParams);
            tableRow.setGravity(Gravity.RIGHT);

            // first column (Team B)
            if (secondRowIndex < mLineupB.size()) {
                LineupPlayerModel substitutionModel = mLineupB.get(secondRowIndex);
                // Each player is matched against their own team's bookings: B with B and A with A.
                tableRow.addView(loadLineupPlayer(substitutionModel, mBookingB), trParams);
                secondRowIndex += 1;
            } else tableRow.addView(new View(getContext()));

            // second column (Team A)
            if (firstRowIndex < mLineupA.size()) {
                LineupPlayerModel substitutionModel = mLineupA.get(firstRowIndex);
                tableRow.addView(loadLineupPlayer(substitutionModel, mBookingA), trParams);
                firstRowIndex += 1;
            } else tableRow.addView(new View(getContext()));

            tableLayout.addView(tableRow, trParams);
        }

        getRoot().addView(tableLayout, root);
    }

    private View loadLineupPlayer(LineupPlayerModel substitutionModel, List<BookingPlayerModel> booking) {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.template_match_team_player, this, false);
        TextView playerName = (TextView) v.findViewById(R.id.match_team_player_name);
        TextView playerPosition = (TextView) v.findViewById(R.id.match_team_player_shirt_number);
        ImageView playerCard = (ImageView) v.findViewById(R.id.match_team_player_card);
        // The card icon starts hidden and is shown only for a matched booking with a known card
        // code.
        playerCard.setVisibility(GONE);
        playerPosition.setVisibility(VISIBLE);

        playerName.setText(substitutionModel.getName());
        playerPosition.setText(substitutionModel.getShirtNumber());

        // The lookup uses a probe booking that carries only the player's id. contains and indexOf
        // rely on BookingPlayerModel.equals, so whether a match is found depends on how that class
        // compares instances.
        BookingPlayerModel bookingPlayerModel = new BookingPlayerModel();
        bookingPlayerModel.setId(substitutionModel.getId());

        if (booking != null && booking.contains(bookingPlayerModel)) {
            int index = booking.indexOf(bookingPlayerModel);
            if (index != -1) {
                bookingPlayerModel = booking.get(index);

                // Card codes are compared case-insensitively: yc or YC shows the yellow card, rc
                // shows the red one, and anything else hides the icon. The matched booking's card
                // must not be null.
                if (bookingPlayerModel.getCard().equalsIgnoreCase("yc")) {

                    playerCard.setImageResource(R.drawable.yellow_card);
                    playerCard.setVisibility(VISIBLE);
                } else if (bookingPlayerModel.getCard().equalsIgnoreCase("rc")) {
                    playerCard.setImageResource(R.drawable.red_card);
                    playerCard.setVisibility(VISIBLE);
                } else {
                    playerCard.setVisibility(GONE);
                }
            }
        }

        return v;
    }

    public void refresh() {
        // Exactly eleven players per side are required. A lineup of 10 or 12 players, or a missing
        // one, hides the whole card, and this method never restores visibility.
        if (mLineupA != null && mLineupA.size() == 11 && mLineupB != null && mLineupB.size() == 11)
            buildComponent();
        else
            this.setVisibility(GONE);
    }

    public void setNameTeamA(String nameTeamA) {
        mNameTeamA = nameTeamA;
    }

    public void setNameTeamB(String nameTeamB) {
        mNameTeamB = nameTeamB;
    }

    public void setBookingA(List<BookingPlayerModel> bookingA) {
        mBookingA = bookingA;
    }

    public void setBookingB(List<BookingPlayerModel> bookingB) {
        mBookingB = bookingB;
    }

    public void setLineupA(List<LineupPlayerModel> lineupA) {
        mLineupA = lineupA;
    }

    public void setLineupB(List<LineupPlayerModel> lineupB) {
        mLineupB = lineupB;
    }

}
