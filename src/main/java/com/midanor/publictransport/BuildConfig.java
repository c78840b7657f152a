package com.midanor.publictransport;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ibuscloud.publictransit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cloudMarket";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.3.0";
  public static final String BUILD_DATE = "20190403";
}
