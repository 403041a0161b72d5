/*
 * Loads one video into views the host activity already holds. It resolves those views and shows a
 * loading layout over the wrapper, then fills the title, player and comments once a VideoModel is
 * at hand. The model either comes in through the constructor or is fetched from RestClient on an
 * io thread, with the result delivered on the main thread. initAttributes must run before
 * fetchVideo or inflateContent, since both use the views and the DynamicBox it sets up. After the
 * content is shown, the caller's onContentReady gets the title and URL, and a related-videos view
 * may be inflated once from a stub.
 */
package loaders;

import belrarex.player.android.BelraRexPlayer;
import belrarex.player.android.interfaces.onVideoReady;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.interfaces.onContentReady;
import com.selvedor.components.comments.CommentsComponent;
import com.ixnodor.selvedor.R;

import mehdi.sakout.dynamicbox.DynamicBox;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.views.RelatedVideosView;

/**
 * Drives a video screen built from views that belong to the host activity. The Context must be an
 * AppCompatActivity that holds video_title, the_belrarex_video_view, comments_component and
 * wrapper, or the casts and calls in initAttributes fail.
 */
public class VideoLoader extends BaseLoader {

    /**
     * Set only by the id constructor and read only by fetchVideo.
     */
    private String mVideoId;
    private BelraRexPlayer mVideoPlayer;
    private TextView mVideoTitle;
    /**
     * Set by the model constructor or by onNext; inflateContent reads this field instead of taking
     * an argument, so it must be non-null before that method runs.
     */
    private VideoModel mVideoModel;
    /**
     * May be null; inflateContent checks it before calling.
     */
    private onContentReady mCallback;
    private DynamicBox mBox;
    private CommentsComponent mCommentsComponent;
    /**
     * Stays null until the stub is inflated; inflateContent tests it to avoid inflating twice, and
     * the orientation handler skips it while it is null.
     */
    private RelatedVideosView mRelatedVideosComponent;
    /**
     * The same object as getContext(), held as an Activity for findViewById and for the action bar
     * cast.
     */
    private Activity mActivity;

    /**
     * Sets no fields and resolves no views, so initAttributes has not run for a loader built this
     * way.
     */
    public VideoLoader(Context context) {
        super(context);
    }


    /**
     * Resolves the views and shows the loading layout before the request starts, so a later error
     * or result finds mBox and the views already set.
     */
    public VideoLoader(Context context, String videoId, onContentReady callback) {
        super(context);
        mVideoId = videoId;
        mCallback = callback;
        initAttributes();
        fetchVideo();
    }

    /**
     * Skips the network and fills the views at once from a model already in hand; mVideoId stays
     * null on this path.
     */
    public VideoLoader(Context context, VideoModel videoModel, onContentReady callback) {
        super(context);
        mVideoModel = videoModel;
        mCallback = callback;
        initAttributes();
        inflateContent();
    }

    public void fetchVideo() {
        // subscribeOn moves the request to an io thread and observeOn delivers onNext and onError
        // on the main thread, so both callbacks may touch views.
        RestClient.getApi().getVideo(mVideoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<VideoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Replaces the loading layout with the exception layout; a tap there runs
                        // the box's click listener, which calls fetchVideo again.
                        mBox.showExceptionLayout();
                    }

                    @Override
                    public void onNext(VideoModel videoModel) {
                        mVideoModel = videoModel;
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // runOnUiThread runs the Runnable at once when already on the UI
                                // thread, which observeOn has arranged here.
                                inflateContent();
                            }
                        });
                    }
                });
    }

    private void initAttributes() {
        // Throws ClassCastException unless the Context is an AppCompatActivity.
        mActivity = (AppCompatActivity) getContext();
        mVideoTitle = (TextView) mActivity.findViewById(R.id.video_title);
        mVideoTitle.setIncludeFontPadding(false);
        mVideoPlayer = (BelraRexPlayer) mActivity.findViewById(R.id.the_belrarex_video_view);
        mCommentsComponent = (CommentsComponent) mActivity.findViewById(R.id.comments_component);
        // The box shows its loading and exception layouts over the wrapper view.
        mBox = new DynamicBox(getContext(), mActivity.findViewById(R.id.wrapper));
        mBox.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchVideo();
            }
        });
        // This layout stays until inflateContent calls hideAll or onError swaps in the exception
        // layout.
        mBox.showLoadingLayout();

    }

    private void inflateContent() {
        mVideoTitle.setText(mVideoModel.getTitle());
        mVideoPlayer.setCallback(new onVideoReady() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onOrientationChange(boolean isLandscape) {
                // In landscape the title, comments, related videos and action bar are hidden so
                // only the player remains; portrait shows them all again.
                if(isLandscape){
                    mVideoTitle.setVisibility(View.GONE);
                    mCommentsComponent.setVisibility(View.GONE);
                    // The related videos view is only inflated when the feature is enabled
                    if (mRelatedVideosComponent != null) {
                        mRelatedVideosComponent.setVisibility(View.GONE);
                    }
                        ((AppCompatActivity)mActivity).getSupportActionBar().hide();
                }else{
                    mVideoTitle.setVisibility(View.VISIBLE);
                    mCommentsComponent.setVisibility(View.VISIBLE);
                    if (mRelatedVideosComponent != null) {
                        mRelatedVideosComponent.setVisibility(View.VISIBLE);
                    }
                    ((AppCompatActivity)mActivity).getSupportActionBar().show();
                }
            }
        });
        mVideoPlayer.play(mVideoModel.getEmbed());
        mCommentsComponent.setObjectId(mVideoModel.getId());
        mCommentsComponent.setObjectType(CommentsComponent.ObjectType.VIDEO);
        // The object id and type are set before launch so that the comments load for this video.
        mCommentsComponent.launch();
        // Hides the loading or exception layout only after the views are filled.
        mBox.hideAll();
        if (mCallback != null) {
            // The callback receives the title and URL only after the content is on screen.
            mCallback.onContentReady(mVideoModel.getTitle(), mVideoModel.getUrl());
        }

        // Related videos are added only when PhoneModule enables them and none are inflated yet,
        // so a second inflateContent call leaves the existing view alone.
        if(PhoneModule.getInstance(getContext()).isRelatedNewsEnabled() && mRelatedVideosComponent == null) {
            // A ViewStub removes itself from the hierarchy when inflated, so this lookup returns
            // null after first use, and a layout without the stub is skipped.
            if(mActivity.findViewById(R.id.stub_related_videos_view) != null) {
                ViewStub relatedVideosStub = (ViewStub) mActivity.findViewById(R.id.stub_related_videos_view);
                mRelatedVideosComponent = (RelatedVideosView) relatedVideosStub.inflate();
                mRelatedVideosComponent.setUrl(mVideoModel.getRelatedVideosUrl());
                mRelatedVideosComponent.run();
            }
        }
    }
}
