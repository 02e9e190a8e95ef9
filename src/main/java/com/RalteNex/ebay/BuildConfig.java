package com.RalteNex.ebay;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.RalteNex.ebay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanwang";
  public static final int VERSION_CODE = 1413;
  public static final String VERSION_NAME = "1.4.13";
  public static final String APP_STORE_CHANNEL = "Guanwang";
}
