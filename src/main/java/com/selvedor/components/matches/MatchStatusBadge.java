/*
 * Shows a live match badge: one TextView that counts the minutes of a playing match or reads
 * postponed, over a background that pulses green while playing. Callers set the status with
 * setStatus, which picks the background, and the starting minute with setText(int), then call
 * refresh to show it and run to start counting. A java.util.Timer ticks once a minute on its own
 * thread and posts each tick to a Handler, where the minute and the text change. Detaching from
 * the window cancels the timer and the pulse, and attaching again restarts both, keeping the
 * minute reached.
 */
package com.selvedor.components.matches;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvedor.common.Models.MatchModel.MatchStatus;
import com.selvedor.components.component_matches.R;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MatchStatusBadge extends FrameLayout {

    private TextView mTextStatus;
    /**
     * Minute shown in the text; set by setText(int) and raised by one on each timer tick, never
     * reset by the view itself.
     */
    private int mCurrentMinute = 0;
    /**
     * Created with the view, so the ticks it receives run on the constructing thread, normally the
     * UI thread, where TextView changes are allowed.
     */
    private Handler mTimerHandler = new Handler();
    private String mText;
    private MatchStatus mStatus = MatchStatus.UNDEFINED;
    private Timer mTimer;
    /**
     * True only when a running timer was cancelled by detaching, which tells onAttachedToWindow to
     * start counting again.
     */
    private boolean mTimerPaused;
    private ValueAnimator mColorAnimation;

    public MatchStatusBadge(Context context) {
        super(context);
        initView();
    }

    public MatchStatusBadge(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.initView();
    }

    private void initView() {

        // Set basic background
        this.setBackgroundResource(R.drawable.match_status_background);

        this.setPadding(
                8,
                4,
                8,
                4
        );

        this.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ));

        if (this.getChildCount() == 0) {
            this.addView(this.getTextStatusView());
        }
    }

    /**
     * Reformats the text from the stored status and minute; for any other status the text is left
     * as it was. setText(int) changes only the field, so this call is what shows a new minute
     * before the next tick.
     */
    public void refresh() {
        if (mStatus == MatchStatus.PLAYING) {
            mTextStatus.setText(this.getResources().getString(
                    R.string.now_with_minute, String.valueOf(mCurrentMinute)
            ));
        } else if (mStatus == MatchStatus.POSTPONED) {
            mTextStatus.setText(this.getResources().getString(
                    R.string.match_status_postponed
            ));
        }
    }

    /**
     * Counts only when the status is already PLAYING, so call setStatus first. The first tick
     * comes one minute after the call, and each tick adds a minute. The tick that finds minute 93 or later
     * stops the timer and hides the badge. Starting at 90, the badge shows 91, 92 and 93, then
     * hides four minutes after the call.
     */
    public void run() {

        if (mStatus == MatchStatus.PLAYING) {
            // Cancelling the old timer and clearing queued posts keeps a repeated run from
            // counting two minutes per minute.
            if (mTimer != null) {
                mTimer.cancel();
                mTimerHandler.removeCallbacksAndMessages(null);
            }
            final Timer timer = new Timer();
            mTimer = timer;

            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mTimerHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mCurrentMinute >= 93) {
                                timer.cancel();
                                // The tick holds its own timer in a local, and clears the field
                                // only if no newer timer has replaced it, so a later run is not
                                // forgotten.
                                if (mTimer == timer) {
                                    mTimer = null;
                                }
                                onFinished();
                            } else {
                                // Increase timer
                                mCurrentMinute++;

                                // Update view
                                mTextStatus.setText(getResources().getString(
                                        R.string.now_with_minute, String.valueOf(mCurrentMinute)
                                ));
                            }
                        }
                    });
                }
            }, 60000, 60000);
        }

    }

    private void onFinished() {
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimerPaused) {
            mTimerPaused = false;
            // run restarts with a fresh one-minute delay from mCurrentMinute, so counting resumes
            // at the minute reached rather than catching up the time spent detached.
            run();
        }
        if (mColorAnimation != null && !mColorAnimation.isRunning()) {
            mColorAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The paused flag is set only if a timer existed, so a badge that never counted does not
        // start counting when reattached.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerPaused = true;
        }
        if (mColorAnimation != null) {
            mColorAnimation.cancel();
        }
    }

    private View getTextStatusView() {

        mTextStatus = new TextView(this.getContext());
        // Built during construction, while the minute is still 0 and the status UNDEFINED, so the
        // first text shows minute 0 and no color is applied yet.
        mTextStatus.setText(this.getResources().getString(R.string.now_with_minute, String.valueOf(mCurrentMinute)));
        mTextStatus.setTextColor(Color.WHITE);
        mTextStatus.setTextSize(9f);

        Typeface regularTypeface = TypefaceUtils.load(this.getContext().getAssets(), this.getContext().getString(R.string.FONT_REGULAR));
        mTextStatus.setTypeface(regularTypeface);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        mTextStatus.setLayoutParams(lp);

        // textView is the TextView view that should float in the center of its parent
        mTextStatus.setGravity(Gravity.CENTER);

        this.refreshTextViewBackgroundColor();

        return mTextStatus;
    }

    /**
     * For PLAYING, replaces any earlier animator with one that blends the fill from light to
     * darker green over 1500 ms and back, without end. For POSTPONED it sets a flat orange. Other
     * statuses and null leave the background unchanged.
     */
    private void refreshTextViewBackgroundColor() {

        if (mStatus != null) {

            if (mStatus == MatchStatus.PLAYING) {

                int colorFrom = Color.parseColor("#81C784");
                int colorTo = Color.parseColor("#4CAF50");

                if (mColorAnimation != null) {
                    mColorAnimation.cancel();
                }
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                mColorAnimation = colorAnimation;
                colorAnimation.setDuration(1500);

                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // Only a GradientDrawable can be tinted in place; once setBackgroundColor
                        // has replaced it, for example after a POSTPONED status, the pulse runs
                        // without visible effect.
                        if (getBackground() instanceof GradientDrawable) {
                            ((GradientDrawable) getBackground()).setColor((int)animator.getAnimatedValue());
                        }
                    }
                });

                colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
                colorAnimation.start();

            } else if (mStatus == MatchStatus.POSTPONED) {
                this.setBackgroundColor(Color.parseColor("#FFA949"));
            }
        }
    }

    public void setStatus(MatchStatus status) {
        mStatus = status;
        this.refreshTextViewBackgroundColor();
    }

    public void setText(String text) {
        mText = text;
    }

    public void setText(int minute) {
        mCurrentMinute = minute;
    }
}
