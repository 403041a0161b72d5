/*
 * Builds a card that lists the goal scorers of two teams side by side. Callers store each team's
 * goal list with the setters and then call refresh. refresh hides the card when both lists are
 * null or empty, and otherwise runs buildComponent. buildComponent walks both lists in parallel,
 * one table row per index, with team B in the first column and team A in the second. loadGoaldView
 * inflates one cell per goal from a layout template.
 */
package ui.views.match_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selvedor.common.Models.GoalModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.ixnodor.selvedor.R;

import java.util.Collections;
import java.util.List;

import ui.views.BaseMatchCardView;

public class MatchScorersView extends BaseMatchCardView {

    /**
     * These hold the callers' lists as given, without a copy. buildComponent swaps a null list for
     * an empty one.
     */
    List<GoalModel> mGoalsListTeamA;
    List<GoalModel> mGoalsListTeamB;

    public MatchScorersView(Context context) {
        super(context, context.getString(R.string.match_scorers), context.getString(R.string.match_scorers_icon));
    }

    public MatchScorersView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getString(R.string.match_scorers), context.getString(R.string.match_scorers_icon));
    }


    /**
     * The setters only store the list; nothing is drawn until refresh is called.
     */
    public void setGoalListTeamA(List<GoalModel> goalListTeamA) {
        mGoalsListTeamA = goalListTeamA;
    }
    public void setGoalListTeamB(List<GoalModel> goalListTeamB) {
        mGoalsListTeamB = goalListTeamB;
    }

    /**
     * The card is built when at least one team has a goal, for example two goals for A and a null
     * list for B. When both lists are null or empty the card is hidden. This method only ever
     * hides the card and never makes it visible again.
     */
    public void refresh() {
        if ((mGoalsListTeamA != null && mGoalsListTeamA.size() > 0) || (mGoalsListTeamB != null && mGoalsListTeamB.size() > 0))
            buildComponent();
        else
            this.setVisibility(GONE);
    }

    private void buildComponent() {
        // Setup the table layout params.
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.gravity = Gravity.RIGHT;

        // Every row and cell shares these params. Their bottom margin reuses the substitutes
        // card's spacing dimension.
        TableRow.LayoutParams trParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        trParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.match_substitutes_view_margin_bottom));

        ViewGroup.LayoutParams root = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TableLayout tableLayout = new TableLayout(getContext());
        tableLayout.setLayoutParams(tableLayoutParams);
        // Only column 1, the team A column, stretches to take spare width.
        tableLayout.setColumnStretchable(1, true);

        // refresh has already ensured that one list has items, so the other may still be null and
        // is replaced here before any size check.
        if (mGoalsListTeamA == null) mGoalsListTeamA = Collections.emptyList();
        if (mGoalsListTeamB == null) mGoalsListTeamB = Collections.emptyList();
        // There is one row per index of the longer list. For example, 3 goals for A and 1 for B
        // give 3 rows, with B's cell blank in rows 2 and 3.
        int maxSize = Math.max(mGoalsListTeamA.size(), mGoalsListTeamB.size());
        int firstRowIndex = 0;
        // Each column has its own cursor, which advances only while its list has items, so goals
        // keep their list order from the top.
        int secondRowIndex = 0;
        for (int i = 0; i < maxSize; i++) {

            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(trParams);
            tableRow.setGravity(Gravity.RIGHT);

            // first column (Team B)
            if (secondRowIndex < mGoalsListTeamB.size()) {
                GoalModel scorerModel = mGoalsListTeamB.get(secondRowIndex);
                secondRowIndex += 1;
                tableRow.addView(loadGoaldView(scorerModel), trParams);
            } else {
                // A weighted blank view keeps the two columns aligned once team B has run out of
                // goals.
                tableRow.addView(getEmptyView(), trParams);

            }

            // second column (Team A)
            if (firstRowIndex < mGoalsListTeamA.size()) {
                GoalModel scorerModel = mGoalsListTeamA.get(firstRowIndex);
                firstRowIndex += 1;
                tableRow.addView(loadGoaldView(scorerModel), trParams);
            } else tableRow.addView(getEmptyView(), trParams);

            tableLayout.addView(tableRow, trParams);
        }

        getRoot().addView(tableLayout, root);
    }

    private View getEmptyView() {
        View empty = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        empty.setLayoutParams(layoutParams);
        return empty;
    }

    private View loadGoaldView(GoalModel scorerModel) {

        // The cell is inflated against this view to get layout params but is not attached; the
        // caller adds it to the row.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.template_match_scorer, this, false);

        TextView scorerName = (TextView) v.findViewById(R.id.match_scorer_name);
        ImageView scorerImage = (ImageView) v.findViewById(R.id.match_scorer_image);
        TextView txt2 = (TextView) v.findViewById(R.id.match_scorer_minute);

        // The minute is formatted through the match_minute string resource.
        txt2.setText(getResources().getString(R.string.match_minute, scorerModel.getMinute()));
        scorerName.setText(scorerModel.getScorerName());
        // A player image is requested only for a non-empty scorer id. It is drawn as a circle with
        // a placeholder, caching is off, and the image path is built from the id.
        if (!TextUtils.isEmpty(scorerModel.getScorerId())) {
            SmartImageLoader smartImageLoader = new SmartImageLoader(getContext());
            smartImageLoader.setPlaceHolder(R.drawable.player_image_placeholder_drawable);
            smartImageLoader.setCircleEnabled(true);
            smartImageLoader.setCacheEnabled(false);
            smartImageLoader.load(String.format("https://images.scoreapp.example/stats/players/%s.png", scorerModel.getScorerId()), scorerImage);
        }
        return v;
    }
}
