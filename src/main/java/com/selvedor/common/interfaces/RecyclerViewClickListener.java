/*
 * Callback for a click on the view at a list position.
 */
package com.selvedor.common.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked(View v, int position);
}
