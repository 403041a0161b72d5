/*
 * Fetches one video's metadata over HTTP on a background thread and reports it to a callback.
 * doInBackground builds the request URL from the video id, sends the token as a header, reads the
 * whole JSON body and copies the known keys into a VideoModel. Any failure there is logged and
 * yields null. onPostExecute then runs on the main thread, passing a model to onComplete and a
 * null result to onError.
 */
package belrarex.player.android.Utils;

import belrarex.player.android.Models.VideoModel;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class  VideoRequestTask extends AsyncTask<String,Void,VideoModel> {

    /**
     * Receives the task result: one method is called per finished task, and none when the callback
     * is null.
     */
    public interface onVideoReady {

        void onComplete(VideoModel videoModel);
        void onError();
    }

    String mVideoId;
    String mToken;
    HttpURLConnection mConnection;
    private onVideoReady mCallback ;

    public VideoRequestTask(String videoId, String token, onVideoReady callback) {
        Log.e("Video Id",videoId);
        mVideoId = videoId;
        mCallback = callback;
        mToken = token;
    }
    @Override
    protected VideoModel doInBackground(String... strings) {
        try{
            // The format comes from the belrarex.video.url system property when it is set, or the
            // default otherwise; its single %s takes the video id.
            URL url =  new URL(String.format(System.getProperty("belrarex.video.url", "https://api.videoplayer.example/v1/video/%s/"),mVideoId));
            mConnection = (HttpURLConnection) url.openConnection();
            mConnection.setRequestMethod("GET");
            mConnection.setRequestProperty("app-source","belrarex.player.android");
            mConnection.setRequestProperty("app-token",mToken);
            mConnection.connect();

            Log.e("Status Code",""+mConnection.getResponseCode());

            // getInputStream throws for error status codes, which leads to the catch block and a
            // null result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                stringBuilder.append(line + "\n");
            }
            reader.close();
            VideoModel videoModel = new VideoModel();
            JSONObject videoJson = new JSONObject(stringBuilder.toString());
            Log.e("Json",stringBuilder.toString());
            // Each key is optional; a missing key leaves that field of the model at its default.
            if(videoJson.has("title")) {
                videoModel.setTitle(videoJson.getString("title"));
            }
            if(videoJson.has("is_ready")) {
                videoModel.setReady(videoJson.getBoolean("is_ready"));
            }
            if(videoJson.has("dfp_tag")) {
                videoModel.setDfp(videoJson.getString("dfp_tag"));
            }
            if(videoJson.has("html")) {
                videoModel.setEmbed(videoJson.getString("html"));
            }
            if(videoJson.has("mp4_sd")) {
                videoModel.setVideoSd(videoJson.getString("mp4_sd"));
            }
            // hasHd is set only when mp4_hd is present and not JSON null.
            if(videoJson.has("mp4_hd") &&  !videoJson.isNull("mp4_hd")) {
                videoModel.setHasHd(true);
                videoModel.setVideoHd(videoJson.getString("mp4_hd"));
            }
            return videoModel;
        }catch (Exception e) {
            Log.e("VideoRequestTask",String.valueOf(e.getMessage()));
        }finally {
            // Runs after both success and failure, releasing the connection once the body is read
            // or the request fails.
            if(mConnection != null) {
                mConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(VideoModel videoModel) {
        super.onPostExecute(videoModel);
        if(mCallback != null) {
            if(videoModel != null) {
                mCallback.onComplete(videoModel);
            }else {
                mCallback.onError();
            }
        }
    }
}
