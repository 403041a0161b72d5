/*
 * Turns incoming GCM push messages into system notifications. onReceive skips registration and
 * token refresh broadcasts and reads the colour, text, type and URL from the extras into instance
 * fields. It posts only for the five known types, and only when the build flag, the user's login
 * and the notification settings allow it. It then builds a TaskStackBuilder whose last intent
 * opens the article, match, video, home or promotion target. It either posts at once or first
 * loads the image extra through a Picasso target. displayNotification reads those same fields and
 * mStackBuilder, so they must be set before it runs, including when an image callback calls it
 * later.
 */
package gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.crashlytics.android.Crashlytics;
import com.selvedor.api.R;
import com.selvedor.common.AppUtils;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.components.user.UserModule;
import com.google.android.gms.gcm.GcmReceiver;
import com.ixnodor.selvedor.ArticleActivity;
import com.ixnodor.selvedor.BuildConfig;
import com.ixnodor.selvedor.SelvedorWebViewActivity;
import com.ixnodor.selvedor.MainActivity;
import com.ixnodor.selvedor.MatchActivity;
import com.ixnodor.selvedor.VideoActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.Parcels;

public class SelvedorGCMBroadcastListener extends GcmReceiver {


    /**
     * Picasso holds its targets weakly: each image target is kept here until its image arrives,
     * or its notification would be lost with it.
     */
    private static final Set<Target> sPendingTargets = new HashSet<>();

    /**
     * These fields are filled by onReceive and read by displayNotification, which may run only
     * after an image download completes.
     */
    TaskStackBuilder mStackBuilder;
    Bitmap mBigImageBitmap;
    int mDefaultColor;
    Context mContext;
    String mUrl, mContentTitle, mContentText, mType;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String from = intent.getStringExtra("from");
        // Registration and token refresh messages carry no notification
        if (!"com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()) &&
                !"google.com/iid".equals(from) && !"gcm.googleapis.com/refresh".equals(from)) {
            try {
                // Only seven-character values such as "#1A2B3C" are parsed. A nine-character
                // "#AARRGGBB" or a missing key falls back to the app colour. A bad hex digit makes
                // parseColor throw into the catch below, which drops the message.
                if (intent.getExtras().containsKey("main_color") && intent.getExtras().getString("main_color").length() == 7) {
                    String notificationColor = intent.getExtras().getString("main_color");
                    mDefaultColor = Color.parseColor(notificationColor);
                } else {
                    mDefaultColor = ContextCompat.getColor(context, R.color.main_app_color);
                }

                // The title defaults to the app name, and match messages replace it with the
                // notification body further down. The notification title extra becomes the text
                // line.
                mContentTitle = mContext.getString(com.ixnodor.selvedor.R.string.app_name_ar);
                mContentText = intent.getExtras().getString("gcm.notification.title");
                mType = intent.getExtras().getString("type");
                mUrl = intent.getExtras().getString("url");

                Boolean fromFollow = intent.getExtras().containsKey("origin") &&
                        intent.getExtras().get("origin").equals("follow") ? true : false;
                Boolean hasImage = intent.getExtras().containsKey("image") &&
                        Patterns.WEB_URL.matcher(intent.getExtras().getString("image")).matches() ? true : false;

                Log.d("Title", String.valueOf(mContentTitle));
                Log.d("Content", String.valueOf(mContentText));
                Log.d("Color", mDefaultColor + "");
                Log.d("Type", String.valueOf(mType));
                Log.d("mUrl", String.valueOf(mUrl));
                Log.d("Image", hasImage + "");
                Log.d("fromFollow", fromFollow + "");

                List<String> listOfValidTypes = Arrays.asList("article", "match", "video", "betting", "promotion");
                // The build flag must be on. Follow-origin messages need a connected user with
                // follow notifications enabled, and they skip the global setting. All other
                // messages need the global setting. For example, a "video" message without an
                // origin is dropped when the global switch is off.
                if (listOfValidTypes.contains(mType) &&
                        (!fromFollow || (UserModule.getInstance(context).isConnected() && PhoneModule.getInstance(context).isFollowNotificationEnabled())) &&
                        (BuildConfig.USE_PUSH_NOTIFICATIONS && (fromFollow || (BuildConfig.USE_PUSH_NOTIFICATIONS && PhoneModule.getInstance(context).isNotificationEnabled())))) {
                    Intent resultIntent = new Intent();
                    // The flag and the whole original bundle travel with the target intent. The
                    // promotion branch replaces resultIntent, so promotions lose both.
                    resultIntent.putExtra("EXTRA_IS_NOTIFICATION", true);
                    resultIntent.putExtra("EXTRA_NOTIFICATION_BUNDLE", intent.getExtras());
                    mStackBuilder = TaskStackBuilder.create(context);
                    if (mType.equals("article")) {
                        resultIntent.setClass(mContext, ArticleActivity.class);
                        // addParentStack puts the activity's declared parent chain under it, so
                        // Back from the opened screen goes through those parents.
                        mStackBuilder.addParentStack(ArticleActivity.class);
                    } else if (mType.equals("match")) {
                        mContentTitle = intent.getExtras().getString("gcm.notification.body");
                        resultIntent.setClass(mContext, MatchActivity.class);
                        mStackBuilder.addParentStack(MatchActivity.class);

                    } else if (mType.equals("video")) {
                        resultIntent.setClass(mContext, VideoActivity.class);
                        mStackBuilder.addParentStack(VideoActivity.class);

                    } else if (mType.equals("betting")) {
                        // Betting opens MainActivity with no parent stack and uses a
                        // HomeIntentModel to ask it to show its betting position.
                        resultIntent.setClass(mContext, MainActivity.class);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        HomeIntentModel intentModel = new HomeIntentModel();
                        intentModel.setKey("position");
                        intentModel.setValue("betting");
                        resultIntent.putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(intentModel));
                    } else if (mType.equals("promotion")) {
                        if (!TextUtils.isEmpty(mUrl)) {
                            // URLs containing "playstore" open through ACTION_VIEW. Other URLs
                            // open in the browser intent, or in the in-app web view when
                            // getSelvedorBrowserIntent returns null.
                            if (mUrl.contains("playstore")) {
                                // URLs containing "playstore" leave the app through a plain view
                                // intent, with MainActivity as the parent below it.
                                resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                mStackBuilder.addParentStack(MainActivity.class);

                            } else {
                                CustomTabsIntent customTabsIntent = AppUtils.getSelvedorBrowserIntent(SelvedorGCMBroadcastListener.this.mContext);
                                if (customTabsIntent == null) {
                                    Intent webViewIntent = new Intent(context, SelvedorWebViewActivity.class);
                                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    HomeIntentModel intentModel = new HomeIntentModel();
                                    intentModel.setKey("url");
                                    intentModel.setValue(mUrl);
                                    webViewIntent.putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(intentModel));
                                    resultIntent = webViewIntent;
                                } else {
                                    // The custom tab's underlying Intent is used so that it can go
                                    // into the task stack like any other intent.
                                    resultIntent = customTabsIntent.intent;
                                }
                                // setFlags replaces the SINGLE_TOP flag that was set on the web
                                // view intent just above.
                                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                mStackBuilder.addParentStack(MainActivity.class);
                            }
                        }
                    }

                        // A non-empty URL becomes the intent data. The target is then pushed on
                        // top of its parent stack.
                        if(!TextUtils.isEmpty(mUrl)){
                            // For a custom tab, this data is the page it loads. For a promotion
                            // view intent, it repeats the URI already set.
                            resultIntent.setData(Uri.parse(mUrl));
                        }
                        mStackBuilder.addNextIntent(resultIntent);

                        // The image is loaded only when the extra matched Patterns.WEB_URL. A
                        // failed load still posts the notification, just without a picture.
                        if (hasImage) {
                            final String imageUrl = intent.getExtras().getString("image");
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Log.d("Status", "onBitmapLoaded");
                                    // Removing the target from the static set before displaying
                                    // ends the strong reference that kept it alive.
                                    sPendingTargets.remove(this);
                                    mBigImageBitmap = bitmap;
                                    displayNotification();
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Log.d("Status", "onBitmapFailed");
                                    sPendingTargets.remove(this);
                                    displayNotification();
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            };
                            sPendingTargets.add(target);
                            new SmartImageLoader(mContext).load(imageUrl, target);
                        } else {
                            displayNotification();
                        }
                    }

            } catch (Exception e) {
                // Any exception, such as missing extras or a colour that parseColor rejects, ends
                // handling here with a log entry and no notification.
                Log.e("Notification Error", String.valueOf(e.getMessage()));
                Crashlytics.log(Log.ERROR, "Push Receiver", e.getMessage());
            }
        }
    }

    private void displayNotification() {

        // With request code 0 and FLAG_UPDATE_CURRENT, a new pending intent that matches an
        // earlier one under Intent.filterEquals reuses it and overwrites its extras.
        PendingIntent pendingIntent =
                mStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeBitmap = BitmapFactory.decodeResource(mContext.getResources(), com.ixnodor.selvedor.R.mipmap.ic_round_launcher);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(com.ixnodor.selvedor.R.drawable.ic_notification)
                        .setLargeIcon(largeBitmap)
                        .setContentTitle(mContentTitle)
                        .setContentText(mContentText)
                        .setTicker(mContentText)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setLights(Color.BLUE, 500, 500)
                        .setColor(mDefaultColor);

        // With a downloaded picture, the expanded view shows it with the text as a summary;
        // otherwise the expanded view shows the full text.
        if (mBigImageBitmap != null) {
            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
            bigPicture.setBigContentTitle(mContentTitle);
            bigPicture.setSummaryText(mContentText);
            bigPicture.bigPicture(mBigImageBitmap);
            mBuilder.setStyle(bigPicture);
        } else {
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(mContentTitle);
            bigText.bigText(mContentText);
            mBuilder.setStyle(bigText);
        }

        // Priority is set only from Jelly Bean onwards, the level where notifications gained
        // priorities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        // The id is the current millisecond count modulo 10000, so it lies between 0 and 9999. A
        // time ending in ...23456 gives 3456, and a later notification that lands on the same id
        // replaces the earlier one.
        int code = (int) (System.currentTimeMillis() % 10000);

        Notification notification = mBuilder.build();
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(code, notification);

        mBuilder.setLargeIcon(largeBitmap);
        largeBitmap.recycle();
    }

}
