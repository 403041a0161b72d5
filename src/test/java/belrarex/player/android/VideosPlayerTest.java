package belrarex.player.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;

import com.ixnodor.selvedor.AppTestBase;
import com.ixnodor.selvedor.VideoActivity;
import com.selvedor.api.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import belrarex.player.android.Models.VideoModel;
import belrarex.player.android.Utils.Utils;
import belrarex.player.android.Utils.VideoRequestTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player of the video page. It plays only with a com.belrarex.key in the manifest, and none is made: the page
 * shows the missing-key message and play() stops there. These tests begin behind that check, doing by hand what
 * play() does once the check has passed.
 */
public class VideosPlayerTest extends AppTestBase {

    /** What the player sends as app-token behind the check; the stand-in only asks that one is sent. */
    private static final String TOKEN = "stand-in-token";

    @Test
    public void officialVideoLoadsItsSourcesFromTheStandInAndPlays() {
        VideoActivity activity = openVideo("7001");
        BelraRexPlayer player = (BelraRexPlayer) activity.findViewById(com.ixnodor.selvedor.R.id.the_belrarex_video_view);
        assertFalse(player.mSetupReady);

        String src = Utils.extractVideoUrl(RestClient.getApi().getVideo("7001").toBlocking().first().getEmbed());
        assertEquals("cdnvideo", Utils.getDomainName(src));
        VideoModel model = request(Utils.extractVideoId(src));
        assertTrue(model.getReady());
        assertEquals(API + "media/video/bx7001_sd.mp4", model.getVideoSd());
        assertNull(request("bx9999"));

        // play() with a ready video: the native player in the stub, fed by BelraRex, driven by the loader.
        ((ViewStub) player.mRootView.findViewById(R.id.stub_video_player)).inflate();
        BelraRexVideoView videoView = (BelraRexVideoView) player.findViewById(R.id.belrarex_video_view);
        BelraRexPlayerControllers controllers = (BelraRexPlayerControllers) player.findViewById(R.id.belrarex_controllers);
        BelraRex belraRex = new BelraRex(videoView, player.mWrapper, model.getVideoSd());
        controllers.setup(videoView, belraRex, player.mSeekBarColor, null);
        controllers.initialize();
        VideoLoader loader = new VideoLoader(activity, belraRex, controllers, model.getDfp());
        loader.setup();
        loader.play();

        assertEquals(model.getVideoSd(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        assertEquals(View.GONE, controllers.getVisibility());
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, controllers.getVisibility());
    }

    @Test
    public void embedFromAnotherSiteGoesToTheWebView() {
        VideoActivity activity = openVideo("7004");
        BelraRexPlayer player = (BelraRexPlayer) activity.findViewById(com.ixnodor.selvedor.R.id.the_belrarex_video_view);
        String embed = RestClient.getApi().getVideo("7004").toBlocking().first().getEmbed();
        assertEquals("clips", Utils.getDomainName(Utils.extractVideoUrl(embed)));

        player.inflateWebView(embed);
        String page = shadowOf(player.mWebView).getLastLoadData().data;
        assertTrue(page, page.contains("src=\"https://embed.clips.example/v/Kp7TrA1n\" width=\"100%\" height=\"100%\""));
        assertEquals(View.VISIBLE, player.mWebView.getVisibility());
    }

    private static VideoActivity openVideo(String id) {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selvedor://video/" + id))).setup().get();
        idleUntil("the video page", () -> activity.findViewById(com.ixnodor.selvedor.R.id.comments_component) != null
                && shows(activity, "This video cannot be played: the player key is missing."));
        return activity;
    }

    /** VideoRequestTask's answer for a player id, or null when it reports an error. */
    private static VideoModel request(String playerId) {
        final Object[] result = new Object[1];
        new VideoRequestTask(playerId, TOKEN, new VideoRequestTask.onVideoReady() {
            @Override
            public void onComplete(VideoModel videoModel) {
                result[0] = videoModel;
            }

            @Override
            public void onError() {
                result[0] = "error";
            }
        }).execute();
        idleUntil("the player's API", () -> result[0] != null);
        return result[0] instanceof VideoModel ? (VideoModel) result[0] : null;
    }
}
