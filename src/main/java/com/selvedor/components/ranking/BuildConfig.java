package com.selvedor.components.ranking;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selvedor.components.ranking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String API_URL = "http://api.football-news.example/";
  public static final Boolean USE_ADS = true;
  public static final Boolean USE_APP_INDEXING = true;
  public static final Boolean USE_CRASHLYTICS = true;
  public static final String ADS_BANNER_BETTING_UNIT_ID = "YOUR_ADS_BANNER_BETTING_UNIT_ID";
  public static final String ADS_BANNER_UNIT_ID = "YOUR_ADS_BANNER_UNIT_ID";
  public static final String ADS_BIG_BANNER_UNIT_ID = "YOUR_ADS_BIG_BANNER_UNIT_ID";
  public static final String ADS_INTERSTITIAL_ARTICLE_UNIT_ID = "YOUR_ADS_INTERSTITIAL_ARTICLE_UNIT_ID";
  public static final Boolean USE_STATS = true;
  public static final String KEY_GOOGLE_ANALYTICS = "YOUR_GOOGLE_ANALYTICS_KEY";
  public static final String APP_VERSION = "7.0";
}
