/*
 * Binds each PlayerModel to a row showing its rank, name, team and count, with a circular photo or
 * an icon placeholder. The rank is the row's position plus one, so rows appear in the order of the
 * list given. Taps report the player and its position to a listener, which may be absent.
 */
package ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.Models.PlayerModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import java.util.List;

/**
 * Rows of a competition's top players for one statistic (goals or cards), in list order: rank,
 * round photo, name and team, and the count.
 */
public class PlayerStatsAdapter extends RecyclerView.Adapter<PlayerStatsAdapter.PlayerViewHolder> {

    private final Context mContext;
    /**
     * The list may be null, which getItemCount treats as empty.
     */
    private final List<PlayerModel> mPlayers;
    /**
     * The listener may be null; onClick then ignores taps.
     */
    private final RecyclerViewClickListener mClickListener;

    public PlayerStatsAdapter(Context context, List<PlayerModel> players, RecyclerViewClickListener clickListener) {
        mContext = context;
        mPlayers = players;
        mClickListener = clickListener;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_player_stats_item, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        // The position is passed along so that the displayed rank matches the row.
        holder.bindPlayer(mPlayers.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mPlayers == null ? 0 : mPlayers.size();
    }

    class PlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mRank;
        private final ImageView mImage;
        private final TextView mName;
        private final TextView mTeam;
        private final TextView mCount;

        PlayerViewHolder(View itemView) {
            super(itemView);
            mRank = (TextView) itemView.findViewById(R.id.player_stats_rank);
            mImage = (ImageView) itemView.findViewById(R.id.player_stats_image);
            mName = (TextView) itemView.findViewById(R.id.player_stats_name);
            mTeam = (TextView) itemView.findViewById(R.id.player_stats_team);
            mCount = (TextView) itemView.findViewById(R.id.player_stats_count);
            itemView.setOnClickListener(this);
        }

        void bindPlayer(PlayerModel player, int position) {
            // String.valueOf is needed because setText with a bare int would look up a string
            // resource; e.g. position 2 shows "3".
            mRank.setText(String.valueOf(position + 1));
            // Falls back to the English name when no name is set; the team is shown as given.
            mName.setText(player.getName() != null ? player.getName() : player.getEnglishName());
            mTeam.setText(player.getTeamName());
            mCount.setText(String.valueOf(player.getCount()));

            IconicsDrawable placeholder = new IconicsDrawable(mContext, mContext.getString(com.selvedor.api.R.string.icon_avatar_placeholder))
                    .colorRes(com.selvedor.api.R.color.player_avatar_placeholder_color);
            // The small photo is preferred; the full image is the fallback.
            String photo = player.getThumbnail() != null ? player.getThumbnail() : player.getImage();
            // An empty string counts as no photo, so the placeholder is shown directly instead of
            // attempting a load.
            if (photo != null && photo.length() > 0) {
                SmartImageLoader loader = new SmartImageLoader(mContext);
                loader.setCircleEnabled(true);
                loader.setPlaceHolder(placeholder);
                loader.load(UrlUtils.autoSchemaUrl(photo), mImage);
            } else {
                mImage.setImageDrawable(placeholder);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps are ignored when the position is stale or no listener was given.
            if (position != RecyclerView.NO_POSITION && mClickListener != null) {
                mClickListener.recyclerViewListClicked(mPlayers.get(position), v, position);
            }
        }
    }
}
