/*
 * Lists the TV channels for a match in a two-column table added at the top of the card. Callers
 * store the channel names with setTvs. refresh then either builds the table, with channels in
 * pairs per row, or hides the card when there is nothing to show.
 */
package ui.views.match_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixnodor.selvedor.R;

import java.util.ArrayList;
import java.util.List;

import ui.views.BaseMatchCardView;

public class MatchTvsView extends BaseMatchCardView {
    List<String> mTvs = new ArrayList<>();

    public MatchTvsView(Context context) {
        super(context, context.getString(R.string.tvs), context.getString(R.string.match_tvs_icon));
    }

    public MatchTvsView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getString(R.string.tvs), context.getString(R.string.match_tvs_icon));
    }

    /**
     * This constructor passes a style attribute and only the title string, so it reaches a
     * different base constructor than the other two and supplies no icon string.
     */
    public MatchTvsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, context.getString(R.string.tvs));
    }

    public void setTvs(List<String> tvs) {
        mTvs = tvs;
    }

    public void refresh() {
        // The table is built only when the list has at least one entry and the first entry is
        // non-empty. An empty entry further down is still laid out.
        if (mTvs != null && mTvs.size() > 0 && !TextUtils.isEmpty(mTvs.get(0))) {
// Setup the table layout params.
            TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            tableLayoutParams.gravity = Gravity.RIGHT;

            TableRow.LayoutParams trParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 1.0f);

            ViewGroup.LayoutParams root = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TableLayout tableLayout = new TableLayout(getContext());
            tableLayout.setLayoutParams(tableLayoutParams);

            // The loop steps by two, so each row takes a left channel and, if present, a right
            // one. For example, five channels give rows (0,1) and (2,3), and then (4) alone.
            for (int i = 0; i < mTvs.size(); i = i + 2) {
                TableRow tableRow = new TableRow(getContext());
                tableRow.setLayoutParams(trParams);
                tableRow.setGravity(Gravity.RIGHT);

                String leftTv = mTvs.get(i);
                Log.e("Tv Left", leftTv + " <--");
                buildTableTextView(tableRow, leftTv);

                if (i + 1 < mTvs.size()) {
                    String rightTv = mTvs.get(i + 1);
                    buildTableTextView(tableRow, rightTv);
                }
                tableLayout.addView(tableRow, trParams);
            }

            // The table is inserted at index 0, so it sits before any views already in the root.
            getRoot().addView(tableLayout, 0, root);
        } else {
            this.setVisibility(GONE);
        }
    }
}
