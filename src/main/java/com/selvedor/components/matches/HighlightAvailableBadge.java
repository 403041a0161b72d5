/*
 * Builds a small fixed badge: a frame with the highlight badge drawable as its background and one
 * centered white TextView holding the watch-highlight string in the regular app font. Both
 * constructors run the same setup, so a badge made in code and one inflated from XML look alike.
 * The class offers no way to change the badge afterwards.
 */
package com.selvedor.components.matches;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvedor.components.component_matches.R;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HighlightAvailableBadge extends FrameLayout {

    private TextView mTextStatus;

    public HighlightAvailableBadge(Context context){
        super(context);
        initView();
    }

    public HighlightAvailableBadge(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        this.initView();
    }

    private void initView(){

        // Set basic background
        this.setBackgroundResource(R.drawable.match_highlight_badge);

        // Padding values are raw pixels, so the badge's inner space does not scale with screen
        // density.
        this.setPadding(
                8,
                4,
                8,
                4
        );

        this.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ));

        this.addView(this.getTextStatusView());
    }

    private View getTextStatusView() {

        mTextStatus = new TextView(this.getContext());
        mTextStatus.setText(this.getContext().getString(R.string.watch_highlight));
        mTextStatus.setTextColor(Color.WHITE);
        // With no unit given, setTextSize reads 9 as scaled pixels, so the label follows the
        // user's font size setting.
        mTextStatus.setTextSize(9f);

        Typeface regularTypeface = TypefaceUtils.load(this.getContext().getAssets(), this.getContext().getString(R.string.FONT_REGULAR));
        mTextStatus.setTypeface(regularTypeface);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        mTextStatus.setLayoutParams(lp);

        // textView is the TextView view that should float in the center of its parent
        mTextStatus.setGravity(Gravity.CENTER);

        return mTextStatus;
    }

}
