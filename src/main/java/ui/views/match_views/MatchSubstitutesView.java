/*
 * Builds a card that lists the substitutions of two teams as a two-column table. Callers set each
 * team's list and call refresh, which either hides the card or runs buildComponent. buildComponent
 * pairs entries by index, with team B in the first column and team A in the second.
 * loadSubstitution inflates one cell per change, showing the incoming and outgoing player's names
 * and images.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selvedor.common.Models.SubstitutionModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.ixnodor.selvedor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.views.BaseMatchCardView;

public class MatchSubstitutesView extends BaseMatchCardView {

    /**
     * Both lists start empty, but the setters can replace them with null. buildComponent turns a
     * null list back into an empty one.
     */
    List<SubstitutionModel> mSubstitutionsA = new ArrayList<>();
    List<SubstitutionModel> mSubstitutionsB = new ArrayList<>();

    public MatchSubstitutesView(Context context) {
        super(context, context.getResources().getString(R.string.match_substitutes_title), context.getResources().getString(R.string.match_substitutes_icon));

    }

    public MatchSubstitutesView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getResources().getString(R.string.match_substitutes_title), context.getResources().getString(R.string.match_substitutes_icon));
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
        // All columns stretch, so the two team columns share the width evenly, unlike the scorers
        // card, where only column 1 stretches.
        tableLayout.setStretchAllColumns(true);

        if (mSubstitutionsA == null) mSubstitutionsA = Collections.emptyList();
        if (mSubstitutionsB == null) mSubstitutionsB = Collections.emptyList();
        // The row count is the size of the longer list. For example, 4 changes for B and 2 for A
        // give 4 rows.
        int maxSize = Math.max(mSubstitutionsA.size(), mSubstitutionsB.size());
        int firstRowIndex = 0;
        // Each cursor moves only when its own list still has an entry, so each team's changes stay
        // in order.
        int secondRowIndex = 0;
        for (int i = 0; i < maxSize; i++) {
            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(trParams);
            tableRow.setGravity(Gravity.RIGHT);

            // first column (Team B)
            if (secondRowIndex < mSubstitutionsB.size()) {
                SubstitutionModel substitutionModel = mSubstitutionsB.get(secondRowIndex);
                secondRowIndex += 1;
                tableRow.addView(loadSubstitution(substitutionModel), trParams);
            } else tableRow.addView(new View(getContext()));

            // second column (Team A)
            if (firstRowIndex < mSubstitutionsA.size()) {
                SubstitutionModel substitutionModel = mSubstitutionsA.get(firstRowIndex);
                firstRowIndex += 1;
                tableRow.addView(loadSubstitution(substitutionModel), trParams);
            } else tableRow.addView(new View(getContext()));

            tableLayout.addView(tableRow, trParams);
        }

        getRoot().addView(tableLayout, root);
    }


    /**
     * The setters store the list without copying, and null is accepted.
     */
    public void setSubstitutionsA(List<SubstitutionModel> substitutionsA) {
        mSubstitutionsA = substitutionsA;
    }

    public void setSubstitutionsB(List<SubstitutionModel> substitutionsB) {
        mSubstitutionsB = substitutionsB;
    }

    /**
     * The card is built only when either team has a substitution; for example, one change for A
     * and an empty list for B give a one-row table. Otherwise the card is hidden, and this method
     * never shows it again.
     */
    public void refresh() {
        if ((mSubstitutionsA != null && mSubstitutionsA.size() > 0) || (mSubstitutionsB != null && mSubstitutionsB.size() > 0))
            buildComponent();
        else
            this.setVisibility(GONE);

    }

    private View loadSubstitution(SubstitutionModel substitutionModel) {

        // The cell is inflated against this view to get layout params, but it is not attached; the
        // caller adds it to the row.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.template_match_substitute, this, false);
        TextView playerInName = (TextView) v.findViewById(R.id.match_player_in);
        TextView playerOutName = (TextView) v.findViewById(R.id.match_player_out);
        ImageView playerInImage = (ImageView) v.findViewById(R.id.player_in_image);
        ImageView playerOutImage = (ImageView) v.findViewById(R.id.player_out_image);

        // Both getIn and getOut must return a player, because both names are read without a null
        // check.
        playerInName.setText(substitutionModel.getIn().getName());
        playerOutName.setText(substitutionModel.getOut().getName());
        // Each player's circular image loads on its own, only when that player's id is non-empty.
        // Caching is not switched off here, as it is for scorers.
        if (!TextUtils.isEmpty(substitutionModel.getIn().getId())) {
            SmartImageLoader smartImageLoader = new SmartImageLoader(getContext());
            smartImageLoader.setPlaceHolder(R.drawable.player_image_placeholder_drawable);
            smartImageLoader.setCircleEnabled(true);
            smartImageLoader.load(String.format("https://images.scoreapp.example/stats/players/%s.png", substitutionModel.getIn().getId()), playerInImage);
        }

        if (!TextUtils.isEmpty(substitutionModel.getOut().getId())) {
            SmartImageLoader smartImageLoader = new SmartImageLoader(getContext());
            smartImageLoader.setPlaceHolder(R.drawable.player_image_placeholder_drawable);
            smartImageLoader.setCircleEnabled(true);
            smartImageLoader.load(String.format("https://images.scoreapp.example/stats/players/%s.png", substitutionModel.getOut().getId()), playerOutImage);
        }

        return v;
    }
}
