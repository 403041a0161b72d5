package belrarex.player.android.interfaces;

/**
 * Interface to notify when a video was loaded / played ...
 */

public interface onVideoReady {

    /**
     * fired when video was resumed
     */
    void onResume();

    /**
     * fired when video was paused
     */
    void onPause();

    /**
     * fired when video started playback
     */
    void onPlay();

    /**
     * fired when video completed playback
     */
    void onComplete();

    /**
     * fired when video encountered some error
     */
    void onError();

    /**
     * fired when video view orientation changed
     */
    void onOrientationChange(boolean landscape);

}
