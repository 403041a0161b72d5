/*
 * Opens a web page passed through the intent in a JavaScript-enabled WebView and lets embedded
 * video play full screen. handleIntent unwraps a HomeIntentModel, and when its value is not empty
 * it loads that URL through initWebView and records it as share data. The WebChromeClient's
 * custom-view callbacks move the video into a black full-window FrameLayout added to the decor
 * view. hideVideoView undoes this, and mIsFullscreen tracks which state is active. A WebViewClient
 * shows mProgressBar while a page loads, which needs onViewInflated to have assigned it before the
 * first page callback.
 */
package com.ixnodor.selvedor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.interfaces.onContentReady;
import com.mikepenz.iconics.IconicsDrawable;

import org.parceler.Parcels;

public class SelvedorWebViewActivity extends SelvedorActivity implements onContentReady {

    /**
     * Stays null when the intent carries an empty URL, because initWebView is then never called;
     * onPause and onResume check for that.
     */
    WebView mWebView;
    WebChromeClient mChromeClient;
    /**
     * mRootLayout is the window's decor view. mVideoLayout is rebuilt on each full-screen show and
     * removed again in hideVideoView.
     */
    private FrameLayout mRootLayout, mVideoLayout;
    /**
     * Only assigned when the full-screen view's focused child is a VideoView; other video views
     * are placed without it.
     */
    private VideoView mCustomVideoView;
    /**
     * Must be told through onCustomViewHidden when the video layout is removed, so the WebView can
     * restore its own video view.
     */
    private WebChromeClient.CustomViewCallback mViewCallback;
    private boolean mIsFullscreen = false;
    String mUrl;
    ProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String stringUrl) {
        // Adding the video layout to the decor view lets it cover the toolbar and the whole
        // window, not just the content area.
        mRootLayout = (FrameLayout) getWindow().getDecorView();
        mWebView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings= mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Blocking pop-up and multiple windows keeps every navigation inside this one WebView.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //enable playing videos without user opening interaction with page
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // A scale of 0 leaves the initial zoom to the WebView's default, which together with
        // overview mode fits the page to the screen width.
        mWebView.setInitialScale(0);

        mChromeClient = new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                // This indeterminate spinner is shown while a video is loading.
                ProgressBar progress = new ProgressBar(SelvedorWebViewActivity.this);
                progress.setIndeterminate(true);
                return progress;
            }

            /**
             * Callback for when a video is shown
             * @param view
             * @param callback
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A FrameLayout whose focused child is a VideoView has that video moved into the
                // full-screen layout and a completion listener attached. Any other FrameLayout is
                // placed in full screen as a whole.
                super.onShowCustomView(view, callback);
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mIsFullscreen = true;
                mViewCallback = callback;
                if(view instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    if(frameLayout.getFocusedChild() instanceof VideoView) {
                        VideoView videoView = (VideoView) frameLayout.getFocusedChild();
                        // A view can have only one parent, so the video must be detached here
                        // before setupVideoLayout adds it to the new layout.
                        frameLayout.removeView(videoView);
                        setupVideoLayout(videoView);
                        mCustomVideoView = videoView;
                        mCustomVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                hideVideoView();
                            }
                        });
                    } else {
                        setupVideoLayout(view);
                    }
                }
            }


            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                // The requested orientation is ignored; the call is handled like the two-argument
                // version.
                onShowCustomView(view, callback);
            }

            /**
             * called to request the host application to hide a custom view. (probably this will be video)
             */
            @Override
            public void onHideCustomView() {
                hideVideoView();
            }
        };
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(new webViewClient());
        mWebView.loadUrl(stringUrl);
    }

    /**
     * Drives the progress bar only: it is visible from page start until the page finishes or an
     * error is reported.
     */
    private class webViewClient extends WebViewClient{
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            mProgressBar.setVisibility(View.GONE);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // mProgressBar is assigned in onViewInflated, so a page callback arriving before that
            // would find it null.
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Setups view before and after inflation
     */
    @Override
    public void onViewInflated() {
        // Sets up the toolbar and progress bar; the bar starts visible so loading is shown even
        // before the first page callback.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.selvedor_logo);

        Drawable closeButton = new IconicsDrawable(this, "cmd-close")
                .actionBar()
                .color(Color.WHITE)
                .sizeDp(20);
        // The navigation icon is replaced by a white close icon; tapping it comes back as
        // android.R.id.home and finishes the activity.
        toolbar.setNavigationIcon(closeButton);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=true;

        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Hides the video view when user completes watching the video
     */
    public void hideVideoView() {
        // The flag guard makes repeated calls harmless, for example a completion event followed by
        // onHideCustomView. Steps run in order: stop playback, remove the layout, notify the
        // WebView, restore the default volume stream, clear the flag.
        if(isFullscreen()) {
            if(mCustomVideoView != null) {
                mCustomVideoView.stopPlayback();
            }
            mRootLayout.removeView(mVideoLayout);
            mViewCallback.onCustomViewHidden();
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            mIsFullscreen = false;
        }
    }

    /**
     * Indicates if video is playing in fullscreen.
     */
    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    /**
     * Sets what to do upon back key press
     * If fullscreen, the video view will be hidden. Otherwise the page is cleared and the activity finished.
     * @param act
     */
    public void handleBackPress(Activity act) {
        if(isFullscreen()) {
            hideVideoView();
        } else {
            // When not in full screen, the page is replaced before the passed activity is
            // finished.
            mWebView.loadUrl("");
            act.finish();
        }
    }

    private void setupVideoLayout(View videoView) {
        mVideoLayout = new FrameLayout(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back is handled on key release inside the video layout, so it closes the video
                // rather than the activity.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideVideoView();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Hides the navigation bar and status bar while the video layout is shown.
            mVideoLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        mVideoLayout.setBackgroundResource(android.R.color.black);
        mVideoLayout.addView(videoView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        int softButtonsAvailable;
        // getIdentifier returns 0 when the dimension is not found; either way the padding below
        // stays zero, so the video fills the window.
        softButtonsAvailable = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if(softButtonsAvailable > 0) {
            // the navigation bar height is not applied as padding
        }

        mVideoLayout.setPadding(0,0,0,0);

        // Full-size, centred layout parameters make the black layout cover the entire decor view.
        mRootLayout.addView(mVideoLayout, layoutParams);
        // The flag is also set here, so hideVideoView will remove this layout even for views that
        // were not VideoViews.
        mIsFullscreen = true;


    }

    @Override
    public void handleIntent(Parcelable intentParcel) {
        super.handleIntent(intentParcel);
        HomeIntentModel streamerModel= (HomeIntentModel) Parcels.unwrap(intentParcel);
        // The model's value is used as the URL to load.
        mUrl=streamerModel.getValue();
        // An empty value leaves the WebView unloaded and no share data set.
        if(!mUrl.isEmpty())
        {
            initWebView(mUrl);
            // Passes an empty parent id; onContentReady shares the stored mUrl rather than its
            // contentId argument.
            onContentReady("",mUrl);
        }
    }

    @Override
    public void onContentReady(String parentId, String contentId) {
        // Share data is tagged "web_url" and carries the loaded URL.
        super.setShareData("web_url",parentId,mUrl);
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
    public boolean isSubChild() {
        return true;
    }

    @Override
    public int viewLayout() {
        return R.layout.activity_selvedor_webview;
    }

    @Override
    public String objectType() {
        return "EXTRA_HOME_OBJECT";
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed with the activity only when it has been created.
        if(mWebView!=null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWebView!=null)
            mWebView.onResume();
    }
}
