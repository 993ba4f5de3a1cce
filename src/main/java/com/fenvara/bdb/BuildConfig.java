package com.fenvara.bdb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvara.bdbddc";
  public static final String BUILD_TYPE = "release";
  public static final String APK_PREFIX = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "V3-00-Build824-22";
  public static final String APP_VERSION_SHOW = "2022-00-V22";
}
