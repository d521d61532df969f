package com.synelio.fastwarehouse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.synelio.fastwarehouse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fast";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0";
}
