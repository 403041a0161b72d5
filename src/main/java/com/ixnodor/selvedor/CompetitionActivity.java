package com.ixnodor.selvedor;

import android.os.Parcelable;

import com.selvedor.common.AnalyticsViews;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.interfaces.onContentReady;

import loaders.CompetitionLoader;

import org.parceler.Parcels;

/**
 * Competition screen, built from a parcelled CompetitionModel (which must carry its season) or
 * from an id.
 */
public class CompetitionActivity extends SelvedorActivity implements onContentReady {

    @Override
    public int viewLayout() {
        return R.layout.activity_competition;
    }

    @Override
    public String objectType() {
        return "EXTRA_COMPETITION_OBJECT";
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        CompetitionModel competitionModel = Parcels.unwrap(object);
        new CompetitionLoader(this, competitionModel, this);
    }

    @Override
    public void handleObjectById(String id) {
        super.handleObjectById(id);
        new CompetitionLoader(this, id, this);
    }

    @Override
    public void onContentReady(String title, String url) {
        super.trackView(AnalyticsViews.VIEW_COMPETITION.setScreenName(title));
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public boolean isIndexable() {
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
