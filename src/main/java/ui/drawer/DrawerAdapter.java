/*
 * Shows the navigation drawer as a RecyclerView list built from one mutable list of IDrawer rows,
 * and edits that list in place when followed teams or custom competitions change. getItemViewType
 * turns each row into an integer type. onCreateViewHolder then inflates a layout and holder for
 * that type, and onBindViewHolder fills the holder from the row at that position. Sections are
 * found by scanning for a DrawerCategoryItem with a fixed id ("favorite_teams" or "matches"). New
 * rows go directly after it, and each change is followed by the matching notify call. The holders
 * pass their clicks, with the row and its position, to the single RecyclerViewClickListener given
 * at construction.
 */
package ui.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.Models.ConfigurationCustomMenuItem;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.components.user.UserModule;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ixnodor.selvedor.R;

import java.util.Iterator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, not a copy: getItems and the update methods read and mutate this
     * same list, so the caller sees the insertions and removals made here.
     */
    private List<IDrawer> mItems;
    private Context mContext;
    /**
     * Receives clicks from the holder types; each holder calls it with the row, the clicked view
     * and the layout position.
     */
    private RecyclerViewClickListener mClickListener;

    public List<IDrawer> getItems() {
        return mItems;
    }

    public DrawerAdapter(Context context, List<IDrawer> items, RecyclerViewClickListener clickListener) {
        mItems = items;
        mContext = context;
        mClickListener = clickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Starts from the row's own view type and overrides it only for DrawerCustomItem rows, whose
     * type depends on the wrapped object: a TeamModel gives 3 and a ConfigurationCustomMenuItem
     * gives 4.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mItems.get(position).getViewType();
        if (mItems.get(position) instanceof DrawerCustomItem) {
            Object o = ((DrawerCustomItem) mItems.get(position)).getObject();
            if (o instanceof TeamModel)
                type = 3;
            else if (o instanceof ConfigurationCustomMenuItem)
                type = 4;
        }
        return type;
    }


    /**
     * Adds a team row directly under the "favorite_teams" category, so the most recently followed
     * team appears first in that section. If no such category exists, the loop ends without
     * inserting anything.
     */
    public void onTeamFollowed(TeamModel team) {
        int pos = 0;
        for (IDrawer drawerItem : mItems) {
            if (drawerItem instanceof DrawerCategoryItem) {
                DrawerCategoryItem item = (DrawerCategoryItem) drawerItem;
                String id = item.getId();
                if (id.equals("favorite_teams")) {
                    mItems.add(pos + 1, new DrawerCustomItem(team.getId(), team));
                    notifyItemInserted(pos + 1);
                    // Leaving the for-each loop right after the insert keeps its iterator from
                    // taking another step over the modified list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            pos++;
        }
    }

    /**
     * Removes only the first followed-team item whose id equals the team id. pos tracks the adapter
     * position of the removed row.
     */
    public void onTeamUnFollowed(TeamModel team) {
        int pos = 0;
        Iterator<IDrawer> iter = mItems.iterator();
        while (iter.hasNext()) {
            IDrawer drawerItem = iter.next();
            if (drawerItem instanceof DrawerCustomItem) {
                DrawerCustomItem item = (DrawerCustomItem) drawerItem;
                String id = item.getId();
                // Requiring a TeamModel object keeps a competition row that happens to share the
                // id from being removed.
                if (id.equals(team.getId()) && item.getObject() instanceof TeamModel) {
                    iter.remove();
                    notifyItemRemoved(pos);
                    break;
                }
            }
            pos++;
        }
    }

    /**
     * Inserts one row per custom competition right after the "matches" category, keeping the order
     * of the given list.
     */
    public void updateCustomCompetitions(List<ConfigurationCustomMenuItem> customCompetitions) {
        int pos = 0;
        for (IDrawer drawerItem : mItems) {
            if (drawerItem instanceof DrawerCategoryItem) {
                DrawerCategoryItem item = (DrawerCategoryItem) drawerItem;
                String id = item.getId();
                if (id.equals("matches")) {
                    break;
                }
            }
            pos++;
        }
        // pos is 0 when "matches" is the first row and equals the list size when it is missing;
        // both cases skip the insert. An empty competition list also inserts nothing.
        if (pos != 0 && pos < mItems.size()) {
            for (ConfigurationCustomMenuItem competition : customCompetitions) {
                mItems.add(pos + 1, new DrawerCustomItem(competition.getId(), competition));
                notifyItemInserted(pos + 1);
                // Advancing pos places the next competition after the one just inserted: with
                // "matches" at index 4 and competitions A then B, A goes to 5 and B to 6.
                pos++;
            }
        }
    }

    /**
     * Rebuilds the followed-team rows from UserModule. It removes every team row from the
     * "favorite_teams" category to the end of the list, then, for a connected user, inserts the
     * current followed teams under that category. When the category is missing or is the first
     * row, nothing changes.
     */
    public void updateFollowedTeams() {
        int sectionFavPosition = 0;
        int pos = 0;
        for (IDrawer drawerItem : mItems) {
            if (drawerItem instanceof DrawerCategoryItem) {
                DrawerCategoryItem item = (DrawerCategoryItem) drawerItem;
                String id = item.getId();
                if (id.equals("favorite_teams")) {
                    break;
                }
            }
            sectionFavPosition++;
        }

        if (sectionFavPosition != 0 && sectionFavPosition < mItems.size()) {
            // The sub-list is a view backed by mItems, so removing through its iterator removes
            // from mItems itself.
            List<IDrawer> subItems = mItems.subList(sectionFavPosition, mItems.size());

            Iterator<IDrawer> iter = subItems.iterator();
            while (iter.hasNext()) {
                IDrawer item = iter.next();
                if (item instanceof DrawerCustomItem && ((DrawerCustomItem) item).getObject() instanceof TeamModel) {
                    iter.remove();
                    notifyItemRemoved(pos);
                }
                pos++;
            }

            // A user who is not connected is left with no team rows in the favorites section.
            if (UserModule.getInstance(mContext).isConnected()) {
                for (TeamModel team : UserModule.getInstance(mContext).getFollowedTeams()) {
                    // Incrementing sectionFavPosition after each insert keeps the teams in the
                    // order getFollowedTeams returns them: the first lands right under the
                    // category, the second below it.
                    mItems.add(sectionFavPosition + 1, new DrawerCustomItem(team.getId(), team));
                    notifyItemInserted(sectionFavPosition + 1);
                    sectionFavPosition++;
                }
            }
            // The full refresh after the per-row notifications makes the RecyclerView rebind every
            // row against the final list.
            notifyDataSetChanged();
        }
    }

    /**
     * Maps each view type to a layout and holder: 0 category header, 2 signed-in account header, 3
     * team, 4 custom competition, 5 anonymous account header. Any other type, including
     * DrawerItem's 1, gets a normal menu row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                View categoryMenuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_menu_header, parent, false);
                viewHolder = new CategoryMenuItemViewHolder(categoryMenuView);
                break;
            case 2:
                View headerMenuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_menu_account, parent, false);
                viewHolder = new HeaderMenuItemViewHolder(headerMenuView);
                break;
            // Team rows reuse the normal menu item layout but bind a TeamModel name and logo
            // instead of a title and drawable.
            case 3:
                View teamMenuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_menu_item, parent, false);
                viewHolder = new TeamItemViewHolder(teamMenuView);
                break;
            case 4:
                View customMenuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_menu_custom_competition, parent, false);
                viewHolder = new CustomMenuItemViewHolder(customMenuView);
                break;
            case 5:
                View anonymousHeaderMenuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_menu_anonymous_account, parent, false);
                viewHolder = new AnonymousHeaderMenuItemViewHolder(anonymousHeaderMenuView);
                break;
            default:
                View defaultMenuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_menu_item, parent, false);
                viewHolder = new NormalMenuItemViewHolder(defaultMenuView);
                break;
        }

        return viewHolder;
    }

    /**
     * Chooses the binding by holder class, so the cast of the row must match the type
     * getItemViewType reported for the same position. The anonymous header has nothing to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IDrawer item = mItems.get(position);

        if (holder instanceof NormalMenuItemViewHolder) {
            ((NormalMenuItemViewHolder) holder).bindDrawerItem((DrawerItem) item);
        } else if (holder instanceof CategoryMenuItemViewHolder) {
            ((CategoryMenuItemViewHolder) holder).bindDrawerItem((DrawerCategoryItem) item);
        } else if (holder instanceof HeaderMenuItemViewHolder) {
            // The signed-in header is filled only while UserModule reports a connected user.
            if (UserModule.getInstance(mContext).isConnected()) {
                ((HeaderMenuItemViewHolder) holder).bindUser();
            }
        } else if (holder instanceof TeamItemViewHolder) {
            ((TeamItemViewHolder) holder).bindTeamItem((DrawerCustomItem) item);
        } else if (holder instanceof CustomMenuItemViewHolder) {
            ((CustomMenuItemViewHolder) holder).bindMenu((ConfigurationCustomMenuItem) ((DrawerCustomItem) item).getObject());
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Plain menu row: shows a DrawerItem title and an icon looked up by name among the app's
     * drawable resources.
     */
    class NormalMenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mItemTitle;
        private ImageView mItemIcon;

        public NormalMenuItemViewHolder(View itemView) {
            super(itemView);

            mItemTitle = (TextView) itemView.findViewById(R.id.item_title);
            mItemIcon = (ImageView) itemView.findViewById(R.id.item_icon);

            itemView.setOnClickListener(this);
        }

        public void bindDrawerItem(DrawerItem item) {
            mItemTitle.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getIcon())) {
                // getIdentifier resolves the icon string as a drawable resource name in this app's
                // package, and the resulting id is loaded from resources.
                Drawable myDrawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier(item.getIcon(), "drawable", mContext.getPackageName()));
                mItemIcon.setImageDrawable(myDrawable);
            } else {
                // A transparent drawable clears any icon left from a row this holder showed before
                // being recycled.
                mItemIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }


        @Override
        public void onClick(View v) {
            // getLayoutPosition returns NO_POSITION (-1) when the holder is not laid out, for
            // example while it is being removed; indexing mItems with it would throw, so the click
            // is dropped.
            if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
            IDrawer item = mItems.get(getLayoutPosition());
            mClickListener.recyclerViewListClicked(item, v, getLayoutPosition());
        }
    }

    /**
     * Category header row: shows the title and, when present, passes the icon string to the
     * IconicsImageView.
     */
    class CategoryMenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mItemTitle;
        private IconicsImageView mItemIcon;

        public CategoryMenuItemViewHolder(View itemView) {
            super(itemView);

            mItemTitle = (TextView) itemView.findViewById(R.id.header_title);
            mItemIcon = (IconicsImageView) itemView.findViewById(R.id.header_icon);

            itemView.setOnClickListener(this);
        }

        public void bindDrawerItem(DrawerCategoryItem item) {
            mItemTitle.setText(item.getTitle());

            if (!TextUtils.isEmpty(item.getIcon())) {
                mItemIcon.setIcon(item.getIcon());
            }
        }


        @Override
        public void onClick(View v) {
            if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
            IDrawer item = mItems.get(getLayoutPosition());
            mClickListener.recyclerViewListClicked(item, v, getLayoutPosition());
        }
    }

    /**
     * Account header for a signed-in user, showing the current user's full name, username and a
     * circular avatar.
     */
    class HeaderMenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mUserAvatar;
        TextView mUserTitle;
        TextView mUserName;

        public HeaderMenuItemViewHolder(View itemView) {
            super(itemView);

            mUserAvatar = (ImageView) itemView.findViewById(R.id.menu_user_avatar);
            mUserTitle = (TextView) itemView.findViewById(R.id.menu_user_fullname);
            mUserName = (TextView) itemView.findViewById(R.id.menu_user_username);
            // Turning off font padding removes the extra space above and below the text so the two
            // stacked lines sit close together.
            mUserTitle.setIncludeFontPadding(false);
            mUserName.setIncludeFontPadding(false);

            itemView.setOnClickListener(this);
        }

        /**
         * Reads the user from UserModule on each bind rather than from the row, so the header
         * reflects the session at bind time.
         */
        public void bindUser() {
            UserModel userModel = UserModule.getInstance(mContext).getCurrentUser();
            String name = userModel.getUserName();
            mUserTitle.setText(userModel.getFullName());
            mUserName.setText(name);
            // A new loader is built for each bind, with the profile placeholder and circle
            // cropping set before loading.
            SmartImageLoader imageLoader = new SmartImageLoader(mContext);
            imageLoader.setPlaceHolder(mContext.getResources().getDrawable(R.drawable.placeholder_profile_avatar));
            imageLoader.setCircleEnabled(true);
            // The avatar is requested only when both the avatar object and its large URL exist.
            if (userModel.getAvatar() != null && userModel.getAvatar().getLarge() != null)
                imageLoader.load(UrlUtils.autoSchemaUrl(userModel.getAvatar().getLarge()), mUserAvatar);
        }


        @Override
        public void onClick(View view) {
            if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
            IDrawer item = mItems.get(getLayoutPosition());
            mClickListener.recyclerViewListClicked(item, view, getLayoutPosition());
        }
    }


    /**
     * Header shown to anonymous users; both the row and its login button go to the shared click
     * listener, and the clicked view tells them apart.
     */
    class AnonymousHeaderMenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FancyButton mLoginButton;

        public AnonymousHeaderMenuItemViewHolder(View itemView) {
            super(itemView);

            mLoginButton = (FancyButton) itemView.findViewById(R.id.menu_login_button);
            mLoginButton.getTextViewObject().setIncludeFontPadding(false);

            itemView.setOnClickListener(this);
            mLoginButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
            IDrawer item = mItems.get(getLayoutPosition());
            mClickListener.recyclerViewListClicked(item, view, getLayoutPosition());
        }
    }


    /**
     * Row for a followed team, bound from the TeamModel wrapped in a DrawerCustomItem.
     */
    class TeamItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mItemTitle;
        private ImageView mItemIcon;

        public TeamItemViewHolder(View itemView) {
            super(itemView);

            mItemTitle = (TextView) itemView.findViewById(R.id.item_title);
            mItemIcon = (ImageView) itemView.findViewById(R.id.item_icon);

            itemView.setOnClickListener(this);
        }

        public void bindTeamItem(DrawerCustomItem item) {
            TeamModel teamModel = (TeamModel) item.getObject();
            mItemTitle.setText(teamModel.getName());
            // With no logo, a transparent drawable replaces any logo left from a recycled row.
            if (!TextUtils.isEmpty(teamModel.getLogo())) {
                SmartImageLoader imageLoader = new SmartImageLoader(mContext);
                imageLoader.load(UrlUtils.autoSchemaUrl(teamModel.getLogo()), mItemIcon);
            } else {
                mItemIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }


        @Override
        public void onClick(View v) {
            if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
            IDrawer item = mItems.get(getLayoutPosition());
            mClickListener.recyclerViewListClicked(item, v, getLayoutPosition());
        }
    }

    /**
     * Custom competition row shown only as a background image, with no text.
     */
    class CustomMenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mCompetitionBackground;

        public CustomMenuItemViewHolder(View itemView) {
            super(itemView);
            mCompetitionBackground = (ImageView) itemView.findViewById(R.id.competition_background);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
            IDrawer item = mItems.get(getLayoutPosition());
            mClickListener.recyclerViewListClicked(item, v, getLayoutPosition());
        }

        /**
         * Loads the competition image into the background view after passing its URL through
         * UrlUtils.autoSchemaUrl.
         */
        public void bindMenu(ConfigurationCustomMenuItem competition) {
            SmartImageLoader imageLoader = new SmartImageLoader(mContext);
            imageLoader.load(UrlUtils.autoSchemaUrl(competition.getImage()), mCompetitionBackground);
        }
    }
}
