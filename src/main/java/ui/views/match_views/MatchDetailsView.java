/*
 * Shows a card of match date, pitch, competition and attendance as rows of icon and text. Callers
 * store the values through the setters and then call refresh. refresh builds a TableLayout of four
 * rows and inserts it at the top of the card's root. Tapping the competition row sends a broadcast
 * request to open the competition page for the stored competition id.
 */
package ui.views.match_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvedor.common.DispatchSender;
import com.ixnodor.selvedor.R;

import ui.views.BaseMatchCardView;

public class MatchDetailsView extends BaseMatchCardView {
    String mMatchDate;
    String mGameWeek;
    String mAttendance;
    String mField;
    String mCompetition;
    String mCompetitionId;

    public MatchDetailsView(Context context) {
        super(context, context.getResources().getString(R.string.match_details_title),
                context.getResources().getString(R.string.match_details_icon));
    }

    public MatchDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getResources().getString(R.string.match_details_title),
                context.getResources().getString(R.string.match_details_icon));
    }

    /**
     * Each call builds and inserts a new table, so calling it twice shows two tables.
     */
    public void refresh() {
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableParams.gravity = Gravity.RIGHT;

        ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableLayout table = new TableLayout(getContext());
        table.setLayoutParams(tableParams);

        TableRow.LayoutParams rowParams =
                new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);


        if (!TextUtils.isEmpty(this.mGameWeek)) {
            // Appends the round to the mCompetition field itself, so a second refresh appends it
            // again; when no competition was set, the text begins with "null". Example:
            // competition "Cup" with game week "5" becomes "Cup - " followed by the formatted
            // round string.
            this.mCompetition = this.mCompetition + " - " + getContext().getString(R.string.match_competition_round, this.mGameWeek);
        }

        TableRow fieldTableRow = buildRow(this.mField, getContext().getString(R.string.icon_match_pitch));
        TableRow competitionTableRow = buildRow(this.mCompetition, getContext().getString(R.string.icon_match_competition));
        // Attendance is wrapped in the match_watchers format only when present; a null or empty
        // value passes through unchanged, and buildRow then shows the not-available text.
        TableRow attendanceTableRow = buildRow(!TextUtils.isEmpty(this.mAttendance) ? getContext().getString(R.string.match_watchers, this.mAttendance) : this.mAttendance, getContext().getString(R.string.icon_match_attendance));

        // Rows appear in this order: date, pitch, competition, attendance.
        table.addView(buildRow(this.mMatchDate, getContext().getString(R.string.icon_match_timing)), rowParams);
        table.addView(fieldTableRow, rowParams);
        table.addView(competitionTableRow, rowParams);
        table.addView(attendanceTableRow, rowParams);

        competitionTableRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id when the row is tapped, not when the table was built, and does
                // nothing if no id is set.
                if (!TextUtils.isEmpty(mCompetitionId)) {
                    new DispatchSender(getContext()).setClassName("BROADCAST_PLEASE_OPEN_COMPETITION_PAGE")
                            .setId(mCompetitionId).send();
                }
            }
        });

        // Index 0 puts the table before any views already in the root.
        getRoot().addView(table, 0, mainParams);
    }

    /**
     * Builds one right-aligned row; a null or empty title is replaced by the not_available string
     * before the base class adds the icon and text.
     */
    private TableRow buildRow(String title, String icon) {
        TableRow.LayoutParams rowParams =
                new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        TableRow tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(rowParams);
        tableRow.setGravity(Gravity.RIGHT);

        String description = !TextUtils.isEmpty(title) ? title : getContext().getString(R.string.not_available);
        buildTableIconedTextView(tableRow, description, icon);

        return tableRow;
    }

    public void setAttendance(String attendance) {
        this.mAttendance = attendance;
    }

    public void setField(String field) {
        this.mField = field;
    }

    public void setCompetition(String competition) {
        this.mCompetition = competition;
    }

    public void setCompetitionId(String competitionId) {
        this.mCompetitionId = competitionId;
    }

    public void setMatchDate(String matchDate) {
        this.mMatchDate = matchDate;
    }

    public void setGameWeek(String gameWeek) {
        this.mGameWeek = gameWeek;
    }
}
