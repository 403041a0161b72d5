/*
 * Feeds a RecyclerView with a mixed list of calendar matches, betting matches and ad banners,
 * choosing a view type from each item's runtime class and binding it to one of two inner holders
 * or to an ad holder. The constructor starts a once-a-minute Timer only when some MatchModel
 * carries a live minute. Each tick posts to a Handler that calls notifyDataSetChanged, so bound
 * playing matches show their minute plus the shared mCurrentMinute counter. Detaching from the
 * RecyclerView cancels the timer and resets the counter. Both holders read the adapter's shared
 * list, context and click listener, while add and remove keep the list and the change
 * notifications in step.
 */
package com.selvedor.components.matches.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvedor.common.Adapters.AdsViewHolder;
import com.selvedor.common.AdsModule;
import com.selvedor.common.AppUtils;
import com.selvedor.common.MatchUtils;
import com.selvedor.common.Models.AdsBannerModel;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.interfaces.IMatchType;
import com.selvedor.components.component_matches.R;
import com.selvedor.components.matches.HighlightAvailableBadge;
import com.selvedor.components.matches.MatchStatusBadge;
import com.mikepenz.iconics.IconicsDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Keeps a reference to the caller's list rather than a copy, so add and remove change that list,
 * and outside changes to it need a matching notify call.
 */
public class CalendarMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private boolean mShowFullDate = false;
    private boolean mIsBettingView = false;
    /**
     * Created by every constructor call but scheduled only when enabledCount returns true; it is
     * cancelled after the counter reaches its cap or when the adapter is detached.
     */
    private Timer mTimer;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the adapter,
     * so this must be a Looper thread; ticks are posted through it so notifyDataSetChanged runs
     * there and not on the Timer thread.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * Ticks counted since construction, one per minute; bindMatch adds it to each playing match's
     * minute. Only stopCounter resets it to 0.
     */
    private int mCurrentMinute = 0;
    private RecyclerViewClickListener mClickListener;
    private List<IMatchType> mMatchesList;
    /**
     * May be null when one of the shorter constructors is used; it is only passed to the
     * non-betting ad module.
     */
    HashMap<String, String> mTargetingParameters;

    /**
     * A cancelled Timer accepts no new tasks, and nothing here builds a new one, so after this
     * call the live minutes stop advancing for this adapter instance.
     */
    private void stopCounter() {
        if (mTimer != null) {
            mTimer.cancel();
            mCurrentMinute = 0;
        }
    }

    /**
     * Returns true at the first MatchModel whose minute is non-empty. Betting and ad items are
     * skipped, so an empty list or a list without live matches yields false and no timer is
     * scheduled.
     */
    private boolean enabledCount() {
        boolean enable = false;
        for (IMatchType match : mMatchesList) {
            if (match instanceof MatchModel) {
                if (!TextUtils.isEmpty(((MatchModel) match).getMinute())) {
                    enable = true;
                    break;
                }
            }
        }

        return enable;
    }

    /**
     * Returns the same list the adapter reads from, so changes made through it bypass the notify
     * calls.
     */
    public List<IMatchType> getItems() {
        return mMatchesList;
    }

    /**
     * Full constructor; the other two delegate here. The live-minute check runs once, on the list
     * as it is now, so live matches added later do not start the timer.
     */
    public CalendarMatchAdapter(
            Context pContext,
            List<IMatchType> pMatches,
            boolean pIsBettingView,
            boolean pShowFullDate,
            HashMap<String, String> pTargetingParameters,
            RecyclerViewClickListener pListener
    ) {
        mContext = pContext;
        mMatchesList = pMatches;
        mShowFullDate = pShowFullDate;
        mClickListener = pListener;
        mIsBettingView = pIsBettingView;

        mTimer = new Timer();
        mTargetingParameters = pTargetingParameters;
        if (enabledCount()) {
            // Fixed-rate scheduling: the first tick comes after 60000 ms and then one every 60000
            // ms.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The counter rises by one per tick after each refresh request. When
                            // it has reached 93, the next tick cancels the timer without
                            // refreshing, so a match bound with minute "35" can show at most 128.
                            if (mCurrentMinute == 93) {
                                mTimer.cancel();
                            } else {
                                notifyDataSetChanged();
                                mCurrentMinute += 1;
                            }
                        }
                    });
                }
            }, 60000, 60000);
        }
    }

    // Betting view if -> isBetting = true, otherwise -> isBetting = false
    public CalendarMatchAdapter(Context pContext, List<IMatchType> pMatches, boolean pIsBetting, RecyclerViewClickListener pListener) {
        // Delegates with full date off and no targeting parameters.
        this(pContext, pMatches, pIsBetting, false, null, pListener);
    }

    public CalendarMatchAdapter(Context pContext, List<IMatchType> pMatches, RecyclerViewClickListener pListener) {
        // Delegates as a non-betting view.
        this(pContext, pMatches, false, pListener);
    }

    /**
     * Positions at or past the end are ignored; the removal is followed by an item-level
     * notification so only that row animates out.
     */
    public void remove(int pPostion) {
        if (pPostion < getItemCount()) {
            mMatchesList.remove(pPostion);
            notifyItemRemoved(pPostion);
        }
    }

    /**
     * A position of -1 appends at the end; any other position must lie within 0..size, as List.add
     * requires. Only MatchModel and BettingMatchModel items are inserted. Any other type, ad
     * banners included, is dropped without a notification.
     */
    public void add(IMatchType pchItem, int pPostion) {

        if (pPostion == -1) {
            pPostion = getItemCount();
        }

        if (pchItem instanceof MatchModel) {
            mMatchesList.add(pPostion, (MatchModel) pchItem);
        } else if (pchItem instanceof BettingMatchModel) {
            mMatchesList.add(pPostion, (BettingMatchModel) pchItem);
        } else {
            return;
        }

        notifyItemInserted(pPostion);
    }

    /**
     * The view types come from getItemViewType: 0 normal, 1 betting, 2 ad. Any other value throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = new NormalMatchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_calendar_match_item, viewGroup, false));
                break;
            case 1:
                // Betting holders inflate the same layout as normal ones and only look up extra
                // views in it.
                viewHolder = new BettingMatchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_calendar_match_item, viewGroup, false));
                break;
            case 2:
                // The context must be an Activity here, or this cast throws ClassCastException.
                AdsModule adsModule = new AdsModule((Activity) mContext).setIsNative(true);
                // Betting lists use a fixed custom ad unit. Other lists request a medium native
                // banner with the targeting parameters, wrapped and padded.
                if (mIsBettingView) {
                    adsModule.setCustomAdsUnitId("/49167324/App_mobile_betting").build();
                } else {
                    adsModule.setSize(AdsModule.ADSIZE.MEDIUM_BANNER).setCustomTargeting(mTargetingParameters).wrapIt().build().setPadding();
                }

                // The holder wraps the view the ad module built; a new module is created for every
                // ad holder.
                viewHolder = new AdsViewHolder(adsModule.getAdsWrapper());
                break;
            default:
                throw new IllegalArgumentException("Match View type [" + viewType + "] is not supported !");
        }

        return viewHolder;
    }

    /**
     * Only match holders are bound; ad holders get nothing here. The position is stored before
     * binding so the normal holder's click handler can use it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NormalMatchViewHolder) {
            NormalMatchViewHolder normalMatchViewHolder = (NormalMatchViewHolder) viewHolder;
            normalMatchViewHolder.setPosition(position);
            normalMatchViewHolder.bindMatch((MatchModel) mMatchesList.get(position));
        } else if (viewHolder instanceof BettingMatchViewHolder) {
            BettingMatchViewHolder bettingMatchViewHolder = (BettingMatchViewHolder) viewHolder;
            bettingMatchViewHolder.setPosition(position);
            bettingMatchViewHolder.bindMatch((BettingMatchModel) mMatchesList.get(position));
        }
    }

    /**
     * BettingMatchModel is tested before MatchModel, so that order decides the type for an item
     * matching both. Any other class falls back to 0, the normal match view.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        if (mMatchesList.get(position) instanceof BettingMatchModel) {
            viewType = 1;
        } else if (mMatchesList.get(position) instanceof MatchModel) {
            viewType = 0;
        } else if (mMatchesList.get(position) instanceof AdsBannerModel) {
            viewType = 2;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return mMatchesList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Stops the live-minute ticks, since nothing refreshes the list once it is off screen.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        stopCounter();
    }

    // Normal match view
    class NormalMatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * A per-holder formatter in the default time zone, used only by isToday to compare
         * calendar days.
         */
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd");

        LinearLayout mTeamWrapperRight;
        TextView mTeamNameRight;
        ImageView mTeamImageRight;
        TextView mTeamScoreRight;

        LinearLayout mTeamWrapperLeft;
        TextView mTeamNameLeft;
        ImageView mTeamImageLeft;
        TextView mTeamScoreLeft;

        TextView mMatchTime;
        TextView mMatchBigTime;

        /**
         * Built once per holder and reused as the placeholder for both team logos on every bind.
         */
        private Drawable mTeamPlaceHolder;
        private MatchStatusBadge mStatusBadge;
        private HighlightAvailableBadge mHighLightBadge;

        /**
         * Set by onBindViewHolder on each bind and read by onClick.
         */
        private int mPosition;


        public NormalMatchViewHolder(View itemView) {
            super(itemView);

            mTeamWrapperRight = (LinearLayout) itemView.findViewById(R.id.match_team_wrapper_right);
            mTeamNameRight = (TextView) itemView.findViewById(R.id.match_team_title_right);
            mTeamImageRight = (ImageView) itemView.findViewById(R.id.match_team_image_right);
            mTeamScoreRight = (TextView) itemView.findViewById(R.id.match_team_score_right);
            // Starting colour only; bindMatch sets both score colours again on every bind.
            mTeamScoreRight.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));

            mTeamWrapperLeft = (LinearLayout) itemView.findViewById(R.id.match_team_wrapper_left);
            mTeamNameLeft = (TextView) itemView.findViewById(R.id.match_team_title_left);
            mTeamImageLeft = (ImageView) itemView.findViewById(R.id.match_team_image_left);
            mTeamScoreLeft = (TextView) itemView.findViewById(R.id.match_team_score_left);
            mTeamScoreLeft.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));

            mMatchTime = (TextView) itemView.findViewById(R.id.match_time);
            mMatchBigTime = (TextView) itemView.findViewById(R.id.match_time_big);

            // The dimension is read in pixels and converted to dp, because sizeDp expects dp.
            mTeamPlaceHolder = new IconicsDrawable(mContext, mContext.getString(R.string.icon_team_placeholder))
                            .colorRes(R.color.team_placeholder_color)
                            .sizeDp((int) AppUtils.dpFromPx(mContext, mContext.getResources().getDimension(R.dimen.matches_component_team_image_size)));

            mStatusBadge = (MatchStatusBadge) itemView.findViewById(R.id.match_status);
            mHighLightBadge = (HighlightAvailableBadge) itemView.findViewById(R.id.highlight_badge);
            itemView.setOnClickListener(this);
        }

        public void setPosition(int pPosition) {
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            // Uses the position stored at the last bind rather than asking the adapter for the
            // current one.
            mClickListener.recyclerViewListClicked(mMatchesList.get(mPosition), pView, mPosition);
        }

        /**
         * Only team A's score is checked: empty text or "-" both mean no score yet.
         */
        public boolean scoreAvailable(MatchModel pMatchModel) {
            return !TextUtils.isEmpty(pMatchModel.getScoreA()) && !pMatchModel.getScoreA().equals("-");
        }

        /**
         * Every branch sets each view's visibility, text or colour, because recycled holders keep
         * whatever the previous match left in them.
         */
        public void bindMatch(MatchModel pMatchModel) {
            if (pMatchModel.getStatus() != null) {
                // The live badge needs both PLAYING status and a non-empty minute; PLAYING without
                // a minute hides the badge.
                if (pMatchModel.getStatus() == MatchModel.MatchStatus.PLAYING && !TextUtils.isEmpty(pMatchModel.getMinute())) {
                    mStatusBadge.setStatus(MatchModel.MatchStatus.PLAYING);
                    mStatusBadge.setVisibility(View.VISIBLE);
                    // The minute must be decimal text, since Integer.valueOf throws
                    // NumberFormatException otherwise. Example: minute "35" with the counter at 3
                    // shows 38.
                    mStatusBadge.setText(mCurrentMinute + Integer.valueOf(pMatchModel.getMinute()).intValue());
                    mStatusBadge.refresh();
                } else if (pMatchModel.getStatus() == MatchModel.MatchStatus.POSTPONED) {
                    mStatusBadge.setStatus(MatchModel.MatchStatus.POSTPONED);
                    mStatusBadge.setText(mContext.getString(R.string.match_status_postponed));
                    mStatusBadge.setVisibility(View.VISIBLE);
                    mStatusBadge.refresh();
                } else {
                    mStatusBadge.setVisibility(View.GONE);
                }
            } else {
                mStatusBadge.setVisibility(View.GONE);
            }
            if (pMatchModel.getHasHighlight()) {
                mHighLightBadge.setVisibility(View.VISIBLE);
            } else {
                mHighLightBadge.setVisibility(View.GONE);
            }

            // Team Name
            mTeamNameLeft.setText(pMatchModel.getTeamB().getName());
            // The left side shows team B and the right side team A, and the scores below follow
            // the same mapping.
            SmartImageLoader lSmartImageLoaderLeft = new SmartImageLoader(mContext);
            lSmartImageLoaderLeft.setPlaceHolder(mTeamPlaceHolder);
            lSmartImageLoaderLeft.load(pMatchModel.getTeamB().getLogo(), mTeamImageLeft);

            mTeamNameRight.setText(pMatchModel.getTeamA().getName());
            SmartImageLoader lSmartImageLoaderRight = new SmartImageLoader(mContext);
            lSmartImageLoaderRight.setPlaceHolder(mTeamPlaceHolder);
            lSmartImageLoaderRight.load(pMatchModel.getTeamA().getLogo(), mTeamImageRight);

            // Score & time
            // if the score is not available, show date and time, otherwise just show the score
            if (!scoreAvailable(pMatchModel)) {
                // No score: both score views hide and the two time views show the date or time
                // instead.
                mTeamScoreLeft.setVisibility(View.GONE);
                mTeamScoreRight.setVisibility(View.GONE);
                mMatchBigTime.setVisibility(View.VISIBLE);
                mMatchTime.setVisibility(View.VISIBLE);
            } else {
                // With a score, the big time is hidden; mMatchTime is handled further down, where
                // the date check sets it.
                mMatchBigTime.setVisibility(View.GONE);
                mTeamScoreLeft.setVisibility(View.VISIBLE);
                mTeamScoreRight.setVisibility(View.VISIBLE);
                mTeamScoreLeft.setText(pMatchModel.getScoreB());
                mTeamScoreRight.setText(pMatchModel.getScoreA());
            }

            // If there is a winner, change the color of the corresponding score
            if (!TextUtils.isEmpty(pMatchModel.getWinner())) {

                // The winner compare ignores case, so "TEAM_A" and "team_a" both colour the
                // right-hand score.
                if (pMatchModel.getWinner().toLowerCase().equals("team_a")) {
                    mTeamScoreRight.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_winner_color));
                    mTeamScoreLeft.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));
                } else if (pMatchModel.getWinner().toLowerCase().equals("team_b")) {
                    mTeamScoreRight.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));
                    mTeamScoreLeft.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_winner_color));
                } else { // Case winner != team_a or team_b
                    mTeamScoreRight.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));
                    mTeamScoreLeft.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));
                }

            } else { // Case no winner
                // Resets both colours so a recycled holder does not keep a winner colour from an
                // earlier match.
                mTeamScoreRight.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));
                mTeamScoreLeft.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));
            }

            // Set match time info
            if (pMatchModel.getDatetime() != null) {
                mMatchTime.setVisibility(View.VISIBLE);

                // Today's matches use the regular font; other days use the light font.
                if (isToday(pMatchModel.getDatetime())) {
                    Typeface mangeTypeFace = TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.FONT_REGULAR));
                    mMatchTime.setTypeface(mangeTypeFace);

                    // if the match is playing, display now
                    if (pMatchModel.getStatus() == MatchModel.MatchStatus.PLAYING) {
                        // A playing match today shows the "now" label small, with its kick-off
                        // hour and minute in the big view.
                        mMatchTime.setText(mContext.getString(R.string.now));
                        mMatchBigTime.setText(Html.fromHtml(MatchUtils.getHourAndMinute(pMatchModel.getDatetime())));
                    } else {
                        if (!scoreAvailable(pMatchModel)) {
                            // A match today with no score yet shows the today label small and its
                            // hour big.
                            mMatchTime.setText(mContext.getString(R.string.today_on_hour));
                            mMatchBigTime.setText(Html.fromHtml(MatchUtils.getHourAndMinute(pMatchModel.getDatetime())));
                        } else { // Show hour only
                            // A match today with a score shows only its hour in the small view;
                            // the big view was hidden above.
                            mMatchTime.setText(Html.fromHtml(MatchUtils.getHourAndMinute(pMatchModel.getDatetime())));
                        }
                    }
                } // Not today
                else {
                    Typeface mangeTypeFace = TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.FONT_ROBOTO_LIGHT));
                    mMatchTime.setTypeface(mangeTypeFace);

                    // On other days, with no score, the small view gets day and month and the big
                    // view the hour.
                    if (!scoreAvailable(pMatchModel)) {
                        mMatchTime.setText(Html.fromHtml(MatchUtils.getDayAndMonth(pMatchModel.getDatetime())));
                        mMatchBigTime.setText(Html.fromHtml(MatchUtils.getHourAndMinute(pMatchModel.getDatetime())));
                    } else {
                        // On other days, with a score, the small view carries the full date and
                        // the big view stays hidden.
                        mMatchTime.setText(Html.fromHtml(MatchUtils.getFullMatchDate(pMatchModel.getDatetime())));
                    }
                }
            } else { // Fallback, date is not known yet.
                // INVISIBLE rather than GONE keeps the row's layout space while the date is
                // unknown.
                mMatchTime.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Compares day strings, not timestamps: 23:59 and 00:01 on the next day format to
         * different yyyyMMdd values, so only the same calendar day counts as today.
         */
        private boolean isToday(Date pDate) {
            return mDateFormat.format(pDate).equals(mDateFormat.format(new Date()));
        }

    }

    // Betting view
    class BettingMatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout mTeamWrapperRight;
        TextView mTeamNameRight;
        ImageView mTeamImageRight;
        TextView mTeamScoreRight;

        LinearLayout mTeamWrapperLeft;
        TextView mTeamNameLeft;
        ImageView mTeamImageLeft;
        TextView mTeamScoreLeft;

        TextView mMatchTime;
        TextView mMatchBigTime;

        /**
         * Shows the actual match result, while the score fields above show the user's bet.
         */
        TextView mBettingValue;
        LinearLayout mBettingWrapper;

        private Drawable mTeamPlaceHolder;
        /**
         * Stored on bind but not read by this holder's onClick.
         */
        private int mPosition;

        public BettingMatchViewHolder(View itemView) {
            super(itemView);
            mTeamWrapperRight = (LinearLayout) itemView.findViewById(R.id.match_team_wrapper_right);
            mTeamNameRight = (TextView) itemView.findViewById(R.id.match_team_title_right);
            mTeamImageRight = (ImageView) itemView.findViewById(R.id.match_team_image_right);
            mTeamScoreRight = (TextView) itemView.findViewById(R.id.match_team_score_right);
            mTeamScoreRight.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));

            mTeamWrapperLeft = (LinearLayout) itemView.findViewById(R.id.match_team_wrapper_left);
            mTeamNameLeft = (TextView) itemView.findViewById(R.id.match_team_title_left);
            mTeamImageLeft = (ImageView) itemView.findViewById(R.id.match_team_image_left);
            mTeamScoreLeft = (TextView) itemView.findViewById(R.id.match_team_score_left);
            mTeamScoreLeft.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));

            mMatchTime = (TextView) itemView.findViewById(R.id.match_time);
            mMatchBigTime = (TextView) itemView.findViewById(R.id.match_time_big);

            mBettingValue = (TextView) itemView.findViewById(R.id.match_betting_score_value);
            mBettingWrapper = (LinearLayout) itemView.findViewById(R.id.match_betting_sub_wrapper);
            mTeamPlaceHolder = new IconicsDrawable(mContext, mContext.getString(R.string.icon_team_placeholder))
                    .colorRes(R.color.team_placeholder_color)
                    .sizeDp((int) AppUtils.dpFromPx(mContext, mContext.getResources().getDimension(R.dimen.matches_component_team_image_size)));
            itemView.setOnClickListener(this);
        }

        /**
         * Same role as in NormalMatchViewHolder: stores the position from the last bind.
         */
        public void setPosition(int pPosition) {
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            // NO_POSITION is returned while the item is being removed or the layout is pending,
            // and the click is then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mClickListener.recyclerViewListClicked(mMatchesList.get(position), pView, position);
        }

        /**
         * The same view ids as the normal holder, but the scores here show the user's bet and the
         * real result goes to the betting wrapper.
         */
        public void bindMatch(BettingMatchModel pMatchModel) {

            // Team Name
            mTeamNameRight.setText(pMatchModel.getTeamA().getName());
            mTeamNameLeft.setText(pMatchModel.getTeamB().getName());
            SmartImageLoader lSmartImageLoaderLeft = new SmartImageLoader(mContext);
            lSmartImageLoaderLeft.setPlaceHolder(mTeamPlaceHolder);
            lSmartImageLoaderLeft.load(pMatchModel.getTeamB().getLogo(), mTeamImageLeft);

            mTeamNameRight.setText(pMatchModel.getTeamA().getName());
            SmartImageLoader lSmartImageLoaderRight = new SmartImageLoader(mContext);
            lSmartImageLoaderRight.setPlaceHolder(mTeamPlaceHolder);
            lSmartImageLoaderRight.load(pMatchModel.getTeamA().getLogo(), mTeamImageRight);

            // With no bet, both score fields show "?" so a recycled holder does not keep a
            // previous bet.
            if (pMatchModel.getUserBetting() != null) {
                mTeamScoreRight.setText(String.valueOf(pMatchModel.getUserBetting().getScoreA()));
                mTeamScoreLeft.setText(String.valueOf(pMatchModel.getUserBetting().getScoreB()));
            } else {
                mTeamScoreLeft.setText("?");
                mTeamScoreRight.setText("?");
            }

            // getScoreA must not be null here, or equals throws. Example: scoreB "2" and scoreA
            // "1" produce "2 - 1", left team first, matching the team layout.
            if (pMatchModel.getScoreA().equals("-") || pMatchModel.getScoreA().equals("")) {
                mBettingWrapper.setVisibility(View.GONE);
            } else {
                mBettingWrapper.setVisibility(View.VISIBLE);
                mBettingValue.setText(pMatchModel.getScoreB() + " - " + pMatchModel.getScoreA());
            }

            // Set match time info
            if (pMatchModel.getDatetime() != null) {
                mMatchTime.setVisibility(View.VISIBLE);

                // A new formatter is built on each bind; like isToday, it compares calendar days
                // in the default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String leMatchDate = dateFormat.format(pMatchModel.getDatetime());
                String leCurrentDate = dateFormat.format(new Date());

                // Today, both time views show the hour and minute; on any other day, both show the
                // full date.
                if (leMatchDate.equals(leCurrentDate)) {

                    Spanned timeString = Html.fromHtml(MatchUtils.getHourAndMinute(pMatchModel.getDatetime()));
                    mMatchTime.setText(timeString);
                    mMatchBigTime.setText(timeString);
                } // Show full date
                else {
                    Spanned dayAndMonthString = Html.fromHtml(MatchUtils.getFullMatchDate(pMatchModel.getDatetime()));
                    mMatchTime.setText(dayAndMonthString);
                    mMatchBigTime.setText(dayAndMonthString);
                }
            } else { // Fallback, date is not known yet.
                // INVISIBLE keeps the row's spacing while the date is unknown; the big time view
                // is left as it was.
                mMatchTime.setVisibility(View.INVISIBLE);
            }


        }

    }

}
