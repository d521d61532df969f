package com.synelio.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.synelio.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fastwarehouse";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String AppName = "appfastwarehouse";
  public static final String ProviderSuffix = ".fileProvider3";
}
