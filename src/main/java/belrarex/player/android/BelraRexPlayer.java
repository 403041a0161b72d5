/*
 * A layout that plays a video from either a link or an embed snippet. initView inflates the layout
 * and reads the API key, and play returns early when the key is missing. play sorts its input into
 * two paths: a video id for one of the two listed domains starts an asynchronous VideoRequestTask,
 * while any other input is shown in an HTML5 web view. When the fetched model is ready, the native
 * player, BelraRex, the controllers and the VideoLoader are built in that order. The seek bar
 * color and callback are read only when the request completes, so they must be set before that.
 */
package belrarex.player.android;

import belrarex.player.android.Models.VideoModel;
import belrarex.player.android.Utils.Html5WebVideoView;
import belrarex.player.android.Utils.Utils;
import belrarex.player.android.Utils.VideoRequestTask;
import belrarex.player.android.interfaces.onVideoReady;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BelraRexPlayer extends RelativeLayout {

    /**
     * Holds the input given to setUrl or play. For input that is not an http or https link, play
     * replaces it with the URL pulled out of the snippet, which may be empty.
     */
    String mVideoUrl;
    /**
     * Stays empty unless the input resolves to a listed domain, and an empty id sends play to the
     * web view. play never clears it, so a value from an earlier call survives into the next one.
     */
    String mVideoId;
    int mVideoViewBackgroundColor;
    /**
     * Starts as the theme accent color in initView. It is handed to the controllers only when a
     * ready video arrives, so later changes do not affect a video that is already set up.
     */
    int mSeekBarColor;

    String mApiKey;
    /**
     * True only when a non-empty API key was found, and play does nothing while it is false.
     */
    Boolean mSetupReady = false;
    VideoModel mVideoModel;

    /**
     * May be null; handleOrientation checks for null before notifying it, and it is passed on to
     * the controllers.
     */
    onVideoReady mCallback;

    View mRootView;
    TextView mTextError;

    /**
     * This and the next three views stay null until their ViewStub is inflated or a ready video
     * arrives, and resume, pause and getControllers rely on that null state.
     */
    Html5WebVideoView mWebView;
    VideoLoader mVideoLoader;
    BelraRexVideoView mVideoView;
    BelraRexPlayerControllers mControllers;
    BelraRex mBelraRex;
    RelativeLayout mWrapper;

    public BelraRexPlayer(Context context) {
        super(context);
        initView();
    }

    public BelraRexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setUrl(String url) {
        this.mVideoUrl = url;
    }

    public void initView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.belrarex_player, this);
        mVideoViewBackgroundColor = ContextCompat.getColor(getContext(), R.color.belrarex_default_background_color);
        mWrapper = (RelativeLayout) mRootView.findViewById(R.id.wrapper);
        mWrapper.setBackgroundColor(mVideoViewBackgroundColor);

        // Initialize default SeekBar color to the theme accent color.
        mSeekBarColor = Utils.getThemeAccentColor(getContext());

        mTextError = (TextView) mRootView.findViewById(R.id.error_text_view);

        mApiKey = Utils.getApiKey(getContext());
        // With no key the error text stays visible and every later play call is ignored; otherwise
        // the error view is hidden.
        mSetupReady = !TextUtils.isEmpty(mApiKey);
        if(!mSetupReady){
            Log.e("BelraRex", "Please add <meta-data android:name=\"com.belrarex.key\"\n" +
                    "            android:value=\"Your Api Key\" /> To your manifest file");
            displayError(getContext().getResources().getString(R.string.belrarex_exception_missing_key));
        }else{
            mTextError.setVisibility(View.GONE);
        }
    }

    public void setCallback(onVideoReady callback) {
        this.mCallback = callback;
    }

    /**
     * Shows the message over the player. Nothing in this class hides it again once it is visible.
     */
    final void displayError(String message) {
        mTextError.setText(message);
        mTextError.setVisibility(VISIBLE);
    }

    public void play(final String url) {

        this.mVideoUrl = url;

        if (!mSetupReady) {
            return;
        }

        // An http or https link is matched by exact comparison of its domain name against the two
        // listed strings. A listed domain yields an id; any other link goes straight to the web
        // view.
        if (URLUtil.isHttpUrl(mVideoUrl) || URLUtil.isHttpsUrl(mVideoUrl)) {

            String domain = Utils.getDomainName(mVideoUrl);
            List<String> officialDomainList = Arrays.asList("cdnvideo", "belrarex");

            if (officialDomainList.contains(domain)) {
                mVideoId = Utils.extractVideoId(mVideoUrl);
            } else {
                inflateWebView(url);
                return;
            }

        } else {
            // Input that is not a link is treated as an embed snippet. The id is extracted only if
            // a URL can be found and its domain is listed.
            mVideoUrl = Utils.extractVideoUrl(url);

            Log.e("Video URl", mVideoUrl + " <---");

            if (!TextUtils.isEmpty(mVideoUrl)) {
                String domain = Utils.getDomainName(mVideoUrl);
                List<String> officialDomainList = Arrays.asList("cdnvideo", "belrarex");

                Log.e("domain", domain);

                if (officialDomainList.contains(domain)) {
                    mVideoId = Utils.extractVideoId(mVideoUrl);
                    Log.e("Video Id", "-->" + mVideoId);
                }
            }
        }

            // utils extract return empty url
            if (TextUtils.isEmpty(mVideoId)) {
                inflateWebView(url);
                Log.i("belrarex", getResources().getString(R.string.belrarex_exception_video_not_found));
            }else {
                // The request runs outside the calling thread. onComplete either builds the native
                // player or falls back to the web view, and onError only shows the not-found
                // message.
                VideoRequestTask videoRequestTask = new VideoRequestTask(mVideoId, mApiKey, new VideoRequestTask.onVideoReady() {
                    @Override
                    public void onComplete(VideoModel videoModel) {

                        mVideoModel = videoModel;
                        if (videoModel.getReady()){

                            // The stub can be inflated only once, so it is looked up only on the
                            // first ready video. Later plays reuse the same video view and
                            // controllers but build a new BelraRex and VideoLoader.
                            if (mVideoView == null) {
                                ((ViewStub) mRootView.findViewById(R.id.stub_video_player)).inflate();
                                mVideoView = (BelraRexVideoView) mRootView.findViewById(R.id.belrarex_video_view);
                                mControllers = (BelraRexPlayerControllers) mRootView.findViewById(R.id.belrarex_controllers);
                            }

                            // Order matters: BelraRex needs the video view from the inflated
                            // stub, and the controllers need BelraRex before the loader starts
                            // playback.
                            mBelraRex = new BelraRex(mVideoView, mWrapper, videoModel.getVideoSd());
                            mControllers.setup(mVideoView, mBelraRex, mSeekBarColor, mCallback);
                            mControllers.initialize();

                            mVideoLoader = new VideoLoader(getContext(), mBelraRex, mControllers, videoModel.getDfp());
                            mVideoLoader.setup();
                            mVideoLoader.play();

                        }else{
                            // Video is not ready: fall back to the embedded web view
                            inflateWebView(url);
                        }
                    }

                    @Override
                    public void onError() {
                        displayError(getResources().getString(R.string.belrarex_exception_video_not_found));
                    }
                });
                videoRequestTask.execute();
            }
    }

    /**
     * Wraps the given markup in a full-size HTML page and loads it into the lazily inflated web
     * view, with autoplay on.
     */
    final void inflateWebView(String url){
        if (mWebView == null) {
            ((ViewStub) mRootView.findViewById(R.id.stub_video_web_view)).inflate();
            mWebView = (Html5WebVideoView) mRootView.findViewById(R.id.belrarex_webView);
        }
        mWebView.setAutoPlay(true);

        // Force width/height attributes to 100%
        String embedded = url;

        // Create the Pattern object
        Pattern p = Pattern.compile("(?:width|height)=(?:([\'\"\"])(.*?)\\1|[^\\s>]*)");
        // Create the Matcher object
        Matcher m = p.matcher(embedded);
        // Buffer to store the final content
        StringBuffer sb = new StringBuffer(embedded.length());
        // Loop through and create a new String
        // with the replacements
        while (m.find()) {
            m.appendReplacement(sb, m.group(0).replaceAll("=(?:([\'\"\"])(.*?)\\1|[^\\s>]*)", "=\"100%\"" ) );
        }
        // The final step to complete the appending of strings
        m.appendTail(sb);
        // Get the replaced String out
        embedded = "<html><body style='margin:0;padding:0;height:100%;width:100%'>" + sb + "</body><html>";

        // The text is loaded as inline data, so relative links in the snippet have no base URL to
        // resolve against.
        mWebView.loadData(embedded, "text/html", "UTF-8");

    }

    /**
     * Forwards to the loader only after a native video has started. Content in the web view is not
     * paused or resumed here.
     */
    public void resume() {
        if (mVideoLoader != null) {
            mVideoLoader.resume();
        }
    }

    public void pause() {
        if (mVideoLoader != null) {
            mVideoLoader.pause();
        }
    }

    /**
     * Handle configuration changes.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleOrientation();
    }

    /**
     * Toggle fullscreen or non-fullscreen style depending on new orientation.
     */
    protected void handleOrientation() {

        // Landscape makes the window fullscreen and the wrapper fill its parent. Portrait restores
        // the window and gives the wrapper the fixed belrarex_video_height. The callback is told
        // which mode was chosen.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Fixed video height used in non-fullscreen mode.
        int videoHeightNonFullscreen = getResources().getDimensionPixelSize(R.dimen.belrarex_video_height);

        // Handle orientation change.
        if (isLandscape) {
            getActivityWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivityWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            ViewGroup.LayoutParams params = mWrapper.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            mWrapper.setLayoutParams(params);

            if (mCallback != null) {
                mCallback.onOrientationChange(true);
            }

        } else {
            getActivityWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivityWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            ViewGroup.LayoutParams params = mWrapper.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = videoHeightNonFullscreen;
            mWrapper.setLayoutParams(params);

            if (mCallback != null) {
                mCallback.onOrientationChange(false);
            }

        }

        // Layout will get redone due to orientation change - request a new one.
        View decorView = getActivityWindow().getDecorView();
        // Asking the decor view for a new layout makes the changed window flags and wrapper size
        // take effect together.
        decorView.requestLayout();
    }

    private Window getActivityWindow() {
        // The view's context must be an AppCompatActivity; any other context makes the cast throw
        // ClassCastException.
        return ((AppCompatActivity) getContext()).getWindow();
    }

    /**
     * Returns null until a ready video has been received.
     */
    public BelraRexPlayerControllers getControllers() {
        return mControllers;
    }

    public void setSeekBarColor(int seekBarColor) {
        mSeekBarColor = seekBarColor;
    }

}
