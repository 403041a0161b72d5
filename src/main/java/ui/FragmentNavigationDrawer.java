/*
 * Builds the navigation drawer as a two-column RecyclerView grid from sections read out of the
 * bundled "navigation_menu.json", adding followed teams and configured custom competitions under
 * particular sections. Taps become broadcasts, mostly through DispatchSender, asking the host to
 * open a page, and many of them are posted after a short delay so the drawer starts closing first.
 * The host must call setUp with its DrawerLayout before the drawer toggle is used. onCreateView
 * must have run before setUserConnected, setUserUpdated, onFollowTeam, onUnFollowTeam or
 * setCustomCompetitions, because they all use the adapter created there.
 */
package ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvedor.api.R;
import com.selvedor.common.AppUtils;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.ConfigurationCustomMenuItem;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.Utils.RecyclerViewClickListener;
import com.selvedor.common.Utils.RtlGridLayoutManager;
import com.selvedor.components.user.UserModule;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import ui.drawer.DrawerAdapter;
import ui.drawer.DrawerCategoryItem;
import ui.drawer.DrawerContainer;
import ui.drawer.DrawerCustomItem;
import ui.drawer.DrawerHeader;
import ui.drawer.DrawerItem;
import ui.drawer.IDrawer;

public class FragmentNavigationDrawer extends Fragment {

    /**
     * Delay in milliseconds passed to Handler.postDelayed between closing the drawer and sending
     * the page-open broadcast.
     */
    private final int DEFAULT_CLOSING_DRAWER_DELAY = 210;
    /**
     * Created in setUp; onConfigurationChanged and onOptionsItemSelected use it without a null
     * check, so they need setUp to have run.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Null until setUp runs, which is why closeDrawer and isDrawerOpen check it first.
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    /**
     * Created in onCreateView; its item list always has the DrawerHeader at index 0, which
     * setUserUpdated and setUserConnected rely on.
     */
    private DrawerAdapter mAdapter;

    public FragmentNavigationDrawer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions
        // in the action bar.
        setHasOptionsMenu(true);
    }

    /**
     * Does nothing before setUp, so item handlers can call it safely even if the drawer was never
     * wired.
     */
    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Reruns whenever the toggle callbacks invalidate the options menu, so the action bar is reset
     * each time the drawer opens.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // showGlobalContextActionBar, which controls the top-left area of the action bar.
        if (mDrawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Updates the action bar to show the global app 'context', rather than just what's in the
     * current screen.
     */
    private void showGlobalContextActionBar() {
        // The cast in getActionBar requires the host to be an AppCompatActivity with a support
        // action bar; a null bar would fail here.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.selvedor_logo);
    }


    /**
     * The toggle consumes the home/up click to open or close the drawer; any other item goes to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }


    /**
     * Only the header row at index 0 is rebound, for example after the user's profile data
     * changes.
     */
    public void setUserUpdated() {
        mAdapter.notifyItemChanged(0);
    }

    /**
     * Replaces the header so it matches the login state; on logout it also ends the Facebook
     * session and closes the drawer first.
     */
    public void setUserConnected(boolean isConnected) {
        if (!isConnected) {
            LoginManager.getInstance().logOut();
            closeDrawer();
        }
        mAdapter.updateFollowedTeams();
        mAdapter.getItems().remove(0);
        mAdapter.notifyItemRemoved(0);
        // The new header reads the state from UserModule rather than from isConnected, so the two
        // could differ if the caller passes a stale value.
        mAdapter.getItems().add(0, new DrawerHeader(UserModule.getInstance(getContext()).isConnected()));
        mAdapter.notifyItemInserted(0);
        // Rebinds every row after the header swap, covering any rows changed by
        // updateFollowedTeams.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; the layout's root is the RecyclerView itself, which is returned
        // as the fragment's view.
        final RecyclerView mRecyclerView = (RecyclerView) inflater.inflate(
                com.ixnodor.selvedor.R.layout.fragment_navigation_drawer, null, false);
        mRecyclerView.setHasFixedSize(true);
        List<IDrawer> drawerItems = new ArrayList<>();
        List<DrawerCategoryItem> categories = getMenuItems();

        final boolean isUserConnected = UserModule.getInstance(getContext()).isConnected();
        List<ConfigurationCustomMenuItem> customCompetitions = PhoneModule.getInstance(getContext()).getCustomCompetitions();
        // A null or empty list both mean no custom competitions are inserted.
        boolean show_custom_comps = customCompetitions != null && customCompetitions.size() > 0;

        // Order is the header, then for each category the category row, its injected rows and then
        // its own items. For example, a "matches" category with 2 items and 1 custom competition
        // gives the header, matches, the competition, then item and item: 5 entries.
        drawerItems.add(new DrawerHeader(isUserConnected));
        for (int i = 0; i < categories.size(); i++) {
            drawerItems.add(categories.get(i));
            // Followed teams appear only for a connected user and only under the category whose id
            // is "favorite_teams".
            if (isUserConnected && categories.get(i).getId().equals("favorite_teams")) {
                for (TeamModel team : UserModule.getInstance(getContext()).getFollowedTeams()) {
                    drawerItems.add(new DrawerCustomItem(team.getId(), team));
                }
            }

            if (show_custom_comps && categories.get(i).getId().equals("matches")) {
                for (ConfigurationCustomMenuItem customCompetition : customCompetitions) {
                    Log.e("Competition",customCompetition.toString());
                    drawerItems.add(new DrawerCustomItem(customCompetition.getId(), customCompetition));
                }
            }

            // A category's own items follow any injected team or competition rows.
            for (DrawerItem item : categories.get(i).getItems()) {
                drawerItems.add(item);
            }
        }
        // Dispatches by the clicked object's runtime type; a DrawerCustomItem whose object is
        // neither a TeamModel nor a ConfigurationCustomMenuItem is ignored.
        mAdapter = new DrawerAdapter(getContext(), drawerItems, new RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(Object object, View view, int pos) {
                if (object instanceof DrawerCategoryItem) {
                    onCategoryItemSelected(((DrawerCategoryItem) object).getId());
                } else if (object instanceof DrawerItem) {
                    onItemSelected((DrawerItem) object);
                } else if (object instanceof DrawerHeader) {
                    onUserSectionSelected();
                } else if (object instanceof DrawerCustomItem){
                    Object customObject = ((DrawerCustomItem)object).getObject();
                    if(customObject instanceof TeamModel){
                        onFollowedTeamSelected(((DrawerCustomItem) object));
                    }else if(customObject instanceof ConfigurationCustomMenuItem){
                        Log.e("CustomMenu","Clicked");
                        onCustomMenuItemSelected(((ConfigurationCustomMenuItem)customObject));
                    }
                }
            }
        });


        // Two spans, so a row holds either two half-width cells or one full-width cell.
        RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(getContext(), 2);
        // A view type 1 item, or a view type 3 item wrapping a TeamModel, takes one span and
        // everything else takes two. For example, the header takes 2, a category takes 2, and two
        // followed teams take 1 each and share one row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Plain items (view type 1) and followed-team items (view type 3) take one column
                boolean forOne = mAdapter.getItems().get(position).getViewType() == 1 ||
                        (mAdapter.getItems().get(position).getViewType() == 3 &&
                                ((DrawerCustomItem) mAdapter.getItems().get(position)).getObject() instanceof TeamModel);
                return forOne ? 1 : 2;
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return mRecyclerView;
    }

    /**
     * Chooses the broadcast by the item's type string: "team" opens a team page and "competition"
     * opens a competition page, both by id only. Any other type just closes the drawer.
     */
    private void onCustomMenuItemSelected(final ConfigurationCustomMenuItem customCompetition) {
        closeDrawer();
        if (customCompetition.getType().equals("team")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_TEAM_PAGE")
                            .setId(customCompetition.getId())
                            .setOrigin("menu")
                            .send();
                }
            }, DEFAULT_CLOSING_DRAWER_DELAY);
        } else if (customCompetition.getType().equals("competition")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_COMPETITION_PAGE")
                            .setId(customCompetition.getId())
                            .setOrigin("menu")
                            .send();
                }
            }, DEFAULT_CLOSING_DRAWER_DELAY);
        }
    }

    /**
     * Unlike custom menu teams, this sends the whole TeamModel wrapped with Parceler, so the
     * receiver gets the object rather than just an id.
     */
    public void onFollowedTeamSelected(final DrawerCustomItem item) {
        closeDrawer();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_TEAM_PAGE")
                        .setParcelableExtra("EXTRA_TEAM_OBJECT", Parcels
                                .wrap(item.getObject()))
                        .setOrigin("menu")
                        .send();
            }
        }, DEFAULT_CLOSING_DRAWER_DELAY);
    }

    /**
     * The login-or-profile choice is made when the delayed task runs, so it reflects the user's
     * state at that moment.
     */
    public void onUserSectionSelected() {
        closeDrawer();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!UserModule.getInstance(getContext()).isConnected())
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_LOGIN_PAGE")
                            .setOrigin("menu")
                            .send();
                else
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_PROFILE_PAGE")
                            .setOrigin("menu")
                            .send();

            }
        }, DEFAULT_CLOSING_DRAWER_DELAY);

    }

    /**
     * Only "video" and "country" items navigate; any other type only closes the drawer.
     */
    private void onItemSelected(final DrawerItem item) {
        closeDrawer();

        // Sent right away: first the home position is switched to "videos", which
        // setPositionDispatcherOf sends immediately, then a local broadcast carries the video
        // query and tag flag.
        if (item.getType().equals("video")) {
            setPositionDispatcherOf("videos");

            final HomeIntentModel intent = new HomeIntentModel();
            intent.setKey("video");
            intent.setIsTag(item.isTag());
            intent.setQuery(item.getQuery());

            Intent mIntent = new Intent();
            mIntent.setAction("BROADCAST_VIDEO_OBJECT");
            mIntent.putExtra("EXTRA_VIDEO_OBJECT", Parcels.wrap(intent));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(mIntent);


        } else if (item.getType().equals("country")) {

            // Country pages are opened after the drawer delay with the competition id, title,
            // query and icon packed into a HomeIntentModel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    HomeIntentModel intent = new HomeIntentModel();
                    intent.setKey("country");
                    intent.setCompetitionId(item.getCompetitionId());
                    intent.setTitle(item.getTitle());
                    intent.setQuery(item.getQuery());
                    intent.setValue(item.getIcon());
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_COUNTRY_PAGE")
                            .setParcelableExtra("EXTRA_COUNTRY_OBJECT", Parcels.wrap(intent))
                            .setOrigin("menu")
                            .send();
                }
            }, DEFAULT_CLOSING_DRAWER_DELAY);
        }
    }

    /**
     * The parameter is a category id, not an index. The ids from "news" through "about" all fall
     * through to setPositionDispatcherOf, and unknown ids only close the drawer.
     */
    private void onCategoryItemSelected(String position) {
        closeDrawer();

        switch (position) {
            case "news":
            case "matches":
            case "videos":
            case "betting":
            case "competitions":

            case "contact_us":
            case "about":
                setPositionDispatcherOf(position);
                break;
            case "favorite_teams":
                // A connected user is sent to the profile page; otherwise a toast says they must
                // log in to follow teams.
                if (UserModule.getInstance(getContext()).isConnected())
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_PROFILE_PAGE")
                            .setOrigin("menu")
                            .send();
                else
                    Toast.makeText(getActivity(), getString(R.string.exception_login_to_follow), Toast.LENGTH_SHORT).show();
                break;
            case "invite":
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_INVITE_PAGE")
                        .setOrigin("menu")
                        .send();
                break;
        }
    }

    /**
     * Sends a home-page broadcast with key "position" and the category id as its value. "about"
     * and "contact_us" are delayed until the drawer closes, while every other position is sent at
     * once.
     */
    private void setPositionDispatcherOf(final String position) {
        final HomeIntentModel intent = new HomeIntentModel();
        intent.setKey("position");
        intent.setValue(position);

        if (position.equals("about") || position.equals("contact_us")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_HOME_PAGE")
                            .setParcelableExtra("EXTRA_HOME_OBJECT", Parcels.wrap(intent))
                            .setOrigin("menu")
                            .send();

                }
            }, DEFAULT_CLOSING_DRAWER_DELAY);

        } else
            new DispatchSender(getContext())
                    .setClassName("BROADCAST_PLEASE_OPEN_HOME_PAGE")
                    .setParcelableExtra("EXTRA_HOME_OBJECT", Parcels.wrap(intent))
                    .setOrigin("menu")
                    .send();

    }


    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {

        // Looks the fragment's container up in the activity layout; closeDrawer and isDrawerOpen
        // target this view, so fragmentId must match the drawer's container.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerLayout.setDrawerShadow(com.ixnodor.selvedor.R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.selvedor_logo);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                com.ixnodor.selvedor.R.string.drawer_open,  /* "open drawer" description for accessibility */
                com.ixnodor.selvedor.R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            // The isAdded checks avoid calling getActivity on a detached fragment, where it would
            // be null.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Invalidating the menu rebuilds it through onCreateOptionsMenu, which shows the
                // global action bar while the drawer is open.
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Without registering the toggle as a listener, the open and closed callbacks above would
        // never fire.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Parses the menu file on every call with Gson into a DrawerContainer and returns its sections
     * in file order.
     */
    private List<DrawerCategoryItem> getMenuItems() {
        String jsonFile = AppUtils.ReadFromFile("navigation_menu.json", getContext());
        Gson gson = new Gson();
        DrawerContainer drawerContainer = gson.fromJson(jsonFile, DrawerContainer.class);
        return drawerContainer.getSections();
    }

    /**
     * The Parcelable must wrap a TeamModel, or the cast throws; the adapter handles adding the
     * team's row.
     */
    public void onFollowTeam(Parcelable object) {
        TeamModel team = (TeamModel) Parcels.unwrap(object);
        mAdapter.onTeamFollowed(team);
    }

    /**
     * Mirror of onFollowTeam; the adapter handles removing the unfollowed team's row.
     */
    public void onUnFollowTeam(Parcelable object) {
        TeamModel team = (TeamModel) Parcels.unwrap(object);
        mAdapter.onTeamUnFollowed(team);
    }

    /**
     * A null list leaves the adapter unchanged, while an empty list is still passed to the
     * adapter, followed by a full rebind.
     */
    public void setCustomCompetitions() {
        List<ConfigurationCustomMenuItem> customCompetitions = PhoneModule.getInstance(getContext()).getCustomCompetitions();
        if(customCompetitions != null){
            mAdapter.updateCustomCompetitions(customCompetitions);
            mAdapter.notifyDataSetChanged();
        }

    }
}
