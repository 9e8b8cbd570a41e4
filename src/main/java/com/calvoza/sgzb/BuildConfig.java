package com.calvoza.sgzb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lmz.ay1";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 25050918;
  public static final String VERSION_NAME = "25050918";
}
