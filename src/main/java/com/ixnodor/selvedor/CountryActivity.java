package com.ixnodor.selvedor;

import android.os.Parcelable;

import com.selvedor.common.AnalyticsViews;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.SelvedorActivity;

import loaders.CountryLoader;

import org.parceler.Parcels;

/**
 * Country screen (table, upcoming matches, news), built from the drawer's HomeIntentModel with
 * key "country". The country name is the title.
 */
public class CountryActivity extends SelvedorActivity {

    @Override
    public int viewLayout() {
        return R.layout.activity_country;
    }

    @Override
    public String objectType() {
        return "EXTRA_COUNTRY_OBJECT";
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        HomeIntentModel menuIntent = Parcels.unwrap(object);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(menuIntent.getTitle());
        new CountryLoader(this, menuIntent);
        super.trackView(AnalyticsViews.VIEW_COUNTRY.setScreenName(menuIntent.getTitle()));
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
