/*
 * Decorates a RecyclerView grid: getItemOffsets pads every item by the same inset on all four
 * sides, and onDrawOver paints the theme's list divider below and to the right of each visible
 * child inside that padding. The inset comes from a dimension resource and the drawable from the
 * context theme, both read once in the constructor.
 */
package com.selvedor.common.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvedor.common.R;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single attribute queried from the context theme, so index 0 of the styled array is the
     * divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private int mInsets;

    public GridSpacingItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled as soon as the drawable has been taken out, since nothing
        // else is read from it.
        styledAttributes.recycle();
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.grid_separator_size);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawVertical(canvas, parent);
        drawHorizontal(canvas, parent);
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        if (parent.getChildCount() == 0) return;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line spans the child's width plus margins and insets on both sides and starts
            // one inset below its bottom edge; e.g. child bottom 200, bottom margin 0 and inset 8
            // give top 208.
            final int left = child.getLeft() - params.leftMargin - mInsets;
            final int right = child.getRight() + params.rightMargin + mInsets;
            final int top = child.getBottom() + params.bottomMargin + mInsets;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical line starts one inset past the child's right edge and is as wide as the
            // drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin + mInsets;
            final int right = left + mDivider.getIntrinsicWidth();
            final int top = child.getTop() - params.topMargin - mInsets;
            final int bottom = child.getBottom() + params.bottomMargin + mInsets;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mInsets, mInsets, mInsets, mInsets);    }
}
