package com.teltevio.yts;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.yts";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gms";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "v1.1.3";
}
