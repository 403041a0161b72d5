/*
 * Card that shows earlier meetings between the teams of one match. Once a positive match id is
 * set, refresh fetches a list of MatchModel entries through RestClient off the main thread, caches
 * it in mMatchesList, and turns it into a table of clickable rows. A progress bar and a failure
 * message are added to the card root at construction. The spinner stays visible until a table is
 * built, or until the fetch fails or returns nothing, at which point the message is shown instead.
 * Later refresh calls reuse the cached list rather than fetching again, and setMatches can fill
 * that cache beforehand so no request is made.
 */
package ui.views.match_views;

import android.app.ActionBar;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.MatchModel;
import com.ixnodor.selvedor.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.Utils;

import org.parceler.Parcels;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.views.BaseMatchCardView;

public class MatchHeadToHeadView extends BaseMatchCardView {
    /**
     * Cached result. Null means nothing has been fetched yet, and that is what makes refresh issue
     * a request.
     */
    List<MatchModel> mMatchesList;
    // Required params match_id
    int mMatchId;
    TextView mFailureMessageView;
    ProgressBar mProgressBar;
    TableLayout mTable;

    public MatchHeadToHeadView(Context context) {
        // Passing title defined in strings file
        super(context, context.getResources().getString(R.string.match_head_to_head_title), context.getResources().getString(R.string.match_head_to_head_icon));
        init();
    }

    public MatchHeadToHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getResources().getString(R.string.match_head_to_head_title), context.getResources().getString(R.string.match_head_to_head_icon));
        init();
    }

    /**
     * Builds the two status views once per instance; both constructors call this after the base
     * card is constructed, and it adds to getRoot from that base. The spinner is added before the
     * message, so it sits above it in the root.
     */
    private void init() {
        mFailureMessageView = new TextView(getContext());
        mFailureMessageView.setText(getContext().getString(R.string.not_available));
        mFailureMessageView.setVisibility(View.GONE);
        mFailureMessageView.setTypeface(Utils.findFont(getContext(), getContext().getString(com.selvedor.api.R.string.FONT_REGULAR), null));

        // Small spinner, visible from the start so the card shows loading until a result or
        // failure arrives.
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(VISIBLE);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        progressBarParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.match_base_view_title_margin), 0, getResources().getDimensionPixelSize(R.dimen.match_base_view_title_margin) * 2);
        getRoot().addView(mProgressBar, progressBarParams);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        msgParams.setMargins(getResources().getDimensionPixelSize(R.dimen.match_base_view_title_margin), getResources().getDimensionPixelSize(R.dimen.match_base_view_title_margin), getResources().getDimensionPixelSize(R.dimen.match_base_view_title_margin), getResources().getDimensionPixelSize(R.dimen.match_base_view_title_margin) * 2);
        // Will be hidden if there is content, or shown if there is no content
        getRoot().addView(mFailureMessageView, msgParams);
    }

    /**
     * The request runs on the io scheduler and results are delivered on the main thread, which the
     * callbacks need because they change views. onCompleted does nothing; all work happens in
     * onNext or onError.
     */
    private void fetchContent() {
        RestClient.getApi()
                .getHeadToHeadMatches(mMatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<MatchModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Show failure message.
                        mFailureMessageView.setVisibility(VISIBLE);
                        mProgressBar.setVisibility(GONE);
                    }

                    @Override
                    public void onNext(List<MatchModel> matchesList) {
                        // Storing the list before inflating means a later refresh rebuilds from it
                        // instead of fetching again. A failed fetch leaves the field null, so the
                        // next refresh retries.
                        mMatchesList = matchesList;
                        inflateContent();
                    }
                });
    }

    private void inflateContent() {
        // A null or empty list is treated like a failure: the spinner is hidden and the
        // not-available message shown.
        if (mMatchesList != null && mMatchesList.size() > 0) {
            buildComponent();
        } else {
            // Show failure message.
            mProgressBar.setVisibility(GONE);
            mFailureMessageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void refresh() {
        // A match id of zero or below, which is the int default, skips all work, so setMatchId
        // must be called before refresh.
        if (mMatchId > 0) {
            if (mMatchesList == null) {
                fetchContent();
            } else {
                inflateContent();
            }
        }
    }

    /**
     * Builds a fresh one-column table with one row per match, in list order. Column 0 is
     * stretchable so each row view fills the width.
     */
    private void buildComponent() {
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, 1);
        rowParams.setMargins(0, 0, 0, 0);
        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        TableLayout table = new TableLayout(getContext());
        table.setLayoutParams(tableParams);
        table.setColumnStretchable(0, true);
        for(int i = 0 ; i < mMatchesList.size(); i++){
            MatchModel match = mMatchesList.get(i);
            TableRow row = new TableRow(getContext());
            row.setLayoutParams(rowParams);
            row.addView(buildMatchRowView(match), rowParams);
            table.addView(row, rowParams);
        }
        // The previous table, if any, is removed before the new one is added, so repeated
        // refreshes replace the rows instead of stacking a second table.
        if (mTable != null) {
            getRoot().removeView(mTable);
        }
        getRoot().addView(table, parentParams);
        mTable = table;
        // Hide progress bar or failure message.
        mProgressBar.setVisibility(GONE);
        mFailureMessageView.setVisibility(GONE);
    }

    /**
     * Inflates the row template for one match and binds competition name, date, team names and
     * scores. Tapping the wrapper view sends a dispatch carrying the match wrapped with Parcels,
     * so the receiver gets the whole match object.
     */
    private View buildMatchRowView(final MatchModel match) {
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.template_match_head_2_head_single_row, null);
        View wrapper = rowView.findViewById(R.id.wrapper);
        TextView competitionTitle = (TextView) rowView.findViewById(R.id.competition_title);
        TextView matchDate = (TextView)rowView.findViewById(R.id.match_date);
        TextView teamAName = (TextView)rowView.findViewById(R.id.team_a_name);
        TextView teamBName = (TextView)rowView.findViewById(R.id.team_b_name);
        TextView teamAScore = (TextView)rowView.findViewById(R.id.team_a_score);
        TextView teamBScore = (TextView)rowView.findViewById(R.id.team_b_score);

        // Binding data.
        competitionTitle.setText(match.getCompetition().getName());

        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_MATCH_PAGE")
                        .setParcelableExtra("EXTRA_MATCH_OBJECT", Parcels.wrap(match))
                        .setOrigin("matches_list")
                        .send();
            }
        });
        // Day/month/four-digit-year pattern in the device locale; getDatetime must return
        // something SimpleDateFormat.format accepts, such as a Date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        matchDate.setText(sdf.format(match.getDatetime()));
        // Set teams names:
        teamAName.setText(match.getTeamA().getName());
        teamBName.setText(match.getTeamB().getName());
        // Set scores
        if (TextUtils.isEmpty(match.getScoreA())) {
            teamAScore.setText("-");
        } else {
            teamAScore.setText(match.getScoreA());
        }
        if (TextUtils.isEmpty(match.getScoreB())) {
            teamBScore.setText("-");
        } else {
            teamBScore.setText(match.getScoreB());
        }
        // Returning the view.
        return rowView;
    }

    /**
     * Only stores the list; nothing is drawn until the next refresh, and a non-null list here
     * stops refresh from fetching.
     */
    public void setMatches(List<MatchModel> matchesList) {
        mMatchesList = matchesList;
    }

    public void setMatchId(int matchId) {
        mMatchId = matchId;
    }
}
