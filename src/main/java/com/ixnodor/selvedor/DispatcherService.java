/*
 * Turns local broadcasts into screen launches. A long-lived started service registers one receiver
 * with LocalBroadcastManager for a fixed set of page-open actions. The receiver maps each action
 * to an activity class and starts that activity with the received intent. Code elsewhere only has
 * to send a local broadcast with the right action and extras. The service must be running for
 * those broadcasts to reach anything; SelvedorApp.onCreate starts it with startService.
 */
package com.ixnodor.selvedor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.selvedor.components.user.LoginActivity;
import com.selvedor.components.user.ProfileActivity;

public class DispatcherService extends Service {

    /**
     * Log tag, used for both the start message and each received action.
     */
    private static String TAG = DispatcherService.class.getSimpleName();


    /**
     * Returning null means the service cannot be bound; it exists only as a started service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only logs, because the receiver is set up in onCreate. START_STICKY asks the system to
     * recreate the service after killing it. Recreation runs onCreate again and re-registers the
     * receiver, so page requests keep working without another startService call.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "Started");
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The filter lists the eighteen actions the receiver handles, and each one has a matching
        // case in onReceive. A new page needs both an addAction here and a case there. Without the
        // addAction its broadcast is never delivered; without the case it is delivered and then
        // ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_ARTICLE_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_PLAYER_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_MATCH_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_TEAM_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_VIDEO_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_COMPETITION_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_COUNTRY_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_LOGIN_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_PROFILE_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_HOME_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_ABOUT_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_CONTACT_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_LIVE_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_LEADER_BOARD_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_BETTING_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_COMMENT_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_PREFERENCES_PAGE");
        intentFilter.addAction("BROADCAST_PLEASE_OPEN_INVITE_PAGE");
        // Because the receiver is registered with LocalBroadcastManager, only broadcasts sent
        // through that same manager inside this app process arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the manager would keep holding the
        // receiver, and through it the destroyed service, and would go on dispatching page
        // requests.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Kept as a field so that the same instance is passed to both registerReceiver and
     * unregisterReceiver. It is created with the service object, so it already exists when
     * onCreate registers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lets through only the actions listed in onCreate, so the switch below
            // needs no default branch.
            String action = intent.getAction();
            Log.e(TAG, action);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // Note that setFlags replaces any flags the sender had put on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (action) {
                case "BROADCAST_PLEASE_OPEN_ARTICLE_PAGE":
                    // The incoming intent is reused rather than copied: setClass makes it explicit
                    // for the target activity, while its action and any extras the sender attached
                    // travel along unchanged.
                    intent.setClass(context, ArticleActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_PLAYER_PAGE":
                    // The mapping comes from this switch, not from the action names. For example,
                    // the player action opens TeamPlayerActivity, betting opens MakeBetActivity,
                    // comment opens ReplyDialogActivity and invite opens InviteBoxActivity.
                    intent.setClass(context, TeamPlayerActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_HOME_PAGE":
                    intent.setClass(context, MainActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_TEAM_PAGE":
                    intent.setClass(context, TeamActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_COMPETITION_PAGE":
                    intent.setClass(context, CompetitionActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_VIDEO_PAGE":
                    intent.setClass(context, VideoActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_MATCH_PAGE":
                    intent.setClass(context, MatchActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_COUNTRY_PAGE":
                    intent.setClass(context, CountryActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_LOGIN_PAGE":
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_PROFILE_PAGE":
                    intent.setClass(context, ProfileActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_ABOUT_PAGE":
                    intent.setClass(context, AboutActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_CONTACT_PAGE":
                    intent.setClass(context, ContactActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_LIVE_PAGE":
                    intent.setClass(context, LiveMatchesActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_LEADER_BOARD_PAGE":
                    intent.setClass(context, LeaderBoardActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_BETTING_PAGE":
                    intent.setClass(context, MakeBetActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_COMMENT_PAGE":
                    intent.setClass(context, ReplyDialogActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_INVITE_PAGE":
                    intent.setClass(context, InviteBoxActivity.class);
                    context.startActivity(intent);
                    break;
                case "BROADCAST_PLEASE_OPEN_PREFERENCES_PAGE":
                    intent.setClass(context, PreferencesActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };



}
