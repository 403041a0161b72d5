/*
 * Hosts the betting matches component and keeps it in step with local broadcasts. The component
 * runs once, in onCreateView or in setUserVisibleHint, whichever first finds the page visible with
 * a view present; mViewCreated and mIsVisible carry that state between the two. The receiver is
 * registered on each start and removed only on destroy. A betting object refreshes one match, and
 * a user connecting or disconnecting forces a full refresh.
 */
package ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.components.matches.MatchesComponent;
import com.ixnodor.selvedor.R;

import org.parceler.Parcels;

public class BettingFragment extends Base {

    private static final String TITLE = "Betting";

    /**
     * Set only once the component has been run; until then it is null, so both refresh helpers
     * check for null and drop the broadcast.
     */
    MatchesComponent mMatchesComponent;
    private boolean mViewCreated = false;
    private boolean mIsVisible = false;


    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.e(TITLE, action);
            switch (action) {
                case "BROADCAST_BETTING_OBJECT":
                    // The extra holds a Parceler-wrapped model, and unwrap restores the
                    // BettingMatchModel that the sender put in.
                    BettingMatchModel model = Parcels.unwrap(intent.getParcelableExtra("EXTRA_BETTING_MATCH_OBJECT"));
                    BettingFragment.this.newObjectReceived(model);
                    break;
                // Connect and disconnect take the same path: every match is fetched again.
                case "BROADCAST_USER_CONNECTED":
                    updateMatches();
                    break;
                case "BROADCAST_USER_DISCONNECTED":
                    updateMatches();
                    break;
            }
        }
    };

    @UiThread private void updateMatches(){
        if (mMatchesComponent != null) {
            mMatchesComponent.forceRefreshMatches();
        }
    }
    private void newObjectReceived(BettingMatchModel model) {
        if(mMatchesComponent != null) {
            mMatchesComponent.refreshThisMatch(model);
        }
    }

    /**
     * Position and title go into the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static BettingFragment newInstance(int position) {
        BettingFragment f = new BettingFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("title", TITLE);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This covers a page made visible before its view existed, and a loaded page whose view
        // was recreated. In the first case setUserVisibleHint left mViewCreated false.
        if (isLoaded() || (!mViewCreated && mIsVisible)) {
            mMatchesComponent = (MatchesComponent) view.findViewById(R.id.matches_component);
            mMatchesComponent.run();
            setLoaded(true);
            mViewCreated = true;
        }
        return view;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_betting;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        // Only the first visible hint does work; later hints find isLoaded true and return.
        if (isVisibleToUser && !isLoaded()) {

            if (getView() != null) {
                mMatchesComponent = (MatchesComponent) getView().findViewById(R.id.matches_component);
                mMatchesComponent.run();
                setLoaded(true);
                mViewCreated = true;
            }
            else
            {
                mViewCreated = false; //view not created yet, onCreateView will load the matches
                setLoaded(false);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filteredActions = new IntentFilter();
        filteredActions.addAction("BROADCAST_BETTING_OBJECT");
        filteredActions.addAction("BROADCAST_USER_CONNECTED");
        filteredActions.addAction("BROADCAST_USER_DISCONNECTED");
        // Unregistering first means a restart does not add the same receiver a second time, so
        // each broadcast is handled once.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filteredActions);

    }
}
