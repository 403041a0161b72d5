/*
 * Binds a list of competition groups to RecyclerView rows, drawing each non-null group as a card
 * holding a table of team statistics. A null entry gets view type 0 and an empty header holder,
 * and any other entry gets type 1 and a GroupViewHolder. Table rows are rebuilt on every bind:
 * bindGroup first clears the table, then adds a header row of titles and one row per team.
 * onViewRecycled clears the table again when a holder is recycled, so rows built for one group
 * never carry over to the next.
 */
package com.selvedor.components.ranking.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selvedor.common.Models.CompetitionGroup;
import com.selvedor.common.Models.TeamStatsModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.components.ranking.R;

import java.util.List;

public class CompetitionTeamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CompetitionGroup> mGroupsList;
    private RecyclerViewClickListener mClickListener;
    private int mTeamLogoSize;

    public CompetitionTeamsAdapter(Context context, List<CompetitionGroup> groups,
                                   RecyclerViewClickListener clickListener) {
        mContext = context;
        mGroupsList = groups;
        mClickListener = clickListener;

        // Read once in pixels and used for both the logo cells and the blank header cell above
        // them, which keeps that column the same width in every row.
        mTeamLogoSize = mContext.getResources().getDimensionPixelSize(R.dimen.ranking_view_team_logo_size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case 0:
                viewHolder = new TeamsHeaderViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.template_competition_teams_header, parent, false));
                break;
            case 1:
                viewHolder = new GroupViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.template_competition_team_item, parent, false));
                break;
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Type-0 holders, created for null entries, have nothing to bind.
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bindGroup(mGroupsList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mGroupsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become type 0 header rows and every other entry type 1; onCreateViewHolder
        // picks the holder by this value.
        CompetitionGroup group = mGroupsList.get(position);
        if (group != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Header
     */
    class TeamsHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TeamsHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Body
     */
    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TableLayout mWrapper;
        LayoutInflater mInflater;
        CardView mCardView;

        public GroupViewHolder(View view) {
            super(view);

            mWrapper = (TableLayout) view.findViewById(R.id.wrapper);
            // All columns stretch to share the card's width.
            mWrapper.setStretchAllColumns(true);
            mWrapper.setShrinkAllColumns(false);
            // Index 5 is the team name cell, the sixth child added in each row below; it may both
            // stretch and shrink, so the name column can narrow when a row is wider than the
            // table.
            mWrapper.setColumnShrinkable(5, true);
            mWrapper.setColumnStretchable(5, true);

            mInflater = LayoutInflater.from(mContext);
            mCardView = (CardView) view.findViewById(R.id.cardView);
        }

        public void bindGroup(CompetitionGroup competitionGroup) {
            // Holders are reused, so rows from an earlier group are removed first; without this
            // each bind would append another full table below the old one.
            recyclerView();
            // A null group, a null team list or an empty team list hides the card with INVISIBLE,
            // which keeps its space in the layout, instead of showing an empty table.
            if (competitionGroup != null && competitionGroup.getTeamsList() != null && competitionGroup.getTeamsList().size() > 0) {
                mCardView.setVisibility(View.VISIBLE);
                TableRow row = new TableRow(mContext);
                row.setId(0);
                // Cells go from points to rank and the row is gravity-right; header and team rows
                // must keep the same order of eight children so their cells line up column by
                // column.
                row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                row.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

                // Header
                row.addView(getTextView(0, mContext.getString(R.string.ranking_component_team_points), true));    //total points
                row.addView(getTextView(1, mContext.getString(R.string.ranking_component_team_total_defeat), true));    //total defeat
                row.addView(getTextView(2, mContext.getString(R.string.ranking_component_team_total_equal), true));    //total equal
                row.addView(getTextView(3, mContext.getString(R.string.ranking_component_team_total_won), true));    //total won
                row.addView(getTextView(4, mContext.getString(R.string.ranking_component_team_total_matches), true));    //total matches
                row.addView(getTextView(5, mContext.getString(R.string.ranking_component_team_name), true));    //team name
                // placeholder cell above the team logos
                TableRow.LayoutParams params = new TableRow.LayoutParams(mTeamLogoSize, mTeamLogoSize);
                // A blank View at the logo size, with 10-pixel side margins, fills the logo column
                // in the header so the rank title sits above the rank values.
                params.setMargins(10, 0, 10, 0);
                row.addView(new View(mContext), params);
                row.addView(getTextView(0, mContext.getString(R.string.ranking_component_team_rank), true));    //rank

                mWrapper.addView(row, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                for (TeamStatsModel team : competitionGroup.getTeamsList()) {

                    row = new TableRow(mContext);
                    row.setId(0);
                    row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    row.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));

                    // Each team gets its own ImageView and a new loader, and the image address is
                    // built from the team id.
                    ImageView teamLogo = new ImageView(mContext);
                    SmartImageLoader loader = new SmartImageLoader(mContext);
                    loader.load("https://images.example/stats/logos/" + team.getId() + ".png", teamLogo);

                    // columns
                    row.addView(getTextView(1, String.valueOf(team.getPoints())));    //total points
                    row.addView(getTextView(1, String.valueOf(team.getTotalLost())));    //total defeat
                    row.addView(getTextView(1, String.valueOf(team.getTotalDraw())));    //total equal
                    row.addView(getTextView(1, String.valueOf(team.getTotalWon())));    //total won
                    row.addView(getTextView(1, String.valueOf(team.getTotalMatches())));    //total matches
                    row.addView(getTextView(1, team.getName()));    //team name
                    TableRow.LayoutParams logoParams = new TableRow.LayoutParams(mTeamLogoSize, mTeamLogoSize);
                    // Logos sit centred in a square cell of mTeamLogoSize pixels.
                    logoParams.gravity = Gravity.CENTER;
                    row.addView(teamLogo, logoParams);
                    row.addView(getTextView(1, String.valueOf(team.getRank())));    //rank

                    mWrapper.addView(row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
            } else {
                mCardView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Inflates the shared cell layout with no parent, so the layout's own root params are not
         * applied and TableRow params are set here instead; clmMarker becomes the view id, which
         * is 1 for every body cell.
         */
        public TextView getTextView(int clmMarker, String tvName) {
            TextView textView = (TextView) mInflater.inflate(R.layout.template_rating_stats_item, null);
            textView.setId(clmMarker);
            textView.setText(tvName);
            textView.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            return textView;
        }

        /**
         * Same as the two-argument version, but a true topFlag colours the text with the main app
         * colour, as the header titles use; a null topFlag would fail when unboxed.
         */
        public TextView getTextView(int clmMarker, String tvName, Boolean topFlag) {
            TextView textView = (TextView) mInflater.inflate(R.layout.template_rating_stats_item, null);
            textView.setId(clmMarker);
            textView.setText(tvName);
            if (topFlag) {
                textView.setTextColor(ContextCompat.getColor(mContext,R.color.main_app_color));
            }
            textView.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            return textView;
        }

        /**
         * Empties the table so a reused or recycled holder starts with no rows; bindGroup and
         * onViewRecycled both call it.
         */
        public void recyclerView() {
            if (mWrapper != null) {
                mWrapper.removeAllViews();
            }
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).recyclerView();
        }
    }

    /**
     * Returns the same list instance passed to the constructor, not a copy.
     */
    public List<CompetitionGroup> getItems() {
        return mGroupsList;
    }
}
