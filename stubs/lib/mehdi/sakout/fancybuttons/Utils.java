/*
 * Stand-in for FancyButtons' mehdi.sakout.fancybuttons.Utils (com.github.medyo:fancybuttons, not
 * served), written for this project from its callers: findFont loads a font from the app's assets
 * and caches it.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    private static final String TAG = "FancyButtons";

    private static final Map<String, Typeface> FONTS = new HashMap<>();

    /**
     * The font at fontPath in assets, else the one at defaultFont, else null (the default
     * typeface). Fonts that are missing are remembered as missing.
     */
    public static synchronized Typeface findFont(Context context, String fontPath, String defaultFont) {
        Typeface typeface = load(context, fontPath);
        if (typeface == null && defaultFont != null) {
            typeface = load(context, defaultFont);
        }
        return typeface;
    }

    private static Typeface load(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (FONTS.containsKey(path)) {
            return FONTS.get(path);
        }
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            Log.w(TAG, "Font not found in assets: " + path);
        }
        FONTS.put(path, typeface);
        return typeface;
    }
}
