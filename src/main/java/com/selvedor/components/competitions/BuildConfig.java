package com.selvedor.components.competitions;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvedor.components.competitions";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String KEY_GOOGLE_ANALYTICS = "GOOGLE_ANALYTICS_KEY_PLACEHOLDER";
  public static final String APP_VERSION = "7.0";
  public static final Boolean USE_ADS = true;
  public static final Boolean USE_APP_INDEXING = true;
  public static final Boolean USE_CRASHLYTICS = true;
  public static final Boolean USE_STATS = true;
  public static final String ADS_BANNER_UNIT_ID = "ADS_BANNER_UNIT_ID_PLACEHOLDER";
  public static final String ADS_BIG_BANNER_UNIT_ID = "ADS_BIG_BANNER_UNIT_ID_PLACEHOLDER";
  public static final String ADS_BANNER_BETTING_UNIT_ID = "ADS_BANNER_BETTING_UNIT_ID_PLACEHOLDER";
  public static final String ADS_INTERSTITIAL_ARTICLE_UNIT_ID = "ADS_INTERSTITIAL_ARTICLE_UNIT_ID_PLACEHOLDER";
  public static final String API_URL = "http://api.sportsfeed.example/";
}
