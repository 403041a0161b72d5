/*
 * Card that draws two team lineups on a pitch image, with jerseys placed from per-player pixel
 * coordinates, shirt numbers, surname labels, booking card icons and one badge per team. Callers
 * set lineups, bookings, names, colors and formations through the setters and then call refresh.
 * Refresh draws only when both lineups have exactly eleven players and otherwise hides the card.
 * Drawing waits for the pitch container's first layout to learn its width, sizes the pitch from
 * that width, adds one wrapper per team and places each team's jerseys in its wrapper. Each name
 * label waits for its own layout pass so it can be centred under its jersey.
 */
package ui.views.match_views;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvedor.api.R;
import com.selvedor.common.AppUtils;
import com.selvedor.common.Models.BookingPlayerModel;
import com.selvedor.common.Models.LineupPlayerModel;

import java.util.List;

import mehdi.sakout.fancybuttons.Utils;

import ui.views.BaseMatchCardView;

public class MatchLineupView extends BaseMatchCardView {

    // Views will be placed here
    RelativeLayout mPitch;
    // Pitch
    ImageView mPitchImage;
    // Wrappers
    RelativeLayout mWrapperA, mWrapperB;
    // Lineups
    List<LineupPlayerModel> mLineupA, mLineupB;
    /**
     * Bookings per team, matched to lineup players by id in drawLineup; a null list means no card
     * icons are drawn for that team.
     */
    List<BookingPlayerModel> mBookingA, mBookingB;
    // Team names and formations
    String mNameTeamA = "", mNameTeamB = ""; // Default as empty string.
    /**
     * Formation strings shown as the first text in each team's badge.
     */
    String mFormationA, mFormationB;
    // Team colors
    int mTeamATextColor, mTeamBTextColor, mTeamABackgroundColor, mTeamBackgroundColor;
    // Team badge text size
    int mTeamBadgeTextSize;

    /**
     * These start as dp values and are converted to pixels in buildComponent. Wrapper A gets
     * throw-in padding on both sides, target padding at the top and center padding at the bottom;
     * wrapper B swaps top and bottom.
     */
    int paddingTarget  = 22;
    int paddingThrowIn = 22;
    int paddingCenter  = 20;
    // Used for Storing List of Colors of each team
    private List<String> mColorsA;
    /**
     * Index 0 of each list becomes the team's background color (jersey tint and badge) and index 1
     * its text color, so each list needs at least two entries that Color.parseColor accepts.
     */
    private List<String> mColorsB;

    /**
     * Passes no title and no icon to the base card.
     */
    public MatchLineupView(Context context) {
        super(context, null, null);
    }

    public MatchLineupView(Context context, AttributeSet attrs) {
        super(context, attrs, null, null);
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

    /**
     * Adds a label showing only the last space-separated word of the name, e.g. "A B C" shows "C",
     * and a one-word name shows unchanged. The label is added to mPitch, not to the team wrapper;
     * both wrappers fill the pitch, so the jersey's X and Y can be reused to place it. It starts
     * invisible until it is positioned.
     */
    private void drawPlayerName(final View relativeView, final String name) {
        // Drawing the text view to display the required name
        final TextView nameTextView = new TextView(getContext());
        String arr[] = name.split(" ");

        String okName = arr.length > 1? arr[arr.length - 1] : arr[0];
        nameTextView.setText(okName);

        nameTextView.setTextSize(12);
        nameTextView.setTypeface(Utils.findFont(getContext(), getResources().getString(R.string.FONT_REGULAR), null));

        nameTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        nameTextView.setTextColor(Color.WHITE);
        nameTextView.setGravity(Gravity.CENTER);
        nameTextView.setVisibility(INVISIBLE);
        nameTextView.setShadowLayer(1.5f, 0, 1, Color.BLACK);
        mPitch.addView(nameTextView);

        // Adding global listener to get height of text view
       ViewTreeObserver vto = nameTextView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    nameTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = nameTextView.getWidth();
                    // Centres the label on the jersey: with jersey X 486, jersey size 40 and label
                    // width 60, start is 486 + 20 − 30 = 476.
                    int start = ((int) relativeView.getX() + mJerseySize / 2) - width / 2;
                    // Top is the jersey's vertical middle plus the label height divided by the px
                    // value AppUtils returns for 0.65 dp.
                    int top = ((int) (relativeView.getY() + mJerseySize / 2 + nameTextView.getHeight() / AppUtils.pxFromDp(getContext(), 0.65f)));
                    nameTextView.setX(start);
                    nameTextView.setY(top);
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(500);
                    // The fade from transparent to opaque over 500 ms keeps its end state because
                    // of setFillAfter.
                    anim.setFillAfter(true);
                    nameTextView.startAnimation(anim);
                }
            });
    }

    /**
     * Maps backend coordinates into the usable area for one team. Width is the total minus
     * throw-in padding on both sides; height is the total minus two target and two center
     * paddings, then halved with integer division. With paddings of 22, 22 and 20 px, a 1080 ×
     * 1548 pitch gives width 1036 and height (1548 − 44 − 40) / 2 = 732.
     */
    public void drawLineup(int mTotalWidth, int mTotalHeight, List<LineupPlayerModel> lineup, List<BookingPlayerModel> booking, Boolean isTeamB) {
        // Add paddings to calculate the true pixel values that we can use

        int width = mTotalWidth - paddingThrowIn * 2;
        int height = mTotalHeight - (paddingTarget * 2) - (paddingCenter * 2);
        if(height % 2 == 0)
            height = height / 2;

        else
            height = height / 2;

        // A null or empty lineup places no jerseys, but the team badge is still drawn below.
        if (lineup != null && lineup.size() > 0) {
            for (LineupPlayerModel lineupPlayer : lineup) {
                Boolean isYellowCard, isRedCard;
                isYellowCard = false;
                isRedCard = false;
                // Get Booking Info:
                BookingPlayerModel mLookupPlayer = new BookingPlayerModel();
                mLookupPlayer.setId(lineupPlayer.getId());

                if (booking != null) {
                    if (booking.contains(mLookupPlayer)) {
                        int bookingIndex = booking.indexOf(mLookupPlayer);
                        if (bookingIndex != -1) {
                            BookingPlayerModel bookingPlayer = booking.get(bookingIndex);
                            // Check for yellow/red card
                            isYellowCard = bookingPlayer.getCard().equalsIgnoreCase("yc");
                            isRedCard = bookingPlayer.getCard().equalsIgnoreCase("rc");
                        }
                    }
                }

                int backenedPixelX, backenedPixelY;
                backenedPixelX = lineupPlayer.getPixelX();
                // The backend Y, plus 20, drives the horizontal position and the backend X drives
                // the vertical one, so the axes are swapped relative to the screen.
                backenedPixelY = lineupPlayer.getPixelY() + 20;

                float currentJerseyX, currentJerseyY;
                // With usable width 1036 and jersey size 40, a backend Y of 150 becomes 170 and
                // gives 170 × 1036/348 − 20 ≈ 486.1. With usable height 732, a backend X of 100
                // gives 100 × 732/254 ≈ 288.2.
                currentJerseyX = backenedPixelY * (width / 348f) - mJerseySize / 2; // Dividing by Full image's width
                currentJerseyY = backenedPixelX * (height / 254f);   // Dividing by Full image's height

                RelativeLayout currentJersey = getJersey(lineupPlayer.getShirtNumber(), lineupPlayer.getName(), isYellowCard, isRedCard, isTeamB);

                // Check for which wrapper the current jersey lies, in team A or team B
                if (isTeamB) {
                    // Team B's Y is shifted down by twice paddingCenter minus a third of it in
                    // integer division, e.g. 40 − 6 = 34 px when paddingCenter is 20.
                    currentJerseyY = currentJerseyY - paddingCenter / 3 + paddingCenter * 2;
                    mWrapperB.addView(currentJersey);
                } else {
                    mWrapperA.addView(currentJersey);
                }

                currentJersey.setX(currentJerseyX);
                currentJersey.setY(currentJerseyY);

                // The jersey's X and Y are already set at this point, which the label's layout
                // listener reads to position itself.
                drawPlayerName(currentJersey, lineupPlayer.getName());
            }
        }
        // The badge is added to mPitch after the wrappers, so it is drawn above the jerseys.
        drawTeamBadgeView(isTeamB ? "B" : "A");
    }

    public void setLineupB(List<LineupPlayerModel> lineupB) {
        mLineupB = lineupB;
    }

    @Override
    public void refresh() {
        // Exactly eleven players per side are required. Any other count, or a null list, hides the
        // whole card instead of drawing a partial pitch.
        if (mLineupA != null && mLineupA.size() == 11 && mLineupB != null && mLineupB.size() == 11) {
            buildComponent();
            setVisibility(VISIBLE);
        } else {
            // Set visibility to gone
            setVisibility(GONE);
        }
    }

    /**
     * Converts the padding fields from dp to px in place, parses colors and reads sizes, then adds
     * an empty pitch container to the card root. The real drawing is deferred to the container's
     * first global layout, when its width is known.
     */
    private void buildComponent() {
        // Converting paddings into required dp
        paddingTarget = (int) AppUtils.pxFromDp(getContext(), paddingTarget);
        paddingThrowIn = (int) AppUtils.pxFromDp(getContext(), paddingThrowIn);
        paddingCenter = (int) AppUtils.pxFromDp(getContext(), paddingCenter);
        // Preparing colors
        mTeamABackgroundColor = Color.parseColor(mColorsA.get(0));
        mTeamBackgroundColor = Color.parseColor(mColorsB.get(0));
        mTeamATextColor = Color.parseColor(mColorsA.get(1));
        mTeamBTextColor = Color.parseColor(mColorsB.get(1));
        // Fetching text size for team badges.
        mTeamBadgeTextSize = getResources().getDimensionPixelSize(com.ixnodor.selvedor.R.dimen.match_lineup_view_team_badge_text_size);
        // Fetching jersey size from dimens.
        mJerseySize = getResources().getDimensionPixelSize(com.ixnodor.selvedor.R.dimen.match_lineup_view_jersey_size);
        // Will contain the pitch image and jerseys
        mPitch = new RelativeLayout(getContext());
        getRoot().addView(mPitch);
        // Pitch's image
        mPitchImage = new ImageView(getContext());
        mPitchImage.setImageResource(com.ixnodor.selvedor.R.drawable.pitch3);
        mPitchImage.setAdjustViewBounds(true);
        mPitchImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Wait and get size after inflation

         ViewTreeObserver vto = mPitch.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int parentHeight, parentWidth;
                    parentWidth = mPitch.getWidth();
                    // Height should be equal to AspectRatio 3 : 4.3, because of image dimensions
                    parentHeight = (int) ((parentWidth / 3) * 4.3f);
                    // Set image layout
                    mPitchImage.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

                    // The container gets this explicit height so the pitch image, set to fill it
                    // with FIT_XY, stretches to that ratio.
                    mPitch.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, parentHeight));
                    mPitch.addView(mPitchImage);

                    int margin = getResources().getDimensionPixelSize(com.ixnodor.selvedor.R.dimen.match_lineup_view_margin);
                    FrameLayout blurredLayer = new FrameLayout(getContext());
                    FrameLayout.LayoutParams blurredLayerParams = new FrameLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                    blurredLayer.setBackgroundColor(Color.parseColor("#80FFDB30"));
                    blurredLayerParams.gravity = Gravity.CENTER;
                    blurredLayerParams.setMargins(margin, margin, margin, margin);
                    blurredLayer.setLayoutParams(blurredLayerParams);

                    // Add wrappers for team A and team B
                    mWrapperA = new RelativeLayout(getContext());
                    mWrapperA.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    mPitch.addView(mWrapperA);

                    mWrapperB = new RelativeLayout(getContext());
                    mWrapperB.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                    mWrapperA.setPadding(paddingThrowIn, paddingTarget, paddingThrowIn, paddingCenter);
                    mWrapperB.setPadding(paddingThrowIn, paddingCenter, paddingThrowIn, paddingTarget);
                    mPitch.addView(mWrapperB);
                    // Now draw A's jerseys
                    drawLineup(parentWidth, parentHeight, mLineupA, mBookingA, false);
                    // Draw B's jerseys
                    drawLineup(parentWidth, parentHeight, mLineupB, mBookingB, true);
                }
            });

    }

    /**
     * Builds a badge holding the formation text and, when the team name is non-empty, the name
     * after it, both in the team's colors. Team A's badge is pinned to the pitch's top-right
     * corner. Any forTeam other than "A" gets team B's colors, position and formation, while the
     * name is added only for exactly "A" or "B".
     */
    private void drawTeamBadgeView(String forTeam) {
        int verticalPadding = getResources().getDimensionPixelSize(com.ixnodor.selvedor.R.dimen.match_lineup_view_team_badge_padding_vertical);
        int horizontalPadding = getResources().getDimensionPixelSize(com.ixnodor.selvedor.R.dimen.match_lineup_view_team_badge_padding_horizontal);
        // Team badge
        LinearLayout badge = new LinearLayout(getContext());
        badge.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Set bg color
        badge.setBackgroundColor(forTeam.equals("A") ? mTeamABackgroundColor : mTeamBackgroundColor);
        LinearLayout.LayoutParams badgeLayoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        badge.setLayoutParams(badgeLayoutParams);
        // Adding layout params according to forTeam
        RelativeLayout.LayoutParams badgeRelativeParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        if (forTeam.equals("A")) {
            badgeRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            badgeRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            badgeRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            badgeRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }

        // Team formation
        TextView teamAFormationBadge = new TextView(getContext());
        if (forTeam.equals("A")) {
            teamAFormationBadge.setText(mFormationA);
        } else {
            teamAFormationBadge.setText(mFormationB);
        }
        // COMPLEX_UNIT_PX is used because mTeamBadgeTextSize was read with getDimensionPixelSize
        // and is already in pixels.
        teamAFormationBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTeamBadgeTextSize);
        teamAFormationBadge.setTextColor(forTeam.equals("A") ? mTeamATextColor : mTeamBTextColor);
        teamAFormationBadge.setLayoutParams(badgeLayoutParams);
        badge.addView(teamAFormationBadge);

        if ((forTeam.equals("A") && !TextUtils.isEmpty(mNameTeamA)) || (forTeam.equals("B") && !TextUtils.isEmpty(mNameTeamB))) {
            // Team name
            TextView teamATextView = new TextView(getContext());
            teamATextView.setText(forTeam.equals("A") ? mNameTeamA : mNameTeamB);
            teamATextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTeamBadgeTextSize);
            teamATextView.setTextColor(forTeam.equals("A") ? mTeamATextColor : mTeamBTextColor);
            teamATextView.setIncludeFontPadding(false);
            teamATextView.setTypeface(Utils.findFont(getContext(), getResources().getString(R.string.FONT_REGULAR), null));
            teamATextView.setPadding(5, 0, 0, 0);
            teamATextView.setLayoutParams(badgeLayoutParams);
            badge.addView(teamATextView);
        }

        // Adding the badges to the layout:
        mPitch.addView(badge, badgeRelativeParams);
    }

    /**
     * Set from resources in buildComponent; stays 0 until then, and the jersey positions and name
     * labels read it.
     */
    int mJerseySize = 0;
    /**
     * Incremented before use, so the first jersey gets id 100 and every later jersey the next
     * integer, across both teams.
     */
    int mViewId = 99;  // Id used for jersey view generation.

    /**
     * Returns a square view of mJerseySize px: a tinted jersey icon filling it, the shirt number
     * centred over it, and a card icon at the bottom-right for a booked player. The player's name
     * is stored as the view's tag.
     */
    private RelativeLayout getJersey(final String jerseyNumber, final String tag, Boolean isYellowCard, Boolean isRedCard, Boolean isTeamB) {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(++mViewId);
        int width, height;
        width = mJerseySize;
        height = mJerseySize;
        layout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // Add the jersey icon
        Drawable jersey = ContextCompat.getDrawable(getContext(), com.ixnodor.selvedor.R.drawable.ic_player_jersey);
        // Wrapping and then mutating give this jersey its own drawable state, so tinting it does
        // not change the shared drawable other jerseys load.
        jersey = DrawableCompat.wrap(jersey);
        ImageView jerseyView = new ImageView(getContext());
        jerseyView.setImageDrawable(jersey);
        jerseyView.setLayoutParams(new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        DrawableCompat.setTint(jersey.mutate(), isTeamB ? mTeamBackgroundColor : mTeamABackgroundColor);
        layout.addView(jerseyView);
        // Adding shirt number
        TextView shirtNumberView = new TextView(getContext());
        shirtNumberView.setText(jerseyNumber);
        shirtNumberView.setTextSize(11);
        shirtNumberView.setTypeface(Utils.findFont(getContext(), getContext().getString(com.ixnodor.selvedor.R.string.FONT_JERSEY_NUMBER), null));
        shirtNumberView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        shirtNumberView.setTextColor(isTeamB ? mTeamBTextColor : mTeamATextColor);
        shirtNumberView.setGravity(Gravity.CENTER);
        layout.addView(shirtNumberView);
        layout.setTag(tag);

        // Placing the card icon
        if(isYellowCard || isRedCard){
            ImageView cardIcon = new ImageView(getContext());
            int cardIconSize = getResources().getDimensionPixelSize(com.ixnodor.selvedor.R.dimen.match_lineup_view_card_size);
            RelativeLayout.LayoutParams cardIconParams = new RelativeLayout.LayoutParams(cardIconSize, cardIconSize);
            cardIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            cardIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            cardIcon.setLayoutParams(cardIconParams);
            cardIcon.setImageResource(isYellowCard ? com.ixnodor.selvedor.R.drawable.yellow_card : com.ixnodor.selvedor.R.drawable.red_card);
            layout.addView(cardIcon);
        }
        return layout;
    }

    /**
     * A null or empty name leaves the badge with the formation only.
     */
    public void setNameTeamA(String nameTeamA) {
        mNameTeamA = nameTeamA;
    }

    public void setNameTeamB(String nameTeamB) {
        mNameTeamB = nameTeamB;
    }

    public void setColorsA(List<String> colors) {
        mColorsA = colors;
    }

    public void setColorsB(List<String> colors) {
        mColorsB = colors;
    }

    public void setFormationA(String formationA) {
        mFormationA = formationA;
    }

    public void setFormationB(String formationB) {
        mFormationB = formationB;
    }
}
