package belrarex.player.android;

import belrarex.player.android.interfaces.IVideoPlayer;
import belrarex.player.android.interfaces.IVideoPlayer.IPlayerCallback;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's event hub: owns the content video (the video view and its URL) and the wrapper the
 * player draws in, and passes the video view's events on to the controllers (IPlayerCallback) and
 * to the loader (content prepared / complete).
 */
public class BelraRex implements IVideoPlayer.IPlayerCallback {

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    public interface OnContentPreparedListener {
        void onContentPrepared();
    }

    final BelraRexVideoView mVideoView;
    final RelativeLayout mWrapper;
    final String mContentUrl;
    boolean mContentLoaded = false;

    final List<IPlayerCallback> mPlayerCallbacks = new ArrayList<IPlayerCallback>(1);
    final List<OnContentCompleteListener> mContentCompleteListeners = new ArrayList<OnContentCompleteListener>(1);
    final List<OnContentPreparedListener> mContentPreparedListeners = new ArrayList<OnContentPreparedListener>(1);

    public BelraRex(BelraRexVideoView videoView, RelativeLayout wrapper, String contentUrl) {
        mVideoView = videoView;
        mWrapper = wrapper;
        mContentUrl = contentUrl;
        mVideoView.addPlayerCallback(this);
    }

    public BelraRexVideoView getVideoView() {
        return mVideoView;
    }

    public RelativeLayout getWrapper() {
        return mWrapper;
    }

    public void addPlayerCallback(IPlayerCallback callback) {
        mPlayerCallbacks.add(callback);
    }

    public void addOnContentCompleteListener(OnContentCompleteListener listener) {
        mContentCompleteListeners.add(listener);
    }

    public void addOnContentPreparedListener(OnContentPreparedListener listener) {
        mContentPreparedListeners.add(listener);
    }

    /**
     * Gives the content URL to the video view on the first call, then starts or resumes it.
     */
    public void playContent() {
        if (!mContentLoaded) {
            mVideoView.setVideoPath(mContentUrl);
            mContentLoaded = true;
        }
        mVideoView.play();
    }

    /**
     * The video view reports no pause of its own, so onPause is sent from here, and only when
     * the content was playing.
     */
    public void pauseContent() {
        boolean wasPlaying = mVideoView.isPlaying();
        mVideoView.pause();
        if (wasPlaying) {
            onPause();
        }
    }

    public boolean isContentPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void onPlay() {
        for (IPlayerCallback callback : mPlayerCallbacks) {
            callback.onPlay();
        }
    }

    @Override
    public void onPause() {
        for (IPlayerCallback callback : mPlayerCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void onResume() {
        for (IPlayerCallback callback : mPlayerCallbacks) {
            callback.onResume();
        }
    }

    @Override
    public void onPrepare() {
        for (IPlayerCallback callback : mPlayerCallbacks) {
            callback.onPrepare();
        }
        for (OnContentPreparedListener listener : mContentPreparedListeners) {
            listener.onContentPrepared();
        }
    }

    @Override
    public void onCompleted() {
        for (IPlayerCallback callback : mPlayerCallbacks) {
            callback.onCompleted();
        }
        for (OnContentCompleteListener listener : mContentCompleteListeners) {
            listener.onContentComplete();
        }
    }

    @Override
    public void onError(MediaPlayer mediaPlayer, int what, int extra) {
        for (IPlayerCallback callback : mPlayerCallbacks) {
            callback.onError(mediaPlayer, what, extra);
        }
    }
}
