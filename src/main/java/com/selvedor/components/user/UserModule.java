/*
 * Keeps the signed-in user's state in shared preferences through Prefs, reached as one
 * process-wide instance from getInstance. setConnected and updateCurrentUser split a UserModel
 * into two JSON strings: the user without its followed teams, and the team list on its own.
 * getCurrentUser and getFollowedTeams read these back, while follow and unfollow rewrite only the
 * team list. disconnect blanks every stored key, after which isConnected is false and
 * getCurrentUser returns null. Changes can be announced through DispatchSender, and registerOnGCM
 * sends the push token to the server.
 */
package com.selvedor.components.user;

import android.content.Context;
import android.text.TextUtils;

import com.selvedor.api.RestClient;
import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.CrashModule;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.UserModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class UserModule {

    private static UserModule mInstance;
    public static final String BROADCAST_USER_IS_CONNECTED = "BROADCAST_USER_IS_CONNECTED";
    private android.content.Context mContext;

    private UserModule(Context context) {
        mContext = context;
    }

    /**
     * The first call's context is kept for the life of the process; contexts passed to later calls
     * are ignored.
     */
    public static UserModule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserModule(context);
        }
        return mInstance;
    }


    /**
     * The connected flag is read when each subscriber subscribes, not when the Observable is
     * built; the Observable emits that single value and completes.
     */
    public Observable<Boolean> getObservableStat() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(isConnected());
                subscriber.onCompleted();
            }
        });
    }

    public void setConnected(UserModel user, boolean connected) {
        setConnected(user, connected, false, null, null);
    }

    /**
     * connectionSource picks which analytics event is logged ("facebook", "gplus" or "email"), and
     * isRegister chooses signup over login. Any other non-empty source logs nothing. A null or
     * empty source skips analytics entirely, which is how the two-argument overload calls it.
     */
    public void setConnected(final UserModel user, boolean connected, boolean sendBroadcast,
                             String connectionSource, Boolean isRegister) {
        if (!TextUtils.isEmpty(connectionSource)) {
            String userId = user.getId();
            switch (connectionSource) {
                case "facebook":
                    if (!isRegister) {
                        AnalyticsModule.getInstance(mContext).logUserLoginFacebook(userId);
                    } else {
                        AnalyticsModule.getInstance(mContext).logUserSignupFacebook(userId);
                    }
                    break;
                case "gplus":
                    if (!isRegister) {
                        AnalyticsModule.getInstance(mContext).logUserLoginGPlus(userId);
                    } else {
                        AnalyticsModule.getInstance(mContext).logUserSignupGPlus(userId);
                    }
                    break;
                case "email":
                    if (!isRegister) {
                        AnalyticsModule.getInstance(mContext).logUserLoginEmail(userId);
                    } else {
                        AnalyticsModule.getInstance(mContext).logUserSignupEmail(userId);
                    }
                    break;
            }
        }

        // The flag is written before the user check, so a null user still changes the connected
        // state but leaves the stored user and teams as they were.
        Prefs.putBoolean("EXTRA_USER_CONNECTED_KEY", connected);
        if (user != null) {
            List<TeamModel> userTeams = user.getFollowedTeams();
            // Teams are detached from the caller's own object before serializing, so the stored
            // user JSON carries no team list. The passed UserModel is left with null followed
            // teams after this call.
            user.setFollowedTeams(null);
            String jsonUserTeams = RestClient.getGson().toJson(userTeams);
            String jsonUser = RestClient.getGson().toJson(user);
            Prefs.putString("EXTRA_USER_OBJECT", jsonUser);
            Prefs.putString("EXTRA_USER_FOLLOWED_TEAMS", jsonUserTeams);
        }

        if (sendBroadcast) {
            DispatchSender dispatchSender = new DispatchSender(mContext);
            dispatchSender.setClassName("BROADCAST_USER_CONNECTED")
                    .setOrigin("Login page")
                    .send();
        }
    }

    public void saveAuthToken(String authToken) {
        Prefs.putString("EXTRA_USER_AUTH_TOKEN", authToken);
    }

    public String getAuthToken() {
        return Prefs.getString("EXTRA_USER_AUTH_TOKEN", "");
    }

    public boolean isConnected() {
        return Prefs
                .getBoolean("EXTRA_USER_CONNECTED_KEY", false);
    }

    public UserModel getCurrentUser() {
        UserModel user = null;
        // Returns null when the flag is off or no user JSON is stored, as after disconnect. The
        // user comes back without its teams, which are stored apart and read with
        // getFollowedTeams.
        if (isConnected() && !TextUtils.isEmpty(Prefs.getString("EXTRA_USER_OBJECT", ""))) {
            String jsonUser = Prefs
                    .getString("EXTRA_USER_OBJECT", "");
            user = RestClient.getGson().fromJson(jsonUser, UserModel.class);
        }
        return user;
    }

    public List<TeamModel> getFollowedTeams() {
        // A blank string makes Gson return null, which becomes a new empty list, so callers always
        // get an ArrayList they may change and write back.
        String jsonFollowedTeams = Prefs.getString("EXTRA_USER_FOLLOWED_TEAMS", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TeamModel>>() {
        }.getType();
        List<TeamModel> objects = gson.fromJson(jsonFollowedTeams, type);
        if (objects == null) {
            objects = new ArrayList<>();
        }
        return objects;
    }


    public void unfollowTeam(TeamModel team, boolean broadcast) {
        List<TeamModel> objects = getFollowedTeams();
        // remove goes by TeamModel.equals, dropping the first equal item or nothing. The analytics
        // event and broadcast still fire when the team was not followed.
        objects.remove(team);
        String jsonFollowedTeams = RestClient.getGson().toJson(objects);
        Prefs.putString("EXTRA_USER_FOLLOWED_TEAMS", jsonFollowedTeams);

        new AnalyticsModule(mContext).logTeamUnfollow(team.getName());
        if (broadcast) {
            DispatchSender dispatchSender = new DispatchSender(mContext);
            dispatchSender.setClassName("BROADCAST_TEAM_UN_FOLLOWED")
                    .setParcelableExtra("EXTRA_TEAM_OBJECT", Parcels.wrap(team))
                    .send();
        }
    }

    public boolean hasFollowedTeam(TeamModel team) {
        List<TeamModel> objects = getFollowedTeams();
        return objects.contains(team);
    }

    public void followTeam(TeamModel team, boolean broadcast) {
        List<TeamModel> objects = getFollowedTeams();
        // A team already present by equals is not added again, so the stored list stays free of
        // duplicates; analytics and the broadcast run in both cases.
        if (!objects.contains(team)) {
            objects.add(team);
            String jsonFollowedTeams = RestClient.getGson().toJson(objects);
            Prefs.putString("EXTRA_USER_FOLLOWED_TEAMS", jsonFollowedTeams);
        }

        new AnalyticsModule(mContext).logTeamFollow(team.getName());
        if (broadcast) {
            DispatchSender dispatchSender = new DispatchSender(mContext);
            dispatchSender.setClassName("BROADCAST_TEAM_FOLLOWED")
                    .setParcelableExtra("EXTRA_TEAM_OBJECT", Parcels.wrap(team))
                    .send();
        }

    }

    /**
     * Rewrites the stored user and team list the same way setConnected does, but leaves the
     * connected flag untouched; it also nulls the followed teams on the passed object.
     */
    public void updateCurrentUser(UserModel user, boolean broadcast) {
        List<TeamModel> userTeams = user.getFollowedTeams();
        user.setFollowedTeams(null);
        String jsonUserTeams = RestClient.getGson().toJson(userTeams);
        String jsonUser = RestClient.getGson().toJson(user);
        Prefs.putString("EXTRA_USER_OBJECT", jsonUser);
        Prefs.putString("EXTRA_USER_FOLLOWED_TEAMS", jsonUserTeams);

        if (broadcast) {
            DispatchSender dispatchSender = new DispatchSender(mContext);
            dispatchSender.setClassName("BROADCAST_USER_DATA_UPDATED")
                    .setOrigin("Login page")
                    .send();
        }
    }

    public void disconnect() {
        disconnect(false);
    }

    public void disconnect(boolean broadcast) {
        // Blanking the keys makes readers fall back to their empty results. The push token is
        // cleared too, so getGCMToken stays empty until registerOnGCM runs again.
        Prefs.putBoolean("EXTRA_USER_CONNECTED_KEY", false);
        Prefs.putString("EXTRA_USER_OBJECT", "");
        Prefs.putString("EXTRA_USER_FOLLOWED_TEAMS", "");
        Prefs.putString("EXTRA_USER_AUTH_TOKEN", "");
        Prefs.putString("EXTRA_USER_GCM_TOKEN", "");

        if (broadcast) {
            DispatchSender dispatchSender = new DispatchSender(mContext);
            dispatchSender.setClassName("BROADCAST_USER_DISCONNECTED")
                    .setOrigin("Login page")
                    .send();
        }
    }


    /**
     * Builds the authorization header value from the stored token; for example, token abc123 gives
     * "Token abc123".
     */
    public static String getFormattedToken(Context context) {
        return String.format("Token %s", getInstance(context).getAuthToken());
    }

    public String getGCMToken() {
        return Prefs
                .getString("EXTRA_USER_GCM_TOKEN", "");
    }


    public void registerOnGCM(String regID) {
        // The token is saved before either request, so getGCMToken returns it even if the server
        // calls fail. Both calls are asynchronous: onResponse ignores the response, and only
        // failures reaching onFailure are logged through CrashModule.
        Prefs.putString("EXTRA_USER_GCM_TOKEN", regID);
        // global
        RestClient.getApi().GlobalGCMSubscribe("android", regID).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                new CrashModule().log("registerOnGCM", t.getMessage());
            }
        });

        if (isConnected()) { // also subscribe the token for the connected user
            // This call sends the formatted auth header, so it relies on the stored auth token; a
            // disconnected user gets only the global subscription.
            RestClient.getApi().UserGCMSubscribe(getFormattedToken(mContext), "android", regID).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    new CrashModule().log("registerOnGCM", t.getMessage());
                }
            });
        }
    }
}
