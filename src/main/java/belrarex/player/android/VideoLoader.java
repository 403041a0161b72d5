package belrarex.player.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * Starts the content through BelraRex and, when the video has an ad tag (dfp), plays its ads with
 * the IMA SDK inside the player's wrapper. With an ad tag the content starts when the SDK asks for
 * it (no preroll, or the preroll ended) or when the ads fail. The controllers are shown once the
 * content is prepared and hidden while an ad plays.
 */
public class VideoLoader implements BelraRex.OnContentCompleteListener, BelraRex.OnContentPreparedListener,
        AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    Context mContext;
    BelraRex mBelraRex;
    BelraRexPlayerControllers mControllers;
    String mDfpTag;

    AdsLoader mAdsLoader;
    AdsManager mAdsManager;
    boolean mAdsRequested = false;
    boolean mAdPlaying = false;
    boolean mContentPrepared = false;
    boolean mContentCompleted = false;
    boolean mResumeContent = false;

    public VideoLoader(Context context, BelraRex belraRex, BelraRexPlayerControllers controls, String dfpTag) {
        mContext = context;
        mBelraRex = belraRex;
        mControllers = controls;
        mDfpTag = dfpTag;
    }

    public void setup() {
        mBelraRex.addOnContentCompleteListener(this);
        mBelraRex.addOnContentPreparedListener(this);
        updateControllersVisibility();

        if (!TextUtils.isEmpty(mDfpTag)) {
            ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
            ViewGroup adContainer = mBelraRex.getWrapper();
            AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adContainer,
                    ImaSdkFactory.createSdkOwnedPlayer(mContext, adContainer));
            mAdsLoader = sdkFactory.createAdsLoader(mContext, sdkFactory.createImaSdkSettings(), adDisplayContainer);
            mAdsLoader.addAdErrorListener(this);
            mAdsLoader.addAdsLoadedListener(this);
        }
    }

    /**
     * Requests the ads once when there is an ad tag; otherwise starts the content.
     */
    public void play() {
        if (mAdsLoader != null && !mAdsRequested) {
            mAdsRequested = true;
            AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
            request.setAdTagUrl(mDfpTag);
            request.setContentProgressProvider(new ContentProgressProvider() {
                @Override
                public VideoProgressUpdate getContentProgress() {
                    BelraRexVideoView videoView = mBelraRex.getVideoView();
                    if (mAdPlaying || videoView.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(videoView.getCurrentPosition(), videoView.getDuration());
                }
            });
            mAdsLoader.requestAds(request);
        } else if (!mAdPlaying) {
            mBelraRex.playContent();
        }
    }

    /**
     * Pauses the ad that is playing, or else the content; resume() continues whichever was paused.
     */
    public void pause() {
        if (mAdPlaying && mAdsManager != null) {
            mAdsManager.pause();
        } else {
            mResumeContent = mBelraRex.isContentPlaying();
            mBelraRex.pauseContent();
        }
    }

    public void resume() {
        if (mAdPlaying && mAdsManager != null) {
            mAdsManager.resume();
        } else if (mResumeContent) {
            mResumeContent = false;
            mBelraRex.playContent();
        }
    }

    void updateControllersVisibility() {
        mControllers.setVisibility(mContentPrepared && !mAdPlaying ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onContentPrepared() {
        mContentPrepared = true;
        updateControllersVisibility();
    }

    /**
     * Lets the SDK play postrolls.
     */
    @Override
    public void onContentComplete() {
        mContentCompleted = true;
        if (mAdsLoader != null) {
            mAdsLoader.contentComplete();
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        mAdsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                mAdPlaying = true;
                updateControllersVisibility();
                mBelraRex.pauseContent();
                break;
            case CONTENT_RESUME_REQUESTED:
                mAdPlaying = false;
                updateControllersVisibility();
                resumeContentAfterAds();
                break;
            case ALL_ADS_COMPLETED:
                mAdsManager.destroy();
                mAdsManager = null;
                break;
            default:
                break;
        }
    }

    /**
     * A failed ad request or ad does not hold the content back: it starts (or continues) without
     * ads.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("BelraRex", "Ad error: " + adErrorEvent.getError().getMessage());
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
        mAdPlaying = false;
        updateControllersVisibility();
        resumeContentAfterAds();
    }

    /**
     * After a postroll the content has ended and is not started again.
     */
    void resumeContentAfterAds() {
        if (!mContentCompleted) {
            mBelraRex.playContent();
        }
    }
}
