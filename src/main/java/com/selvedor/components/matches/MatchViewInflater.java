/*
 * Builds the view for one match from one of four layouts and fills it from a MatchModel: team
 * names and logos, scores, status text, kick-off time and winner colors. Callers set the type and
 * the model, then call build, which inflates the chosen layout, keeps references to its child
 * views and, when a model is set, runs updateMatch on them. The returned view is not added to this
 * frame, so the caller places it, and updateMatch can be called again later to refresh the same
 * child views. Team B is drawn on the left and team A on the right throughout. When color
 * retrieval is on, each logo's palette is read in the background and handed to that team's
 * callback.
 */
package com.selvedor.components.matches;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvedor.common.AppUtils;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.MatchUtils;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.components.component_matches.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.parceler.Parcels;

public class MatchViewInflater extends FrameLayout {

    /**
     * Receive the palette colors of team A's logo on the right and team B's logo on the left; a
     * side uses the palette path only when its callback is set.
     */
    private onTeamReady mTeamACallback;
    private onTeamReady mTeamBCallback;
    /**
     * Team icon shown while a logo loads on the plain image path.
     */
    private Drawable mTeamPlaceHolder;

    // VIEW TYPES
    public enum TYPES {
        NORMAL_VIEW, VERTICAL_VIEW, ALTERNATIVE_VIEW, TOOLBAR_VIEW
    }

    /**
     * Layouts
     */
    int mDefaultLayout = R.layout.template_calendar_match_item;
    int mVerticalLayout = R.layout.template_calendar_match_item_vertical;
    int mAlternativeLayout = R.layout.template_calendar_match_item_alternative;
    int mToolbarLayout = R.layout.template_toolbar_match;

    Context mContext;
    LayoutInflater mInflater;
    MatchModel mMatchModel;
    /**
     * Child views of the last layout built; null until build runs, and any id missing from a
     * layout stays null, which is why several uses are null-checked.
     */
    ImageView mImageLeft;
    ImageView mImageRight;
    LinearLayout mWrapperLeft;
    LinearLayout mWrapperRight;
    TextView mNameLeft;
    TextView mNameRight;
    TextView mScoreLeft;
    TextView mScoreRight;
    TextView mMatchTime;
    TextView mMatchBigTime;
    TextView mBettingValue;
    TextView mMatchTextStatus;

    // Sets if component retrieves team colors from the logo palette
    private Boolean mRetrieveColors = false;

    // Defines if tapping a team opens its page
    private boolean mSingleView = false;

    private TYPES mType = TYPES.NORMAL_VIEW;

    public void setTeamACallback(onTeamReady onTeamReady) {
        this.mTeamACallback = onTeamReady;
    }

    public void setTeamBCallback(onTeamReady onTeamReady) {
        this.mTeamBCallback = onTeamReady;
    }

    /**
     * Loads one logo into an image view and reports two colors to a callback: the logo's dark
     * muted color and the title text color of its vibrant swatch. The callback gets white and
     * black first, from onPrepareLoad, and may be called again with palette colors once the bitmap
     * arrives, so callers must accept repeated calls.
     */
    private class RetrieveTeamColors {

        String mLogo;
        Bitmap mBitmap;
        ImageView mImageView;
        onTeamReady mCallback;
        String[] mColors = new String[2];

        public void execute() {

            SmartImageLoader loader = new SmartImageLoader(mContext);

            // Default colors before getting palette
            mColors[0] = "#FFFFFF";
            // These defaults stay in force for any color the palette cannot supply and for a
            // failed load.
            mColors[1] = "#000000";

            loader.load(mLogo, new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mBitmap = bitmap;
                    mImageView.setImageBitmap(mBitmap);

                    // Palette generation is started on a new thread rather than inside the image
                    // callback.
                    new Thread(new Runnable() {
                        public void run() {
                            Palette.from(mBitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {

                                    if (palette != null) {

                                        // getDarkMutedColor falls back to 0 when the palette has
                                        // no such swatch, and that value is still converted and
                                        // used.
                                        String color = AppUtils.packedColorToString(palette.getDarkMutedColor(0));
                                        mColors[0] = color;

                                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();

                                        if (vibrantSwatch != null) {
                                            // Without a vibrant swatch the second color keeps its
                                            // black default.
                                            color = AppUtils.packedColorToString(vibrantSwatch.getTitleTextColor());
                                            mColors[1] = color;
                                        }
                                    }

                                    mCallback.getColors(mColors[0], mColors[1]);
                                }
                            });
                        }
                    }).start();

                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    mCallback.getColors(mColors[0], mColors[1]);
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                    mCallback.getColors(mColors[0], mColors[1]);
                }
            });
        }

        public void setCallback(onTeamReady callback) {
            mCallback = callback;
        }

        public void setLogo(String logo) {
            mLogo = logo;
        }

        public void setImageView(ImageView imageView) {
            mImageView = imageView;
        }
    }

    /**
     * Callback for getting colors of team logo is ready
     */
    public interface onTeamReady {
        /**
         * Receives two color strings, either from AppUtils.packedColorToString or the white and
         * black defaults.
         */
        void getColors(String mainColor, String titleColor);
    }

    public MatchViewInflater(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // The dimension resource comes back in pixels; dpFromPx turns it into dp because sizeDp
        // expects dp, so the icon matches the team image size on any density.
        mTeamPlaceHolder = new IconicsDrawable(mContext, mContext.getString(R.string.icon_team_placeholder))
                .colorRes(R.color.team_placeholder_color)
                .sizeDp(
                        (int)AppUtils.dpFromPx(mContext, mContext.getResources().getDimension(R.dimen.matches_component_team_image_size))
                );

        // In the layout editor the view shows only a black block at least 300 pixels tall.
        if (isInEditMode()) {
            displayFakeView();
        }

    }

    public MatchViewInflater(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        if (isInEditMode()) {
            displayFakeView();
        }
    }

    private void displayFakeView() {

        this.setBackgroundColor(
                Color.parseColor("#000000")
        );

        this.setMinimumHeight(300);

    }

    /**
     * Returns this for chaining. Set it before build() so the new view is filled. fillDateTime
     * follows the score views set by updateMatch, not this field.
     */
    public MatchViewInflater setMatchModel(MatchModel MatchModel) {
        this.mMatchModel = MatchModel;

        return this;
    }

    /**
     * Binds the fields to the new layout's children. Both score views are used without a null
     * check, so every layout must contain them; their color is reset to the default score color on
     * each build.
     */
    private void initViewAttributes(View inflatedView) {

        // Hide betting layer
        View bettingLayer = inflatedView.findViewById(R.id.match_betting_sub_wrapper);
        // Layouts without a betting block return null here, which is allowed.
        if (bettingLayer != null) {
            bettingLayer.setVisibility(GONE);
        }

        mWrapperRight = (LinearLayout) inflatedView.findViewById(R.id.match_team_wrapper_right);
        mNameRight = (TextView) inflatedView.findViewById(R.id.match_team_title_right);
        mImageRight = (ImageView) inflatedView.findViewById(R.id.match_team_image_right);
        mScoreRight = (TextView) inflatedView.findViewById(R.id.match_team_score_right);
        mScoreRight.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));

        mWrapperLeft = (LinearLayout) inflatedView.findViewById(R.id.match_team_wrapper_left);
        mNameLeft = (TextView) inflatedView.findViewById(R.id.match_team_title_left);
        mImageLeft = (ImageView) inflatedView.findViewById(R.id.match_team_image_left);
        mScoreLeft = (TextView) inflatedView.findViewById(R.id.match_team_score_left);
        mScoreLeft.setTextColor(ContextCompat.getColor(mContext, R.color.matches_component_score_color));

        mMatchTime = (TextView) inflatedView.findViewById(R.id.match_time);
        mMatchBigTime = (TextView) inflatedView.findViewById(R.id.match_time_big);
        mBettingValue = (TextView) inflatedView.findViewById(R.id.match_betting_score_value);
        mMatchTextStatus = (TextView) inflatedView.findViewById(R.id.match_text_status);

        // Set min height
        this.setMinimumHeight((int) AppUtils.pxFromDp(this.getContext(), 100f));
    }

    /**
     * Fills the bound child views from the given model, which may differ from the one passed to
     * setMatchModel. It must run after build, since the score, time and wrapper views it uses are
     * bound there.
     */
    public void updateMatch(final MatchModel matchModel) {

        // Set left team name
        if (mNameLeft != null) {
            // Left side shows team B, matching the left score and the left click target below.
            mNameLeft.setText(matchModel.getTeamB().getName());
        }

        if (mImageLeft != null) {
            // With color retrieval on and a callback for team B, the palette loader sets the image
            // itself; otherwise the plain loader shows the placeholder while loading.
            if (mRetrieveColors && mTeamBCallback != null) {
                RetrieveTeamColors palette = new RetrieveTeamColors();
                palette.setLogo(matchModel.getTeamB().getLogo());
                palette.setImageView(mImageLeft);
                palette.setCallback(mTeamBCallback);
                palette.execute();

            } else {
                SmartImageLoader loader = new SmartImageLoader(mContext);
                loader.setPlaceHolder(mTeamPlaceHolder);
                loader.load(
                        matchModel.getTeamB().getLogo(),
                        mImageLeft
                );
            }
        }


        // Set right team name
        if (mNameRight != null) {
            mNameRight.setText(matchModel.getTeamA().getName());
        }

        // Set match status
        if (mMatchTextStatus != null) {
            // If match is postponed
            if (matchModel.getStatus() == MatchModel.MatchStatus.POSTPONED) {
                mMatchTextStatus.setVisibility(VISIBLE);
                mMatchTextStatus.setText(this.getResources().getString(
                        R.string.match_status_postponed
                ));
            }
            // If match is playing
            else if (matchModel.getStatus() == MatchModel.MatchStatus.PLAYING) {
                mMatchTextStatus.setVisibility(VISIBLE);
                mMatchTextStatus.setText(this.getResources().getString(
                        R.string.match_status_playing
                ));
            } else if (matchModel.getStatus() == MatchModel.MatchStatus.CANCELLED) {
                mMatchTextStatus.setVisibility(VISIBLE);
                mMatchTextStatus.setText(this.getResources().getString(
                        R.string.match_status_cancelled
                ));
            } else {
                mMatchTextStatus.setVisibility(GONE);
            }

        }

        // Load right image
        if (mImageRight != null) {
            if (mRetrieveColors && mTeamACallback != null) {

                RetrieveTeamColors palette = new RetrieveTeamColors();
                palette.setLogo(matchModel.getTeamA().getLogo());
                palette.setImageView(mImageRight);
                palette.setCallback(mTeamACallback);
                palette.execute();
            } else {
                SmartImageLoader loader = new SmartImageLoader(mContext);
                loader.setPlaceHolder(mTeamPlaceHolder);
                loader.load(
                        matchModel.getTeamA().getLogo(),
                        mImageRight
                );
            }
        }

        // Outside the toolbar, both scores appear only when team A's score is non-empty and not a
        // dash; team B's score is not checked. For example scoreA "2" and scoreB "1" show 1 on the
        // left and 2 on the right, while scoreA "-" hides both.
        if (mType != TYPES.TOOLBAR_VIEW) {
            // Initiate score validation
            if (!TextUtils.isEmpty(matchModel.getScoreA()) && !matchModel.getScoreA().equals("-")) {
                mScoreLeft.setVisibility(VISIBLE);
                mScoreRight.setVisibility(VISIBLE);

                mScoreLeft.setText(matchModel.getScoreB());
                mScoreRight.setText(matchModel.getScoreA());
            } else {
                mScoreLeft.setVisibility(GONE);
                mScoreRight.setVisibility(GONE);
            }
        } else {
            // The toolbar layout always shows both scores in white and skips the winner colors and
            // the time below.
            mScoreLeft.setTextColor(Color.WHITE);
            mScoreRight.setTextColor(Color.WHITE);

            mScoreLeft.setVisibility(VISIBLE);
            mScoreRight.setVisibility(VISIBLE);

            mScoreLeft.setText(matchModel.getScoreB());
            mScoreRight.setText(matchModel.getScoreA());
        }

        // Listeners are attached only while the flag is true and are not removed when it is false,
        // so a view once filled in single view mode keeps them on later updates.
        if (mSingleView) {

            mWrapperLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a side broadcasts a request to open that side's team page, carrying
                    // the team wrapped as a Parcel by Parceler.
                    new DispatchSender(mContext)
                            .setClassName("BROADCAST_PLEASE_OPEN_TEAM_PAGE")
                            .setParcelableExtra("EXTRA_TEAM_OBJECT", Parcels.wrap(matchModel.getTeamB()))
                            .setOrigin("Match inflater")
                            .send();
                }
            });

            mWrapperRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DispatchSender(mContext)
                            .setClassName("BROADCAST_PLEASE_OPEN_TEAM_PAGE")
                            .setParcelableExtra("EXTRA_TEAM_OBJECT", Parcels.wrap(matchModel.getTeamA()))
                            .setOrigin("Match inflater")
                            .send();
                }
            });
        }

        if (mType != TYPES.TOOLBAR_VIEW) {
            // Look for winner
            if (!TextUtils.isEmpty(matchModel.getWinner())) {

                if (matchModel.getWinner().toLowerCase().equals("team_a")) {

                    if (mType == TYPES.ALTERNATIVE_VIEW) {

                        mScoreRight.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_winner_color_alternative)
                        );

                        mScoreLeft.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_color_alternative)
                        );

                    } else {

                        mScoreRight.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_winner_color)
                        );

                        mScoreLeft.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_color)
                        );

                    }

                } else if (matchModel.getWinner().toLowerCase().equals("team_b")) {

                    if (mType == TYPES.ALTERNATIVE_VIEW) {
                        mScoreLeft.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_winner_color_alternative)
                        );

                        mScoreRight.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_color_alternative)
                        );

                    } else {

                        mScoreLeft.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_winner_color)
                        );

                        mScoreRight.setTextColor(
                                mContext.getResources().getColor(R.color.matches_component_score_color)
                        );
                    }

                } else {
                    // Revert colors to initial values
                    if (mType == TYPES.ALTERNATIVE_VIEW) {
                        mScoreLeft.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_color_alternative)
                        );

                        mScoreRight.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_color_alternative)
                        );
                    } else {
                        mScoreLeft.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_color)
                        );

                        mScoreRight.setTextColor(
                                ContextCompat.getColor(mContext, R.color.matches_component_score_color)
                        );
                    }
                }
            } else {
                // Revert colors to initial values
                if (mType == TYPES.ALTERNATIVE_VIEW) {
                    mScoreLeft.setTextColor(
                            ContextCompat.getColor(mContext, R.color.matches_component_score_color_alternative)
                    );

                    mScoreRight.setTextColor(
                            ContextCompat.getColor(mContext, R.color.matches_component_score_color_alternative)
                    );
                } else {
                    mScoreLeft.setTextColor(
                            ContextCompat.getColor(mContext, R.color.matches_component_score_color)
                    );

                    mScoreRight.setTextColor(
                            ContextCompat.getColor(mContext, R.color.matches_component_score_color)
                    );
                }
            }

            // Hour and minute come back as HTML, so Html.fromHtml turns the markup into styled
            // text; with no datetime the small time is hidden but keeps its space.
            if (matchModel.getDatetime() != null) {
                Spanned datetime = Html.fromHtml(MatchUtils.getHourAndMinute(matchModel.getDatetime()));
                mMatchTime.setVisibility(View.VISIBLE);
                fillDateTime(datetime);
            } else {
                mMatchTime.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Inflates the layout for the current type with no parent, so the root's layout params are not
     * applied and the view is not attached; the caller adds it. Each call rebinds the fields to
     * the new view, so views built earlier stop receiving updateMatch changes.
     */
    public View build() {

        View view = null;

        // If it is alternative type
        if (mType == TYPES.ALTERNATIVE_VIEW) {
            view = mInflater.inflate(mAlternativeLayout, null);
        }

        // If it is vertical view
        else if (mType == TYPES.VERTICAL_VIEW) {
            view = mInflater.inflate(mVerticalLayout, null);
        }

        // Toolbar view
        else if (mType == TYPES.TOOLBAR_VIEW) {
            view = mInflater.inflate(mToolbarLayout, null);
        }

        // If it is normal view
        else {
            view = mInflater.inflate(mDefaultLayout, null);
        }

        this.initViewAttributes(view);

        if (mMatchModel != null) {
            this.updateMatch(mMatchModel);
        }

        return view;
    }

    /**
     * With a big time area, the hour appears in only one place. When the right score is visible
     * the big time is hidden and the small one keeps the hour. When scores are hidden, as before
     * kick-off, the big time shows the hour and the small time becomes invisible. A null value
     * keeps each view's current text.
     */
    private void fillDateTime(Spanned symbols) {

        if (symbols != null) {
            mMatchTime.setText(symbols);
        }

        // Fills the big time area when the layout has one
        if (mMatchBigTime != null) {

            // Initiate score validation
            if (mScoreRight.getVisibility() == VISIBLE) {
                mMatchBigTime.setVisibility(GONE);
            } else {
                if (symbols != null) {
                    mMatchBigTime.setText(symbols);
                }

                // Show big time
                if (mMatchBigTime.getVisibility() == GONE || mMatchBigTime.getVisibility() == INVISIBLE) {
                    mMatchBigTime.setVisibility(VISIBLE);
                }

                mMatchTime.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Sets the same flag as setSingleView; the change takes effect at the next updateMatch.
     */
    public void isSingleView(boolean toggle) {
        this.mSingleView = toggle;
    }

    /**
     * Returns this for chaining; set it before build, which picks the layout from it, while
     * updateMatch also reads it to choose how scores are handled.
     */
    public MatchViewInflater setType(TYPES type) {
        this.mType = type;

        return this;
    }

    /**
     * Turns on the palette path; each side still needs its callback, and the change applies at the
     * next updateMatch.
     */
    public void setRevieveColors(Boolean toggle) {
        this.mRetrieveColors = toggle;
    }

    public boolean isSingleView() {
        return mSingleView;
    }

    public void setSingleView(boolean singleView) {
        this.mSingleView = singleView;
    }
}
