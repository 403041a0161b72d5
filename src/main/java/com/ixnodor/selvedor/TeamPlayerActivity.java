/*
 * Shows a team player page from either a parcelled PlayerModel or a player id. Each is passed to a
 * new TeamPlayerLoader that is not kept afterwards. The activity turns off sharing and Facebook
 * sharing, reports itself as a sub-child and hides the action bar icon after inflation.
 */
package com.ixnodor.selvedor;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;

import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.Models.PlayerModel;

import loaders.TeamPlayerLoader;

import org.parceler.Parcels;

public class TeamPlayerActivity extends SelvedorActivity {

    @Override
    public void afterInflate(Bundle savedInstanceState) {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(android.R.color.transparent);
    }


    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public int viewLayout() {
        return R.layout.activity_team_player;
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }

    @Override
    public String objectType() {
        return "EXTRA_TEAM_PLAYER_OBJECT";
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        // Parcels.unwrap returns the type it is assigned to, so the parcel has to wrap a
        // PlayerModel.
        PlayerModel playerModel = Parcels.unwrap(object);
        new TeamPlayerLoader(this, playerModel);

    }

    @Override
    public void handleObjectById(String object) {
        super.handleObjectById(object);
        new TeamPlayerLoader(this, object);

    }

}
