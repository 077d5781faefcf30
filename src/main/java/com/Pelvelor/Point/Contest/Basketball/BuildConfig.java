package com.Pelvelor.Point.Contest.Basketball;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Pelvelor.Point.Contest.Basketball";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2065;
  public static final String VERSION_NAME = "4.93";
}
