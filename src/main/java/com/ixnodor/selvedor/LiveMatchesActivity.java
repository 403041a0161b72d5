/*
 * Shows a list of live matches that arrives through the launching intent. As a SelvedorActivity it
 * supplies its layout and the extra key EXTRA_LIVE_MATCHES_OBJECT, then receives the parcel in
 * handleIntent. There Parceler unwraps the parcel into a List, which fills the MatchesComponent.
 * preInflate drops the window title, onViewInflated makes the action bar and window background
 * transparent, and a toolbar close item finishes the activity.
 */
package com.ixnodor.selvedor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.selvedor.common.SelvedorActivity;
import com.selvedor.components.matches.MatchesComponent;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

import org.parceler.Parcels;

public class LiveMatchesActivity extends SelvedorActivity {

    /**
     * Id of the close menu item; onCreateOptionsMenu and onOptionsItemSelected must both use this
     * value.
     */
    private final int MENU_CLOSE_ACTIVITY = 100;

    @Override
    public void preInflate() {
        // requestWindowFeature only takes effect before any content is added to the window, which
        // is why it sits in the pre-inflation hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewInflated() {
        (getSupportActionBar()).setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setIcon(null);
        // The action bar and the window background are both made transparent, so whatever lies
        // behind the activity shows through around the matches.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        (getSupportActionBar()).setTitle(getString(R.string.title_activity_live_matches));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        return R.layout.activity_live_matches;
    }

    @Override
    public String objectType() {
        return "EXTRA_LIVE_MATCHES_OBJECT";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem closeActivityOption = menu.add(0, MENU_CLOSE_ACTIVITY, 0, getString(R.string.close)).setIcon(new IconicsDrawable(this, getString(R.string.icon_close_window)).colorRes(android.R.color.white).sizeDp(18));
        MenuItemCompat.setShowAsAction(closeActivityOption, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void handleIntent(Parcelable intentParcel) {
        super.handleIntent(intentParcel);
        // The list is untyped: its element type is whatever the sender wrapped, and
        // MatchesComponent receives it as is.
        List matches = (List) Parcels.unwrap(intentParcel);
        // The matches component must exist in activity_live_matches; if it is missing,
        // findViewById returns null and the next line fails.
        MatchesComponent matchesComponent = (MatchesComponent) findViewById(R.id.matches_component);
        matchesComponent.inflateContent(matches);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == MENU_CLOSE_ACTIVITY) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
