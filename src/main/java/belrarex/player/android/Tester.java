/*
 * Implements the content-complete, content-prepared and ads-loaded listeners with empty bodies, so
 * an instance can be registered wherever one is needed and every event is ignored.
 */
package belrarex.player.android;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

/**
 * No-op implementation of the content and ads listeners.
 */
public class Tester implements BelraRex.OnContentCompleteListener, BelraRex.OnContentPreparedListener, AdsLoader.AdsLoadedListener {


    public Tester(Context context, BelraRex bus, BelraRexPlayerControllers controls, String eventKey) {
    }

    @Override
    public void onContentComplete() {

    }

    @Override
    public void onContentPrepared() {

    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

    }




}
