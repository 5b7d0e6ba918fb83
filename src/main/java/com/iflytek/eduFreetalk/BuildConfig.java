package com.iflytek.eduFreetalk;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.eduFreetalk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.1";
  public static final boolean CROSS_LOG = false;
  public static final String ROUTE_URL = "http://route.example/mserver";
  public static final int DEV_MODE = 0;
  public static final boolean ROUTE_ENC = false;
}
