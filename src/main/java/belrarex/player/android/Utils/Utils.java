/*
 * Static helpers for the player UI and for turning embed markup into usable values. They build a
 * tinted state drawable for controls, read the API key from manifest meta-data, format a
 * clock-style duration and parse a video id and source URL. They also resolve the theme accent
 * color and produce a short host label. No state is kept, and only extractVideoUrl calls another
 * helper, addMissingHttp.
 */
package belrarex.player.android.Utils;

import belrarex.player.android.R;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Builds a StateListDrawable that shows a copy tinted with the focus color in pressed states
     * and the plain vector in all others. The first matching state set wins, so the empty set is
     * added last as the fallback.
     */
    public static StateListDrawable loadVectorDrawable(Context context, @DrawableRes int id) {
        StateListDrawable stateListDrawable;
        Drawable drawable =
                VectorDrawableCompat.create(context.getResources(), id, context.getTheme());

        // mutate gives the copy its own state, so tinting it leaves the untinted drawable
        // unchanged.
        Drawable colored = drawable.getConstantState().newDrawable().mutate();
        DrawableCompat.setTint(colored, ContextCompat.getColor(context, R.color.belrarex_controllers_focus_color));
        stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_pressed}, drawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_pressed}, colored);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_pressed}, colored);
        stateListDrawable.addState(new int[]{}, drawable);
        return stateListDrawable;

    }


    /**
     * Reads the com.belrarex.key entry from the application's manifest meta-data. Any exception,
     * including one from a missing meta-data bundle, returns an empty string; a bundle that lacks
     * the key yields null from getString.
     */
    public static String getApiKey(Context context) {
        String apiKey = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            apiKey = bundle.getString("com.belrarex.key");
        } catch (Exception e) {
            apiKey = "";
        }
        return apiKey;
    }

    /**
     * Formats a duration as [h:]m:ss, showing hours only when nonzero and leaving minutes
     * unpadded. Example: 3725000 ms gives 1 hour; the remainder of 125000 gives 2 minutes and 5
     * seconds, so the result is 1:2:05. For 65000 ms the result is 1:05.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String timerString = "";
        String secondsString = "";

        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            timerString = hours + ":";
        } else {
            timerString = "";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        timerString = timerString + minutes + ":" + secondsString;

        return timerString;
    }

    public static String extractVideoId(String embedUrl) {
        if(embedUrl.endsWith("/")) {
            embedUrl = embedUrl.substring(0,embedUrl.length()-1);
        }
        Uri uri = Uri.parse(embedUrl);
        return uri.getLastPathSegment();

    }

    public static String extractVideoUrl(String embed) {
        String embedUrl = "";
        final Pattern pattern = Pattern.compile("src=\"([^\"]+)\"");
        final Matcher matcher = pattern.matcher(embed);
        while(matcher.find()){
            Log.e("Find",matcher.group(1));
            embedUrl = matcher.group(1);
        }
        if(!TextUtils.isEmpty(embedUrl)) {
            embedUrl = addMissingHttp(embedUrl);
        }
        return embedUrl;
    }

    public static String addMissingHttp(String embedUrl) {
        if(!embedUrl.startsWith("http")) {
            if(embedUrl.startsWith("//")) {
                embedUrl = String.format("http:%s",embedUrl);
            }else {
                embedUrl = String.format("http://%s", embedUrl);
            }

        }
        return  embedUrl;
    }


    @ColorInt
    public static int getThemeAccentColor (final Context context) {
        final TypedValue value = new TypedValue ();
        // colorAccent is a framework attribute from API 21; on earlier versions, the app's own
        // attribute of that name is looked up by identifier.
        int attr = android.os.Build.VERSION.SDK_INT >=21 ? android.R.attr.colorAccent : context.getResources().getIdentifier("colorAccent","attr",context.getPackageName());
        context.getTheme ().resolveAttribute (attr, value, true);
        return value.data;
    }

    @NonNull
    public static String getDomainName(String url){
        String domain = "";
        if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            try {
                URI uri = new URI(url);
                String host = uri.getHost();
                if (host != null) {
                    domain = host.toLowerCase();
                    domain = domain.startsWith("www.") ? domain.substring(4) : domain;
                    int pos = domain.lastIndexOf('.');
                    String tld = domain.substring(0,pos > -1 ? pos : domain.length());
                    String[] parts = tld.split("\\.");
                    domain = parts.length > 0 ? parts[parts.length-1] : parts[0];
                }
            } catch (URISyntaxException e) {
                // Not a valid URI; the domain stays empty.
            }
        }
        return domain;
    }
}
