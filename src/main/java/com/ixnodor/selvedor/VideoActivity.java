package com.ixnodor.selvedor;

import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.selvedor.common.AnalyticsViews;
import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.interfaces.onContentReady;

import loaders.VideoLoader;

import org.parceler.Parcels;

/**
 * DeepLinkDispatch matches this URI pattern and passes the {id} segment as a parameter of the
 * launching intent.
 */
@DeepLink("selvedor://video/{id}")
public class VideoActivity extends SelvedorActivity implements onContentReady {

    @Override
    public void preInflate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Removes title bar
    }

    @Override
    public String objectType() {
        return "EXTRA_VIDEO_OBJECT";
    }

    @Override
    public int viewLayout() {
        return R.layout.activity_video;
    }

    @Override
    public void handleObjectById(String object) {
        super.handleObjectById(object);
        new VideoLoader(this, object, this);
    }


    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        VideoModel videoModel = Parcels.unwrap(object);
        new VideoLoader(this, videoModel, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean isSharable() {
        return true;
    }

    @Override
    public boolean isFacebookSharable() {
        return true;
    }

    @Override
    public boolean isIndexable() {
        return true;
    }

    @Override
    public void onContentReady(String title, String id) {
        super.setShareData("video", title, id);
        super.trackView(AnalyticsViews.VIEW_VIDEO.setScreenName(id));
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The platform calls this only for configuration changes that the activity declares it
        // handles itself; here it just logs at error level.
        Log.e("Rotation", "Detected");
    }

}
