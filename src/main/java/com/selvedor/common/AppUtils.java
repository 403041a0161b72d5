/*
 * Static helpers for the app: string and color formatting, reading assets, MD5 digests, pulling
 * ids from URLs, dp/px conversion, device services, copying the Realm file, and opening URLs. Two
 * reflection converters move field values between plain models and Realm models, recursing into
 * nested models and lists. ArticlesModule uses them in both directions. The helpers keep no state;
 * openSelvedorBrowser reads the external-browser setting from PhoneModule.
 */
package com.selvedor.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selvedor.common.DatabaseModels.RealmString;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Utils.UrlUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * @description: A class that holds the app's useful functions.
 **/

public class AppUtils {
    public static boolean isAdsEnabled() {
        // Build-time flag, fixed when the app is compiled.
        return BuildConfig.USE_ADS;
    }

    /**
     * Capitalizes first letters of words.
     *
     * @param str String to be processed.
     * @return The capitalized string.
     */

    public static String capitalize(String str) {
        // Splits on single spaces, upper-cases each word's first letter and lower-cases the rest,
        // so "hELLO wORLD" becomes "Hello World". When the first word is empty, as with "" or a
        // leading space, the result is "".
        String words[] = str.split(" ");
        StringBuilder ret = new StringBuilder();

        if(words[0].length() > 0) {
            ret.append(Character.toUpperCase(words[0].charAt(0))
                    + words[0].subSequence(1, words[0].length()).toString().toLowerCase());

            for(int i = 1; i < words.length; ++i) {
                ret.append(" ");
                ret.append(Character.toUpperCase(words[i].charAt(0))
                        + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
            }
        }

        return ret.toString();
    }

    public static String colorResourceAsString(int resourceColor) {
        // The mask drops the alpha byte and %06X pads to six upper-case hex digits, so 0xFF00FF00
        // gives "#00FF00".
        return String.format("#%06X", 0xFFFFFF & resourceColor);
    }

    public static String packedColorToString(int packedColor) {
        // Takes the red, green and blue bytes as lower-case hex and ignores alpha, so 0x80123456
        // gives "#123456".
        return String.format("#%02x%02x%02x", ((packedColor>>16)& 0xff), ((packedColor>>8)& 0xff), (packedColor&0xff));
    }

    /**
     * Reads an asset file line by line. readLine drops line breaks, so "a\nb" comes back as "ab".
     * On any error it returns whatever was read so far, possibly "".
     */
    public static String ReadFromFile(String filename, Context context) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets().open(filename);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }

        return returnString.toString();

    }

    public static String getAppNameOfPackage(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {}
        // Returns the package's label, or "(unknown)" when the package is not found.
        return  (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    }

    public static String getAppVersion(){
        // A fixed string; it is not read from the installed package.
        return "7.0";
    }

    /**
     * Generates a md5 checksum string from a normal string.
     *
     * @param message String to md5.
     * @return The md5 version of that string.
     */

    public static String getMD5(String message) {
        String digest = "";
        try {
            // Create MD5 Hash
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across platforms.
            digester.update(message.getBytes());
            byte messageDigest[] = digester.digest();

            // Create Hex String
            BigInteger messageInt = new BigInteger(1, messageDigest);
            // The BigInteger hex form drops leading zeros, so a digest starting with 0x0 gives
            // fewer than 32 characters. After any exception the result is "".
            digest = messageInt.toString(16);
        } catch (Exception e) { }

        return digest;
    }

    public static String removeLastSlash(String url) {
        // Removes at most one trailing slash. An empty url makes charAt(-1) throw
        // StringIndexOutOfBoundsException.
        if(url.charAt(url.length() - 1) == '/') {
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    /**
     * Extract object's id from url for server's articles, matches, competitions, and teams.
     *
     * @param url String of url.
     * @return The object id.
     */

    public static String extractObjectId(String url) {
        // Only the path is searched, so host digits never match. For
        // ".../news/sport/12345-title.html/" the slash is removed, the segments are "", "news",
        // "sport" and "12345-title.html", and the first one containing a digit gives
        // "12345-title". Returns "" when no segment has a digit or the URL cannot be parsed.
        url = removeLastSlash(url);

        String id = "";
        try {
            URI uri = new URI(url);
            String path = uri.getPath();

            String[] splits = path.split("\\/");

            for (String s : splits) {
                if (s.matches(".*\\d.*")) {
                    id = s.replace(".html", "");
                    break;
                }
            }
        } catch (URISyntaxException e) { }

        return id;
    }

    /**
     * Converts a value in px to dp.
     *
     * @param context App context.
     * @param px Number in pixels.
     * @return Equivalent number in dps.
     */

    public static float dpFromPx(Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // px divided by density: 48px at density 2.0 gives 24dp.
        float dp = px / (displayMetrics.density);
        return dp;
    }

    /**
     * Converts a value in dp to px.
     *
     * @param context App context.
     * @param dp Number in dps.
     * @return Equivalent number in pixels.
     */

    public static float pxFromDp(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // dp times density: 16dp at density 3.0 gives 48px.
        float px = dp * (displayMetrics.density);
        return px;
    }

    public static String getCurrentPhoneNumber(Context context) {
        TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string when the SIM does not expose the
        // number.
        String currentPhoneNumber = tMgr.getLine1Number();
        return currentPhoneNumber;
    }

    @SuppressWarnings("deprecation")
    public static void hideKeyboard(Context context, View view){
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Copies the default Realm file to the root of external storage as selvedor.realm, overwriting
     * any file already there. Copy errors are only logged, and the Realm is closed in every case.
     */
    public static void copyRealmDatabase(Context context) {
        Realm oldRealm = null;
        try {
            oldRealm = Realm.getInstance(context);
            // Get old realm file
            File file = new File(oldRealm.getPath());
            Log.e("Realm path", file.getAbsoluteFile().getAbsolutePath());
            // To check if file exists
            if (file.exists()) {
                try {
                    File newDb = new File(Environment.getExternalStorageDirectory() + "/selvedor.realm");
                    // The copy runs while the Realm instance is still open; it is closed in the
                    // finally block after.
                    copy(file, newDb);
                    Log.e("Copy to path", newDb.getAbsolutePath().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (oldRealm != null) {
                oldRealm.close();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, creating or truncating dst. Both streams
     * are closed even when a read or write throws, out before in.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * For each field declared directly on the pojo's class, calls the getter "get" plus the
     * capitalized field name on realmModel, so field "title" reads getTitle(). Null values leave
     * the pojo field untouched. A failure on one field is logged or printed and the loop moves on
     * to the next field.
     */
    public static void RealmToPOJO(Object pojo, Object realmModel) {
        for (Field pojoField : pojo.getClass().getDeclaredFields()) {
            try {
                pojoField.setAccessible(true);

                // Locale.US keeps the capitalization the same on every device locale, so field
                // names still match getter names.
                String fieldName = pojoField.getName().substring(0, 1)
                        .toUpperCase(Locale.US) + pojoField.getName().substring(1);
                Method getMethod = realmModel.getClass().getMethod("get" + fieldName);
                getMethod.setAccessible(true);
                Object value = getMethod.invoke(realmModel);
                if (value != null) {
                    // Chooses by type name: a field typed TeamModel prints as "class
                    // ...TeamModel", which ends with "model". A new instance is built with the
                    // no-arg constructor and filled recursively.
                    if (pojoField.getType().toString().toLowerCase().endsWith("model")) {
                        Object nestedPoJo = Class.forName(pojoField.getType().getName()).newInstance();

                        RealmToPOJO(nestedPoJo, value);
                        pojoField.set(pojo, nestedPoJo);
                    } else if (pojoField.getType().toString().toLowerCase().contains("list")) {
                        ParameterizedType listType = (ParameterizedType) pojoField.getGenericType();
                        // The element class name comes from the generic argument's toString with
                        // "class " removed, so List<ImageModel> gives the full ImageModel class
                        // name. Each element is converted recursively into a new ArrayList.
                        String className = listType.getActualTypeArguments()[0].toString().replace("class ", "");
                        List<Object> list = new ArrayList<>();
                        for (Object realmObject : (List<Object>) value) {
                            Object POJOObject = Class.forName(className).newInstance();
                            RealmToPOJO(POJOObject, realmObject);
                            list.add(POJOObject);
                        }

                        pojoField.set(pojo, list);
                    } else if (pojoField.getType().toString().toLowerCase().equals("enum")) {
                        Method setMethod = pojo.getClass().getDeclaredMethod("set" + fieldName, pojoField.getType());
                        setMethod.setAccessible(true);
                        setMethod.invoke(pojo, value);
                    } else {
                        pojoField.set(pojo, value);
                    }
                }
            } catch (NoSuchMethodException e) {
                // A pojo field with no matching getter on the Realm class is skipped, with only a
                // log line.
                Log.e("Realm Converter", e.getMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reverse of RealmToPOJO. It pairs fields with the same name on both objects and writes
     * them directly by reflection, without getters or setters. Every target field is checked
     * against every source field. Null source values are skipped. Nested models and lists are
     * converted recursively into new instances of the target field's types. An exception on one
     * field is logged and the remaining fields are still copied.
     */
    public static void POJOTORealm(Object pojoToRealm, Object pojo) {
        for (Field pojoToRealmField : pojoToRealm.getClass().getDeclaredFields()) {
            pojoToRealmField.setAccessible(true);
            for (Field pojoField : pojo.getClass().getDeclaredFields()) {
                if (pojoToRealmField.getName().equals(pojoField.getName())) {
                    pojoField.setAccessible(true);
                    try {
                        Object nested = pojoField.get(pojo);
                        if (nested != null) {
                            // The branch is chosen by the source field's type, but the object
                            // created comes from the target field's type.
                            if (pojoField.getType().toString().toLowerCase().endsWith("model")) {
                                Object nestedPojoToRealm = Class.forName(pojoToRealmField.getType().getName()).newInstance();
                                POJOTORealm(nestedPojoToRealm, nested);
                                pojoToRealmField.set(pojoToRealm, nestedPojoToRealm);
                            } else if (pojoField.getType().toString().toLowerCase().contains("list")) {
                                ParameterizedType listType = (ParameterizedType) pojoToRealmField.getGenericType();
                                String className = listType.getActualTypeArguments()[0].toString().replace("class ", "");
                                RealmList<RealmObject> realmList = new RealmList<>();
                                // For a list of RealmString, each item is wrapped through its
                                // toString; other element types are converted recursively and cast
                                // to RealmObject.
                                if (Class.forName(className).getSimpleName().toLowerCase().equals("realmstring")) {
                                    for (Object realmString : (List<Object>) nested) {
                                        realmList.add(new RealmString(realmString.toString()));
                                    }

                                    pojoToRealmField.set(pojoToRealm, realmList);
                                } else {
                                    for (Object POJOObject : (List<Object>) nested) {
                                        Object realmObject = Class.forName(className).newInstance();

                                        POJOTORealm(realmObject, POJOObject);
                                        realmList.add((RealmObject) realmObject);
                                    }

                                    pojoToRealmField.set(pojoToRealm, realmList);
                                }
                            } else {
                                pojoToRealmField.set(pojoToRealm, nested);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Real Converter", "Error at " + pojoToRealmField.getName() + " - " + e.getMessage() + "\n");
                    }
                }
            }
        }
    }

    /**
     * The uri argument is used as a package name. The result is true only when PackageManager
     * finds that package.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    /**
     * The context must be an Activity because of the casts. A resolvable error shows the error
     * dialog with request code 9000; any other error finishes the activity. Both cases return
     * false.
     */
    public static boolean checkPlayServices(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog((Activity)context, result,
                        9000).show();
            }
            else {
                Log.i("checkPlayServices", "This device is not supported.");
                ((Activity)context).finish();
            }
            return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, String text) {
        // Before Honeycomb it uses the text ClipboardManager; later versions store a ClipData
        // labeled "Your OTP". The toast is shown in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Your OTP", text);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(context.getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * If the external-browser setting is on, opens a chooser with the base URL added and
     * "from=android" appended as a query parameter. Otherwise uses a Chrome custom tab with the
     * url as given. Without Chrome, passes the url to returnActivityTo as a HomeIntentModel with
     * key "url".
     */
    public static void openSelvedorBrowser(Context context, Class returnActivityTo, String url) {
        PhoneModule phoneModule = PhoneModule.getInstance(context);
        if (phoneModule.getUseExternalBrowser()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            String fullUrl = UrlUtils.addMissingBaseUrl(url);
            // The marker parameter is added with "&" when the URL already has a query and with "?"
            // otherwise, so ".../a?x=1" becomes ".../a?x=1&from=android".
            intent.setData(Uri.parse(fullUrl + (fullUrl.contains("?") ? "&" : "?") + "from=android"));
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.complete_operation)));
        } else {
            CustomTabsIntent customTabsIntent = getSelvedorBrowserIntent(context);
            if (customTabsIntent != null) {
                // The custom tab gets the url unchanged, with no base URL added and no marker.
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } else {
                // No Chrome custom tabs: hand the url to the given activity instead.
                Intent intent = new Intent(context, returnActivityTo);
                HomeIntentModel homeIntent = new HomeIntentModel();
                homeIntent.setKey("url");
                homeIntent.setValue(url);
                intent.putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(homeIntent));
                // SINGLE_TOP reuses an instance of returnActivityTo already at the top, which then
                // receives this intent through onNewIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns null unless the "com.android.chrome" package is installed, so callers must check for
     * null. The tab uses the app's two toolbar colors, hides the title, adds the default share
     * item and hides the URL bar on scroll.
     */
    public static CustomTabsIntent getSelvedorBrowserIntent(Context context) {
        CustomTabsIntent customTabsIntent = null;

        if (AppUtils.isAppInstalled(context, "com.android.chrome")) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.customChromeTabsMainColor)).
                    setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.customChromeTabsSecondaryColor)).
                    setShowTitle(false).
                    addDefaultShareMenuItem().
                    enableUrlBarHiding();
            customTabsIntent = builder.build();
        }

        return customTabsIntent;
    }
}
