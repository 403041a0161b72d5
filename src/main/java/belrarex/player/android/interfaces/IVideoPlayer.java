package belrarex.player.android.interfaces;

import android.media.MediaPlayer;

/**
 * Interface for a video player
 */

public interface IVideoPlayer {

    /**
     * Add interface callback
     * @param callback instance of interface callback
     */
    void addPlayerCallback(IPlayerCallback callback);

    /**
     * Interface used to notify about player's state
     */
    interface IPlayerCallback {

        /**
         * Callbacks carry no arguments, so a listener needs its own reference to the player to
         * read the position or duration.
         */
        void onPlay();

        void onPause();

        void onResume();

        void onPrepare();

        void onCompleted();

        /**
         * The what and extra codes are passed through unchanged, as given by the MediaPlayer that
         * failed.
         */
        void onError(MediaPlayer mediaPlayer, int what, int extra);
    }

    /**
     * Sets video's file path
     * @param videoPath video file's path
     */
    void setVideoPath(String videoPath);

    /**
     * Starts or resumes playback
     */
    void play();

    /**
     * Gets the current playback position
     * @return current position of video
     */
    int getCurrentPosition();

    /**
     * Pauses playback
     */
    void pause();

    /**
     * Seek to specific time
     * @param time position to seek to
     */
    void seekTo(int time);

    /**
     * Get duration of video
     * @return duration of video
     */
    int getDuration();

    /**
     * Stops video's playback
     */
    void stopPlayback();

}
