/*
 * Binds a flat list of competitions to grid cells that show each one's name and large logo, and
 * reports taps through a RecyclerViewClickListener. Each holder records the position it was last
 * bound to, and its click handler uses that index to look up the model. The list is held by
 * reference, so removeItem shrinks the caller's list, and addItem only notifies, expecting the
 * caller to have inserted the item already.
 */
package com.selvedor.components.competitions.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.components.competitions.R;

import java.util.List;

public class SimpleAdapter
        extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {

    private final Context mContext;
    private final List<CompetitionModel> mItems;
    private RecyclerViewClickListener mCallback;

    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Adapter position from the last bind; taps report the item at this index.
         */
        private int mPosition;
        public final ImageView image;
        public final TextView title;

        public SimpleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.competition_title);
            image = (ImageView) view.findViewById(R.id.competition_image);
            view.setOnClickListener(this);
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public void bindCompetition(CompetitionModel item) {
            title.setText(item.getName());
            Log.e("Competition",item.toString());
            SmartImageLoader smartImageLoader = new SmartImageLoader(mContext);
            smartImageLoader.setPlaceHolder(R.drawable.competition_no);
            // getLogo() must not be null here, or binding throws; competition_no is set as the
            // loader's placeholder before the large logo is requested.
            smartImageLoader.load(UrlUtils.autoSchemaUrl(item.getLogo().getLarge()),image);
        }

        @Override
        public void onClick(View v) {
            // The callback receives the model, the clicked view and the stored index, so the
            // position must be set before any tap.
            mCallback.recyclerViewListClicked(mItems.get(mPosition), v, mPosition);
        }
    }

    public SimpleAdapter(
            Context context,
            List<CompetitionModel> items,
            RecyclerViewClickListener callback) {

        mContext = context;
        mCallback = callback;
        mItems = items;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(
                        R.layout.template_competition_item, parent, false);

        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // Storing the position lets this holder's click handler find the same item later.
        holder.setPosition(position);
        holder.bindCompetition(mItems.get(position));
    }

    // Notifies the RecyclerView that an item was inserted at the given position
    public void addItem(int insertPosition) {
        // Only notifies; the item must already be at insertPosition in the list, or the item count
        // and the notification will not match.
        notifyItemInserted(insertPosition);
    }

    // Removes the item at the given position
    public void removeItem(int removePosition) {
        // Removes from the list given to the constructor, so the owner's list loses the item too.
        mItems.remove(removePosition);
        notifyItemRemoved(removePosition);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
