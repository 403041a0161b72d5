/*
 * Embeds an HTML5 video page in a WebView and moves the page's fullscreen video into a black frame
 * laid over the host activity's window. A custom WebChromeClient receives the fullscreen request
 * and records its callback. When the request carries a FrameLayout, the client either pulls a
 * native VideoView out of it or wraps the whole view, and setupVideoLayout then adds the frame to
 * the decor view. hideVideoView undoes this and is reached from video completion, the page hiding
 * its view, the back key inside the frame, or handleBackPress. All these paths share the
 * mIsFullscreen flag, which decides whether hiding does anything.
 */
package belrarex.player.android.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

// Utility wrapper to use a WebView to render a custom HTML5 video player.
public class Html5WebVideoView extends WebView {

    private WebSettings mWebSettings;

    private WebChromeClient mChromeClient;
    /**
     * Set on entering fullscreen and cleared only by hideVideoView, so a second hide call finds it
     * false and does not remove views or notify the page again.
     */
    boolean mIsFullscreen = false;

    private boolean mAllowAutomaticNativeFullscreen = false;

    /**
     * Stored when the page shows its custom view; hideVideoView dereferences it whenever the
     * fullscreen flag is set.
     */
    WebChromeClient.CustomViewCallback fullscreenCallback;
    private boolean mAutoPlay = false;

    public Html5WebVideoView(Context context) {
        super(context);
        init();
    }

    public Html5WebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Html5WebVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The activity's decor view, which hosts the fullscreen frame so that it covers the whole
     * window rather than just this WebView's area.
     */
    private FrameLayout mRootLayout;

    /**
     * Requires the view's context to be an Activity, since the decor view and the volume stream
     * are reached through that cast; any other context fails with a ClassCastException.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Save this activity's window decorations.
        mRootLayout = (FrameLayout) ((Activity)(getContext())).getWindow().getDecorView();

        mWebSettings = getSettings();

        mWebSettings = getSettings();
        // JavaScript runs the HTML5 player page, and the settings that follow keep the page from
        // opening windows or zooming.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setLoadWithOverviewMode(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and later, media may start without a tap, so the page can begin playback
            // on its own.
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }


        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // A scale of 0 leaves the initial zoom to the WebView default, which together with
        // overview mode fits the page to the view's width.
        setInitialScale(0);

        setWebChromeClient(new WebChromeClient());

        mChromeClient =new WebChromeClient()
        {

            @Override
            public View getVideoLoadingProgressView()
            {
                // An indeterminate spinner that the WebView shows while the video buffers.
                ProgressBar progressBar = new ProgressBar(getContext());
                progressBar.setIndeterminate(true);
                return progressBar;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                ((Activity)getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mIsFullscreen = true;
                fullscreenCallback = callback;

                // Only FrameLayout views are placed in the fullscreen frame. A focused native
                // VideoView is first detached, because a view can have only one parent, and its
                // completion listener closes fullscreen when playback ends.
                if(view instanceof FrameLayout) {
                    FrameLayout webContent = (FrameLayout) view;
                    if (webContent.getFocusedChild() instanceof VideoView) {
                        // Move the native VideoView out of the web content into the fullscreen frame.
                        VideoView videoView = (VideoView) webContent.getFocusedChild();
                        webContent.removeView(videoView);
                        setupVideoLayout(videoView);
                        mCustomVideoView = videoView;
                        mCustomVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                hideVideoView();
                            }
                        });


                    } else {
                        // Otherwise the whole custom view is hosted, and playback stays under its
                        // control.
                        setupVideoLayout(view);
                    }
                }

            }
            @Override
            public void onShowCustomView(View view,int requestedOrientation, CustomViewCallback callback) {
                // The requested orientation is ignored, so both overloads share one path.
                onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Called by the WebView when the page leaves fullscreen.
                hideVideoView();
            }

        };
        setWebChromeClient(mChromeClient);


    }

    private void callPlayerMethod(String method) {
        // Calls player.api in the loaded page; the name goes between double quotes without
        // escaping, so it must not contain a quote.
        loadUrl("javascript:player.api(\"" + method + "\")");
    }

    public void hideVideoView() {

        // Does nothing unless fullscreen, so repeated calls from completion, the back key and the
        // page have no further effect.
        if (isFullscreen()) {



            if(mCustomVideoView != null) {
                // Only the native VideoView path sets this field; stopping it ends playback before
                // its frame is removed.
                mCustomVideoView.stopPlayback();
            }
                // Remove the video player.
                mRootLayout.removeView(mVideoLayout);
                // Let the page know the custom view has been hidden.
                fullscreenCallback.onCustomViewHidden();

            ((Activity)getContext()).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            // Cleared last, so isFullscreen stays true until the frame is removed and the page has
            // been notified.
            mIsFullscreen = false;
        }
    }

    /**
     * Rebuilt on each setupVideoLayout call; hideVideoView removes whichever instance was added
     * last.
     */
    private FrameLayout mVideoLayout;
    VideoView mCustomVideoView;

    final void setupVideoLayout(View view) {

        // Frame that hosts the fullscreen video.
        mVideoLayout = new FrameLayout(getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Listen for events involving hardware keys and make sure to hide
                // the video when the back key is hit.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    // Reacts to key release rather than key press, and consumes the event so the
                    // activity does not also handle back.
                    hideVideoView();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        // System UI visibility flags exist only from API 14, so on older devices the bars stay
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Hide the system UI while in fullscreen mode.
            mVideoLayout.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Give a black background to the video view.
        mVideoLayout.setBackgroundResource(android.R.color.black);
        mVideoLayout.addView(view);
        // Add the video frame to the window's decor view.
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        // Added to the decor view last, so it sits above the window's content.
        mRootLayout.addView(mVideoLayout, videoParams);
        // Also set here, so the frame counts as fullscreen even when this method is called
        // directly.
        mIsFullscreen = true;
    }
    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    /**
     * Public method to respond when the hardware back button is pressed.
     * This is used to exit fullscreen mode and otherwise finish the Activity.
     *
     * @param activity the currently used Activity.
     */
    public void handleBackPress(Activity activity) {
        // In fullscreen, back only closes the video; otherwise the given activity is finished.
        if (isFullscreen()) {
            hideVideoView();
        } else {
            loadUrl("");
            activity.finish();
        }
    }

    public void setAllowAutomaticNativeFullscreen(boolean allowAutomaticNativeFullscreen) {
        mAllowAutomaticNativeFullscreen = allowAutomaticNativeFullscreen;
    }

    public void setVideoUrl(String url) {
        loadUrl(url);
    }

    public boolean isAutoPlaying() {
        return mAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }
}
