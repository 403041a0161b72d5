/*
 * Callback for a list item click, given the item, its view and position.
 */
package com.selvedor.common.Utils;

import android.view.View;

public interface RecyclerViewClickListener{
    public void recyclerViewListClicked(Object object, View v, int position);
}
