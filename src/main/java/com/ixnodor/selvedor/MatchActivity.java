package com.ixnodor.selvedor;

import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.AnalyticsViews;
import com.selvedor.common.AppUtils;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.interfaces.onContentReady;
import com.selvedor.common.interfaces.onMatchReady;

import loaders.MatchLoader;

import org.parceler.Parcels;

/**
 * Match screen, built from a parcelled MatchModel or from an id. A name after the id (from a
 * data URL) is the page to open: streaming, feed, lineup or details. When the match has a
 * stream, a menu item opens it.
 */
public class MatchActivity extends SelvedorActivity implements onContentReady, onMatchReady {

    private static final int MENU_STREAMING = 101;
    private String mStreamingUrl;
    private String mMatchId;

    @Override
    public int viewLayout() {
        return R.layout.activity_match;
    }

    @Override
    public String objectType() {
        return "EXTRA_MATCH_OBJECT";
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        MatchModel matchModel = Parcels.unwrap(object);
        mMatchId = String.valueOf(matchModel.getId());
        new MatchLoader(this, matchModel, this, this);
    }

    @Override
    public void handleObjectById(String id) {
        super.handleObjectById(id);
        mMatchId = id;
        new MatchLoader(this, id, this, this);
    }

    @Override
    public void handleObjectByIdAndName(String id, String name) {
        super.handleObjectByIdAndName(id, name);
        mMatchId = id;
        new MatchLoader(this, id, name, this, this);
    }

    @Override
    public void onContentReady(String title, String url) {
        super.setShareData("match", title, url);
        super.trackView(AnalyticsViews.VIEW_MATCH.setScreenName(title));
    }

    @Override
    public void hasStreaming(String url) {
        mStreamingUrl = url;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mStreamingUrl != null) {
            menu.add(0, MENU_STREAMING, 0, getString(R.string.match_watch_streaming));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_STREAMING) {
            AnalyticsModule.getInstance(getApplicationContext()).logUserTapStreamingMatch(mMatchId);
            AppUtils.openSelvedorBrowser(this, SelvedorWebViewActivity.class, mStreamingUrl);
            return true;
        }
        return super.onOptionsItemSelected(item);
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
        return true;
    }

    @Override
    public boolean isFacebookSharable() {
        return true;
    }
}
