package com.ixnodor.selvedor;

import android.content.Intent;
import android.os.Parcelable;

import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.SelvedorActivity;

import loaders.MakeBetLoader;

import org.parceler.Parcels;

/**
 * Make (or edit) a bet on a parcelled BettingMatchModel. Activity results go on to the loader,
 * whose Facebook share dialog needs them.
 */
public class MakeBetActivity extends SelvedorActivity {

    private MakeBetLoader mMakeBetLoader;

    @Override
    public int viewLayout() {
        return R.layout.activity_make_bet;
    }

    @Override
    public String objectType() {
        return "EXTRA_BETTING_MATCH_OBJECT";
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        BettingMatchModel matchModel = Parcels.unwrap(object);
        mMakeBetLoader = new MakeBetLoader(this, matchModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMakeBetLoader != null) {
            mMakeBetLoader.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }
}
