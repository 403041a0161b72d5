/*
 * Fills each leaderboard row from a UserModel and numbers the rows by list position, so the first
 * user shows rank 1. Rows reuse recycled views through a ViewHolder stored in the view's tag. The
 * avatar is loaded as a circle with an icon placeholder, or set to that icon when the user has no
 * large avatar.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.Models.UserModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import java.util.List;

/**
 * The betting leaderboard rows, in the server's order: rank (position + 1), round avatar, full
 * name and "N pts", the same fields as the current user's header row.
 */
public class BettingLeaderBoardAdapter extends ArrayAdapter<UserModel> {

    /**
     * The row layout comes from the caller and is inflated in getView, so any layout with the four
     * leaderboarder_user ids works.
     */
    private final int mLayoutResource;

    public BettingLeaderBoardAdapter(Context context, int resource, List<UserModel> users) {
        super(context, resource, users);
        mLayoutResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserModel user = getItem(position);
        // The rank comes only from position, e.g. position 0 shows 1. The adapter does no sorting,
        // so ranks follow the list order.
        holder.position.setText(String.valueOf(position + 1));
        holder.name.setText(user.getFullName());
        // The points are joined with the suffix before valueOf runs, e.g. 120 becomes "120 pts".
        holder.points.setText(String.valueOf(user.getPoints() + " pts"));

        // One placeholder serves both cases: it is shown while the avatar loads and used on its
        // own when there is no avatar.
        IconicsDrawable placeholder = new IconicsDrawable(getContext(),
                getContext().getString(com.selvedor.api.R.string.icon_avatar_placeholder))
                .colorRes(com.selvedor.api.R.color.user_placeholder_color);
        if (user.getAvatar() != null && user.getAvatar().getLarge() != null) {
            SmartImageLoader loader = new SmartImageLoader(getContext());
            loader.setCircleEnabled(true);
            loader.setPlaceHolder(placeholder);
            loader.load(UrlUtils.autoSchemaUrl(user.getAvatar().getLarge()), holder.avatar);
        } else {
            holder.avatar.setImageDrawable(placeholder);
        }
        return convertView;
    }

    private static class ViewHolder {
        final TextView position;
        final TextView name;
        final TextView points;
        final ImageView avatar;

        ViewHolder(View view) {
            position = (TextView) view.findViewById(R.id.leaderboarder_user_position);
            name = (TextView) view.findViewById(R.id.leaderboarder_user_name);
            points = (TextView) view.findViewById(R.id.leaderboarder_user_points);
            avatar = (ImageView) view.findViewById(R.id.leaderboarder_user_avatar);
        }
    }
}
