/*
 * A ScrollView whose scrolling can be turned off at runtime. While the flag is false it never
 * intercepts touch events, so drags go on to the child views instead of scrolling this view. Its
 * own onTouchEvent still passes every event to ScrollView.
 */
package com.selvedor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    // true if we can scroll, false if we can't
    private boolean mScrollable = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context) {
        super(context);
    }

    // call this to toggle scrolling
    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    // returns whether scrolling is enabled
    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Both branches call the superclass, so the result does not depend on mScrollable here;
        // the flag only takes effect in onInterceptTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollable) {
                    handled = super.onTouchEvent(ev);
                    break;
                }
                // falls through when scrolling is disabled
            default:
                handled = super.onTouchEvent(ev);
                break;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the children, so a drag that starts over a child
        // does not scroll this view.
        if (!mScrollable) return false;
        else return super.onInterceptTouchEvent(ev);
    }

}
