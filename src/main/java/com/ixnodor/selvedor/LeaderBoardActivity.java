/*
 * Shows the leaderboard as a child screen built on SelvedorActivity, supplying the
 * fragment_leaderboard layout and turning off both share options.
 */
package com.ixnodor.selvedor;

import android.os.Bundle;

import com.selvedor.common.SelvedorActivity;

import loaders.LeaderBoardLoader;

public class LeaderBoardActivity extends SelvedorActivity {


    @Override
    public void afterInflate(Bundle savedInstanceState) {
        // The superclass runs first, so the base setup is done before the loader starts working on
        // this activity.
        super.afterInflate(savedInstanceState);
        // the loader does its work on construction
        new LeaderBoardLoader(this);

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
    public boolean isSubChild() {
        return true;
    }

    @Override
    public int viewLayout() {

        return R.layout.fragment_leaderboard;


    }

    @Override
    public String objectType() {
        return null;
    }
}
