/*
 * GridLayoutManager that lays out right to left whatever the layout direction of the device or
 * view.
 */
package com.selvedor.common.Utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RtlGridLayoutManager extends GridLayoutManager {
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Returning true unconditionally makes spans fill from the right edge, so the first item of
     * each row sits on the right.
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
