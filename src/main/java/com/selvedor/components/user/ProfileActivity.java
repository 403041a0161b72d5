/*
 * Shows the signed-in user's profile: a collapsing toolbar titled with the user's name, an avatar,
 * and one container that holds the team list, the team search or the edit form. A top bar with a
 * title, an icon and an action button follows whichever fragment is in that container.
 * switchTopBarContent() reads the fragment type and passes a state name to
 * switchTopBarContent(String), which sets the bar's text and the button's action. The top-bar
 * button, the menu items and the Back key all swap fragments through the support fragment manager,
 * and a back-stack listener keeps the bar and the menu in step. Logging out disconnects the user
 * and closes the screen.
 */
package com.selvedor.components.user;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;

import mehdi.sakout.fancybuttons.FancyButton;

public class ProfileActivity extends SelvedorActivity {

    /**
     * These top-bar views are bound in afterInflate only after the connected check passes, and
     * switchTopBarContent(String) uses them, so that method must not run before they are bound.
     */
    ImageView mAvatar;
    FancyButton mTopBarActionButton;
    TextView mTopBarTitle;
    IconicsImageView mTopBarIcon;
    private CollapsingToolbarLayout mCollapsingToolbar;

    @Override
    public int viewLayout() {
        return R.layout.activity_profile;
    }

    @Override
    public void onViewInflated() {
        super.enableTranslucentStatusBar();
    }

    @Override
    public void afterInflate(Bundle savedInstanceState) {

        // The action bar icon is set to a transparent color resource, so it draws nothing.
        getSupportActionBar().setIcon(android.R.color.transparent);

        // The font's asset path comes from a string resource, and it is set on both the collapsed
        // and expanded title so the name keeps one font while the toolbar collapses.
        Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.FONT_REGULAR));
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbar.setCollapsedTitleTypeface(tf);
        mCollapsingToolbar.setExpandedTitleTypeface(tf);

        // A user who is not connected makes the screen finish at once, and the return skips all
        // view binding, fragment setup and listener registration below.
        if (!UserModule.getInstance(getApplicationContext()).isConnected()) {
            finish();
            return;
        }

        UserModel user = UserModule.getInstance(this).getCurrentUser();
        mCollapsingToolbar.setTitle(user.getFullName());

        mAvatar = (ImageView) findViewById(R.id.avatar);
        mTopBarActionButton = (FancyButton) findViewById(R.id.button);
        mTopBarActionButton.getTextViewObject().setIncludeFontPadding(false); //remove the font padding from the top & bottom
        mTopBarTitle = (TextView) findViewById(R.id.title);
        mTopBarIcon = (IconicsImageView) findViewById(R.id.icon);

        // Only a fresh start adds the list. After recreation the fragment manager restores the
        // fragment that was showing, and adding another UserTeamsFragment would put a second
        // fragment in the container.
        if (savedInstanceState == null) {
            //show the user teams list
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentParentViewGroup, new UserTeamsFragment(), "UserTeamsFragment")
                    .commit();
        }

        if (user.getAvatar() != null) {

            // The avatar loads only when the user has an avatar with a large URL. Otherwise the
            // ImageView keeps what the layout gives it.
            SmartImageLoader loader = new SmartImageLoader(getApplicationContext());
            loader.setCircleEnabled(true);
            loader.setPlaceHolder(getResources().getDrawable(R.drawable.placeholder_profile_avatar));
            loader.setImageview(mAvatar);
            if (user.getAvatar().getLarge() != null) {
                loader.setPath(UrlUtils.autoSchemaUrl(user.getAvatar().getLarge()));
                loader.init();
            }
        }

        // Starts in the teams-list state, then follows the restored fragment if one is showing.
        // If the restored fragment is the edit form, onCreateOptionsMenu also switches the bar to edit_user.
        switchTopBarContent("manage_teams");
        switchTopBarContent();

        // The bar and the menu follow the fragment now showing, also after Back pops one.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // This also runs for every replace that the top-bar button and the menu push with
                // addToBackStack, not only for Back.
                switchTopBarContent();
                supportInvalidateOptionsMenu();
            }
        });

    }

    /**
     * The overrides below give fixed answers to the base activity: this screen is a sub child, it
     * is not sharable, it has no object type, and ids or parcelables handed to it are ignored.
     */
    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public void handleObjectById(String id) {
        //do nothing
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }

    @Override
    public String objectType() {
        return null;
    }

    @Override
    public void handleIntent(Parcelable object) {
        //do nothing
    }

    /**
     * Maps the fragment in the container to a bar state. An empty container or a fragment of
     * another type leaves the bar as it is.
     */
    public void switchTopBarContent() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentParentViewGroup);

        if (fragment instanceof EditUserDetailsFragment) {
            switchTopBarContent("edit_user");
        } else if (fragment instanceof SearchTeamsFragment) {
            switchTopBarContent("search_teams");
        } else if (fragment instanceof UserTeamsFragment) {
            switchTopBarContent("manage_teams");
        }
    }

    /**
     * Each known state sets the title, the icon, the button's label and icon, and the button's
     * click action. Any other string changes nothing. Every call replaces the click listener, so
     * the button only does what the last applied state set.
     */
    public void switchTopBarContent(String array) {

        if (array.equals("edit_user")) {

            mTopBarTitle.setText(getString(R.string.profile_edit));
            mTopBarIcon.setIcon(getString(R.string.profile_edit_icon));
            mTopBarActionButton.setText(getString(R.string.profile_edit_save));
            mTopBarActionButton.setIconResource(getString(R.string.profile_edit_save_icon));
            mTopBarActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast holds because the bar is in edit_user only while an
                    // EditUserDetailsFragment is in the container.
                    EditUserDetailsFragment fragment =
                            (EditUserDetailsFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.fragmentParentViewGroup);
                    fragment.saveUserDetails();
                }
            });

        } else if (array.equals("manage_teams")) {

            mTopBarTitle.setText(getString(R.string.profile_favorite_teams));
            mTopBarIcon.setIcon(getString(R.string.profile_favorite_teams_icon));
            mTopBarActionButton.setText(getString(R.string.profile_add_team));
            mTopBarActionButton.setIconResource(getString(R.string.profile_add_team_icon));

            mTopBarActionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Pushing the search onto the back stack lets Back return to the list.
                    // executePendingTransactions runs the replace now, so the container already
                    // holds the new fragment when the bar switches.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentParentViewGroup, new SearchTeamsFragment(), "SearchTeamsFragment")
                            .addToBackStack(null)
                            .commit();
                    getSupportFragmentManager().executePendingTransactions();
                    switchTopBarContent("search_teams");
                }
            });

        } else if (array.equals("search_teams")) {

            mTopBarTitle.setText(getString(R.string.profile_favorite_teams));
            mTopBarIcon.setIcon(getString(R.string.profile_favorite_teams_icon));
            mTopBarActionButton.setText(getString(R.string.profile_teams_listing));
            mTopBarActionButton.setIconResource(getString(R.string.profile_teams_listing_icon));
            mTopBarActionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // This pushes a new UserTeamsFragment instead of popping, so every toggle adds
                    // a back-stack entry. For example, going list, then search, then list leaves
                    // two entries for Back to unwind.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentParentViewGroup, new UserTeamsFragment(), "SearchTeamsFragment")
                            .addToBackStack(null)
                            .commit();
                    getSupportFragmentManager().executePendingTransactions();
                    switchTopBarContent("manage_teams");
                }
            });

        }
    }

    /**
     * Runs when the menu is first built and again after each supportInvalidateOptionsMenu. Exactly
     * one of edit and save ends up visible, chosen by the fragment in the container.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile_activity, menu);

        MenuItem menuItemEdit = menu.findItem(R.id.action_edit);
        // Both icons are built from icon names in string resources, sized for the action bar and
        // drawn white.
        IconicsDrawable iDrawEdit = new IconicsDrawable(this, getString(R.string.icon_edit_profile)).actionBar().color(Color.WHITE);
        menuItemEdit.setIcon(iDrawEdit);

        MenuItem menuItemSave = menu.findItem(R.id.action_save);
        IconicsDrawable iDrawSave = new IconicsDrawable(this, getString(R.string.icon_save_profile)).actionBar().color(Color.WHITE);
        menuItemSave.setIcon(iDrawSave);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentParentViewGroup);
        if (fragment instanceof EditUserDetailsFragment) {
            //hide edit action icon
            menuItemEdit.setVisible(false);
            menuItemSave.setVisible(true);
            switchTopBarContent("edit_user");
        } else {
            menuItemSave.setVisible(false);
            menuItemEdit.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Invalidating the menu after the replace makes onCreateOptionsMenu hide edit and show
        // save, because the form is now in the container.
        if (item.getItemId() == R.id.action_edit) {

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentParentViewGroup, new EditUserDetailsFragment(), "EditUserDetailsFragment")
                    .addToBackStack(null)
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
            supportInvalidateOptionsMenu();
            switchTopBarContent("edit_user");
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            // The cast relies on save being visible only while the edit form is showing.
            // saveUserDetails is called, and the team list is pushed right after without waiting
            // for any result from that call.
            EditUserDetailsFragment fragment = (EditUserDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentParentViewGroup);
            fragment.saveUserDetails();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentParentViewGroup, new UserTeamsFragment(), "SearchTeamsFragment")
                    .addToBackStack(null)
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
            supportInvalidateOptionsMenu();
            switchTopBarContent("manage_teams");
            return true;
        } else if (item.getItemId() == R.id.action_logout) {

            // The user is disconnected first, then a dialog the user cannot cancel blocks the
            // screen for 200 ms before it finishes.
            UserModule.getInstance(this).disconnect(true);

            final ProgressDialog mLoadingDialog = new ProgressDialog(ProfileActivity.this);
            mLoadingDialog.setMessage(getResources().getString(R.string.logout_loading));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();

            // A Handler created here on the main thread posts the delayed close back to the main
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mLoadingDialog.dismiss();
                    //close profile activity to go back to home
                    finish();
                }
            }, 200);

            return true;

        }

        // Items not handled above go to the base activity.
        return super.onOptionsItemSelected(item);
    }
}
