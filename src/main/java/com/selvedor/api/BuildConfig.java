package com.selvedor.api;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selvedor.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String APP_VERSION = "7.0";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    // Fields from build type: release

    public static final String API_URL = System.getProperty("selvedor.api.url", "https://api.sportsnews.example/");
    public static final Boolean USE_ADS = true;
    public static final Boolean USE_STATS = true;
    public static final Boolean USE_APP_INDEXING = true;
    public static final Boolean USE_CRASHLYTICS = true;
    public static final String KEY_GOOGLE_ANALYTICS = "YOUR_GOOGLE_ANALYTICS_KEY";
    public static final String ADS_INTERSTITIAL_ARTICLE_UNIT_ID = "YOUR_AD_UNIT_ID_INTERSTITIAL_ARTICLE";
    public static final String ADS_BANNER_UNIT_ID = "YOUR_AD_UNIT_ID_BANNER";
    public static final String ADS_BANNER_BETTING_UNIT_ID = "YOUR_AD_UNIT_ID_BANNER_BETTING";
    public static final String ADS_BIG_BANNER_UNIT_ID = "YOUR_AD_UNIT_ID_BIG_BANNER";

}
