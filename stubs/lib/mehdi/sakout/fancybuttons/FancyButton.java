/*
 * Stand-in for FancyButtons' mehdi.sakout.fancybuttons.FancyButton (com.github.medyo:fancybuttons,
 * not served), written for this project from its callers: a clickable horizontal LinearLayout
 * holding an icon TextView (a glyph drawn with an icon font) and a text TextView. From XML it
 * reads android:text.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private static final int[] TEXT_ATTRS = {android.R.attr.text};

    private TextView mIconView;
    private TextView mTextView;

    public FancyButton(Context context) {
        super(context);
        init(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);

        mIconView = new TextView(context);
        mIconView.setVisibility(View.GONE);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = Math.round(6 * context.getResources().getDisplayMetrics().density);
        addView(mIconView, iconParams);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
            CharSequence text = array.getText(0);
            array.recycle();
            if (text != null) {
                mTextView.setText(text);
            }
        }
    }

    public TextView getTextViewObject() {
        return mTextView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * The icon is a glyph of the icon font, shown before the text.
     */
    public void setIconResource(String icon) {
        mIconView.setText(icon);
        mIconView.setVisibility(View.VISIBLE);
    }

    public void setIconColor(int color) {
        mIconView.setTextColor(color);
    }

    /**
     * Uses the named font file from assets (or assets/fonts) for the icon glyph.
     */
    public void setCustomIconFont(String fileName) {
        Typeface typeface = Utils.findFont(getContext(), fileName, "fonts/" + fileName);
        if (typeface != null) {
            mIconView.setTypeface(typeface);
        }
    }

    /**
     * The background shown while the button is pressed or focused; otherwise the background set
     * before stays.
     */
    public void setFocusBackgroundColor(int color) {
        Drawable normal = getBackground();
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        states.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(color));
        states.addState(new int[]{}, normal != null ? normal : new ColorDrawable(0));
        setBackground(states);
    }
}
