package com.selvedor.components.component_matches;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selvedor.components.component_matches";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Useful fields
  public static final String APP_VERSION = "7.0";
  public static final String API_URL = "http://api.sportsfeed.example/";
  public static final Boolean USE_ADS = Boolean.parseBoolean("true");
  public static final Boolean USE_APP_INDEXING = Boolean.parseBoolean("true");
  public static final Boolean USE_CRASHLYTICS = Boolean.parseBoolean("true");
  public static final Boolean USE_STATS = Boolean.parseBoolean("true");
  public static final String KEY_GOOGLE_ANALYTICS = "YOUR_GOOGLE_ANALYTICS_KEY";
  public static final String ADS_BANNER_BETTING_UNIT_ID = "/YOUR_NETWORK_CODE/App_mobile_betting";
  public static final String ADS_BANNER_UNIT_ID = "/YOUR_NETWORK_CODE/App_Mobile_bottom";
  public static final String ADS_BIG_BANNER_UNIT_ID = "/YOUR_NETWORK_CODE/App_Mobile_300x250";
  public static final String ADS_INTERSTITIAL_ARTICLE_UNIT_ID = "/YOUR_NETWORK_CODE/App_mobile_interticiel";
}
