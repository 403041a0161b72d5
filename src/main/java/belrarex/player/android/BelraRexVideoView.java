/*
 * Extends VideoView to track a STOPPED, PAUSED or PLAYING state and pass MediaPlayer events on to
 * the registered IPlayerCallbacks. initialize installs its own completion, error and prepared
 * listeners through super. The public setters for those listeners throw, so callers subscribe
 * through addPlayerCallback instead. start reports onPlay or onResume depending on the previous
 * state.
 */
package belrarex.player.android;

import belrarex.player.android.interfaces.IVideoPlayer;
import belrarex.player.android.interfaces.IVideoPlayer.IPlayerCallback;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class BelraRexVideoView extends VideoView implements IVideoPlayer {

    int mVideoViewHeight;

    /**
     * Callbacks are notified in the order they were added. Adding the same callback twice makes it
     * receive every event twice.
     */
    final List<IPlayerCallback> mVideoPlayerCallbacks = new ArrayList<IPlayerCallback>(1);

    enum PlaybackState { STOPPED, PAUSED, PLAYING }
    PlaybackState mPlaybackState;

    public BelraRexVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    public BelraRexVideoView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        mVideoViewHeight = getResources().getDimensionPixelSize(R.dimen.belrarex_video_height);
        mPlaybackState = PlaybackState.STOPPED;
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlaybackState = PlaybackState.STOPPED;
                for (IPlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onCompleted();
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlaybackState = PlaybackState.STOPPED;
                for (IPlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onError(mp, what, extra);
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                for (IPlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onPrepare();
                }
            }
        });
    }

    @Override
    public void start() {
        super.start();
        switch (mPlaybackState) {
            case STOPPED:
                for (IPlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onPlay();
                }
                break;
            case PAUSED:
                for (IPlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onResume();
                }
                break;
        }
        mPlaybackState = PlaybackState.PLAYING;
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void pause() {
        super.pause();
        // Only a playing video becomes PAUSED. A pause while stopped keeps STOPPED, so the next
        // start still reports onPlay.
        if (mPlaybackState == PlaybackState.PLAYING) {
            mPlaybackState = PlaybackState.PAUSED;
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public void addPlayerCallback(IPlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // These throw because replacing the listeners installed in initialize would cut off every
        // IPlayerCallback.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size from each measure spec, or 0 when a spec is unspecified. The video's
        // aspect ratio is ignored, so it stretches to fill the wrapper.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
