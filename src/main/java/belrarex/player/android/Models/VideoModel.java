package belrarex.player.android.Models;

/**
 * One video's metadata as the video API returns it (filled by VideoRequestTask).
 */
public class VideoModel {

    private String title;
    private boolean ready;
    private String dfp;
    private String embed;
    private boolean hasHd;
    private String videoSd;
    private String videoHd;

    public VideoModel() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * The ad tag URL; null or empty when the video has no ads.
     */
    public String getDfp() {
        return dfp;
    }

    public void setDfp(String dfp) {
        this.dfp = dfp;
    }

    public void setEmbed(String embed) {
        this.embed = embed;
    }

    public void setHasHd(boolean hasHd) {
        this.hasHd = hasHd;
    }

    public String getVideoSd() {
        return videoSd;
    }

    public void setVideoSd(String videoSd) {
        this.videoSd = videoSd;
    }

    public void setVideoHd(String videoHd) {
        this.videoHd = videoHd;
    }
}
