/*
 * Builds a deep-link app URI, a web URL and a title for one piece of content, then reports a
 * schema.org ViewAction for it to Google App Indexing through a GoogleApiClient. The caller runs
 * onCreate to build the client, one of the prepare overloads to choose the target, and index to
 * start the action. onStart reconnects and repeats the last action, and onStop ends it before
 * disconnecting. The two URIs, the title and the last action are fields shared by prepare, index
 * and the lifecycle methods.
 */
package com.selvedor.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.VideoModel;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class AppIndexerModule {
    private static final String TAG = AppIndexerModule.class.getSimpleName();

    /**
     * Built only in onCreate, so onCreate must run before index, onStart or onStop, which all use
     * it.
     */
    private GoogleApiClient mClient;

    /**
     * Last action passed to start. When it is non-null, index has run, so onStart starts it again
     * and onStop ends it.
     */
    private Action mViewAction;

    /**
     * Set by prepare. index needs both URIs and a non-empty title, and does nothing otherwise.
     */
    private Uri mAppUri;
    private Uri mHttpUri;

    private String mObjectTitle;

    private Context mContext;


    public AppIndexerModule(Context context) {
        mContext = context;
    }

    /**
     * Base URI comes from a string resource formatted with this app's package name.
     */
    private String getBaseAppURI() {
        return mContext.getString(R.string.ai_base_app_uri, mContext.getPackageName());
    }

    private String getBaseAppURL() {
        return mContext.getString(R.string.ai_base_app_url);
    }

    /**
     * Only the type "EXTRA_HOME_OBJECT" sets anything. Any other type leaves the earlier values in
     * place. Returns this so calls can chain as prepare(...).index().
     */
    public AppIndexerModule prepare(String type, String id) {
        if (type.equals("EXTRA_HOME_OBJECT")) {
            mAppUri = Uri.parse(String.format(mContext.getString(R.string.ai_schema_paths_calendar), getBaseAppURI(), id));
            mHttpUri = Uri.parse(String.format(mContext.getString(R.string.ai_http_paths_calendar), getBaseAppURL(), id));
            mObjectTitle = mContext.getString(R.string.calendar_matches_today);
        }
        return this;
    }

    /**
     * Picks the branch by runtime type. A null or unmatched object takes no branch, so the
     * previous target stays as it was.
     */
    public AppIndexerModule prepare(Object object) {
        if (object instanceof ArticleModel) {
            ArticleModel article = (ArticleModel) object;
            mAppUri = Uri.parse(String.format(mContext.getString(R.string.ai_schema_paths_article), getBaseAppURI(), article.getId()));
            mHttpUri = Uri.parse(String.format(mContext.getString(R.string.ai_http_paths_article), getBaseAppURL(), article.getId()));
            mObjectTitle = article.getTitle();
        } else if (object instanceof MatchModel) {
            MatchModel match = (MatchModel) object;
            mAppUri = Uri.parse(String.format(mContext.getString(R.string.ai_schema_paths_match), getBaseAppURI(), match.getId()));
            mHttpUri = Uri.parse(String.format(mContext.getString(R.string.ai_http_paths_match), getBaseAppURL(), match.getId()));
            // The title is the two team names joined by a fixed separator word.
            mObjectTitle = match.getTeamA().getName() + " ضد " + match.getTeamB().getName();
        } else if (object instanceof VideoModel) {
            VideoModel video = (VideoModel) object;
            mAppUri = Uri.parse(String.format(mContext.getString(R.string.ai_schema_paths_video), getBaseAppURI(), video.getId()));
            mHttpUri = Uri.parse(String.format(mContext.getString(R.string.ai_http_paths_video), getBaseAppURL(), video.getId()));
            mObjectTitle = video.getTitle();
        } else if (object instanceof TeamModel) {
            TeamModel team = (TeamModel) object;
            mAppUri = Uri.parse(String.format(mContext.getString(R.string.ai_schema_paths_team), getBaseAppURI(), team.getId()));
            mHttpUri = Uri.parse(String.format(mContext.getString(R.string.ai_http_paths_team), getBaseAppURL(), team.getId()));
            mObjectTitle = team.getName();
        } else if (object instanceof CompetitionModel) {
            CompetitionModel competition = (CompetitionModel) object;
            mAppUri = Uri.parse(String.format(mContext.getString(R.string.ai_schema_paths_competition), getBaseAppURI(), competition.getId()));
            mHttpUri = Uri.parse(String.format(mContext.getString(R.string.ai_http_paths_competition), getBaseAppURL(), competition.getId()));
            mObjectTitle = competition.getName();
        }
        return this;
    }

    public void index() {
        // Skips silently when prepare has not set a full target, for example on a new module given
        // a type other than "EXTRA_HOME_OBJECT".
        if (mAppUri == null || mHttpUri == null || TextUtils.isEmpty(mObjectTitle)) return;

        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                mObjectTitle,
                mHttpUri,
                mAppUri
        );

        // Stored before start, so onStop can end this action and a later onStart can repeat it.
        mViewAction = viewAction;

        // Every result is logged at error level, and failures are also sent to Crashlytics with
        // the title.
        AppIndex.AppIndexApi.start(mClient, viewAction).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                Log.e(TAG, status.toString());
                if (!status.isSuccess()) {
                    Crashlytics.log(Log.ERROR, "App Indexing", "Couldn't index : " + mObjectTitle + ", status : " + status.toString());
                }
            }
        });
    }

    public void onCreate() {
        mClient = new GoogleApiClient.Builder(mContext).addApi(AppIndex.API).build();
    }

    public void onStart() {
        // connect is called before index, so the repeated start uses this client.
        mClient.connect();
        if (mViewAction != null) {
            index();
        }
    }

    public void onStop() {
        if (mViewAction != null) {
            // The action is ended while the client is still connected, before disconnect.
            AppIndex.AppIndexApi.end(mClient, mViewAction);
        }
        mClient.disconnect();
    }
}
