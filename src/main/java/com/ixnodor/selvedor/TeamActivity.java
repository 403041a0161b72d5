/*
 * Displays a team page whose data arrives either as a parcelled TeamModel or as an id. Each path
 * creates a TeamLoader, which calls back onContentReady to record an analytics view under the team
 * title. Only the parcel path stores mTeamModel and mTeamLoader, so the un-follow menu item can
 * appear and act only for teams opened that way. The options menu shows that item when the user is
 * connected and already follows the team. Selecting it toggles its check mark and asks the loader
 * to un-follow.
 */
package com.ixnodor.selvedor;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.selvedor.common.AnalyticsViews;
import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.interfaces.onContentReady;
import com.selvedor.components.user.UserModule;

import loaders.TeamLoader;

import org.parceler.Parcels;

public class TeamActivity extends SelvedorActivity implements onContentReady {

    TeamLoader mTeamLoader;
    TeamModel mTeamModel;

    @Override
    public void afterInflate(Bundle savedInstanceState) {
        final ActionBar actionBar = getSupportActionBar();
        // Using a transparent colour resource as the icon leaves no visible icon in the action
        // bar.
        actionBar.setIcon(android.R.color.transparent);
    }

    @Override
    public void onViewInflated() {
        super.enableTranslucentStatusBar();
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }

    @Override
    public int viewLayout() {
        return R.layout.activity_team;
    }

    @Override
    public String objectType() {
        return "EXTRA_TEAM_OBJECT";
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        mTeamModel = (TeamModel) Parcels.unwrap(object);
        mTeamLoader = new TeamLoader(this, mTeamModel, this);
    }

    @Override
    public boolean isIndexable() {
        return true;
    }

    @Override
    public void handleObjectById(String object) {
        super.handleObjectById(object);
        // This loader is not kept, so mTeamModel and mTeamLoader stay null on this path.
        new TeamLoader(this, object, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_team, menu);

        MenuItem item = menu.findItem(R.id.action_un_follow);
        // The item is shown, and checked, only when a model is present, the user is connected and
        // the team is followed. In every other case it is hidden.
        if (mTeamModel != null && UserModule.getInstance(getApplicationContext()).isConnected()) {
            if (UserModule.getInstance(getApplicationContext()).hasFollowedTeam(mTeamModel)) {
                item.setVisible(true);
                item.setChecked(true);
            } else {
                item.setVisible(false);
                item.setChecked(false);
            }
        } else {
            item.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (mTeamLoader != null && item.getItemId() == R.id.action_un_follow) {
            // The check mark flips before unFollowTeam runs. Any other item, or any item while
            // mTeamLoader is null, goes to the base class.
            item.setChecked(!item.isChecked());
            mTeamLoader.unFollowTeam();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onContentReady(String title, String id) {
        super.trackView(AnalyticsViews.VIEW_TEAM.setScreenName(title));
    }
}
