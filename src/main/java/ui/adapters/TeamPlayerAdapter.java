/*
 * Lists TeamPlayerLoader items as rows of label, value and optional icon, reusing recycled rows
 * through a ViewHolder kept in the view's tag. An empty or null value shows the not_available
 * text. An icon name is drawn as a 16 dp Iconics icon in the match icon color.
 */
package ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import java.util.List;

import loaders.TeamPlayerLoader;

/**
 * The detail rows of the player page: one row per item with its icon, label and value. A missing
 * value shows the "not available" text.
 */
public class TeamPlayerAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The list may be null, which getCount treats as no rows; getItem and getView both read from
     * it directly.
     */
    private final List<TeamPlayerLoader.AdapterItem> mItems;

    public TeamPlayerAdapter(Context context, List<TeamPlayerLoader.AdapterItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.template_team_player_info_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeamPlayerLoader.AdapterItem item = mItems.get(position);
        holder.key.setText(item.getKey());
        // TextUtils.isEmpty covers both null and "", so either case shows the not_available text.
        holder.value.setText(TextUtils.isEmpty(item.getValue()) ? mContext.getString(R.string.not_available) : item.getValue());
        if (!TextUtils.isEmpty(item.getIcon())) {
            holder.icon.setImageDrawable(new IconicsDrawable(mContext, item.getIcon())
                    .color(ContextCompat.getColor(mContext, R.color.match_base_view_icon_color))
                    .sizeDp(16));
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous item's icon
            // when this item has none.
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        final TextView key;
        final TextView value;
        final ImageView icon;

        ViewHolder(View view) {
            key = (TextView) view.findViewById(R.id.team_player_info_key);
            value = (TextView) view.findViewById(R.id.team_player_info_value);
            icon = (ImageView) view.findViewById(R.id.team_player_info_icon);
        }
    }
}
