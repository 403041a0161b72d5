/*
 * Holds an ad row's view for a RecyclerView, adding nothing to the base holder.
 */
package com.selvedor.common.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdsViewHolder extends RecyclerView.ViewHolder {

    public AdsViewHolder(View itemView) {
        super(itemView);
    }
}
