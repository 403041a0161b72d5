package com.selvedor.common.Adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (in pixels) between neighbouring items: each item gets half of it on both
 * sides along the scroll direction, so two neighbours are the full space apart whatever the layout
 * direction or reverse order. Works for horizontal and vertical lists.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = mSpace / 2;
        int otherHalf = mSpace - half;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            outRect.set(half, 0, otherHalf, 0);
        } else {
            outRect.set(0, half, 0, otherHalf);
        }
    }
}
