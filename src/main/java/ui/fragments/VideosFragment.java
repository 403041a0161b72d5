/*
 * Hosts the videos component, which survives configuration changes, and loads it on the first
 * visible hint or on demand through launch. While the fragment is started, a local broadcast
 * carrying a query and a tag flag is passed to launch on the UI thread. launch switches the
 * component to a tag or a sport filter, resets it and runs it. The loaded flag is cleared for each
 * new view so the component runs again against that view.
 */
package ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.components.videos.VideosComponent;
import com.ixnodor.selvedor.R;

import org.parceler.Parcels;

public class VideosFragment extends Base {

    private static final String TITLE = "Videos";

    VideosComponent mVideosComponent;

    public static VideosFragment newInstance(int position) {
        VideosFragment f = new VideosFragment();
        // A retained instance keeps its fields when the activity is recreated, which is why
        // onActivityCreated clears the loaded flag.
        f.setRetainInstance(true);
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("title", TITLE);
        f.setArguments(b);
        return f;
    }

    /**
     * One filter is set and the other cleared: after a tag query the sport name is null, and after
     * a sport query the tag name is null.
     */
    public void launch(final String query, final boolean isTag) {
        if(mVideosComponent != null) {
            if (isTag) {
                mVideosComponent.setTagName(query);
                mVideosComponent.setSportName(null);
            } else {
                mVideosComponent.setSportName(query);
                mVideosComponent.setTagName(null);
            }
            mVideosComponent.reset();
            mVideosComponent.run();
            // The drawer shows this page next: its visible hint must not load it a second time.
            setLoaded(true);
        }
        else{
            Log.e(TITLE, "Video component is null");
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, final Intent intent) {
            Log.e(TITLE, intent.getAction());
            if (intent.getAction().equals("BROADCAST_VIDEO_OBJECT")) {
                    // launch is posted through the activity's UI thread; the model supplies the
                    // query and whether it names a tag.
                    getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        HomeIntentModel model = Parcels.unwrap(intent.getParcelableExtra("EXTRA_VIDEO_OBJECT"));
                        launch(model.getQuery(), model.getIsTag());
                    }
                });
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mVideosComponent = (VideosComponent) getView().findViewById(R.id.video_component);
        // A retained instance gets a new, empty view here. It loads now if the page is visible,
        // else at the next visible hint.
        setLoaded(false);
        // Replays the current hint. For example, a visible page with loaded now false runs the new
        // component once.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_videos;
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
        // The null check covers hints that arrive before onActivityCreated has found the
        // component; those hints leave loaded false.
        if (isVisibleToUser && !isLoaded() && mVideosComponent != null) {
            mVideosComponent.run();
            setLoaded(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filteredActions = new IntentFilter();
        filteredActions.addAction("BROADCAST_VIDEO_OBJECT");
        // Registered here and removed in onStop, so broadcasts sent while the fragment is stopped
        // are not received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filteredActions);

    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }
}
