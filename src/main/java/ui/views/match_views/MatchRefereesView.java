/*
 * Card that lists referee names in a right-aligned table, two names per row. refresh builds the
 * table from the list given to setRefereesList, or hides the card when that list is null or empty.
 */
package ui.views.match_views;

import android.app.ActionBar;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixnodor.selvedor.R;

import java.util.List;

import ui.views.BaseMatchCardView;

public class MatchRefereesView extends BaseMatchCardView {

    /**
     * Names are shown as passed, in list order, and nothing is drawn until refresh is called.
     */
    List<String> mRefereesList;

    public MatchRefereesView(Context context) {
        // Passing title defined in strings file
        super(context, context.getResources().getString(R.string.match_referees_title), context.getResources().getString(R.string.match_referees_icon));
    }

    public MatchRefereesView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getResources().getString(R.string.match_referees_title), context.getResources().getString(R.string.match_referees_icon));
    }

    public void setRefereesList(List<String> refereesList) {
        mRefereesList = refereesList;
    }

    public void refresh() {
        if (mRefereesList != null && mRefereesList.size() > 0) {
            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            tableParams.gravity = Gravity.RIGHT;
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, 1);
            ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            TableLayout table = new TableLayout(getContext());
            table.setLayoutParams(tableParams);
            // Steps by two, so five names give rows (0,1), (2,3) and (4). The bounds check leaves
            // the last row with a single name when the count is odd.
            for (int i = 0; i < mRefereesList.size(); i+=2) {
                TableRow row = new TableRow(getContext());
                row.setLayoutParams(rowParams);
                row.setGravity(Gravity.RIGHT);
                buildTableTextView(row, mRefereesList.get(i));
                if (i + 1 < mRefereesList.size()) {
                    buildTableTextView(row, mRefereesList.get(i + 1));
                }
                table.addView(row, rowParams);
            }
            // Inserted at index 0, so the table comes before any child the root already holds.
            getRoot().addView(table, 0, parentParams);
        } else {
            setVisibility(GONE);
        }
    }
}
