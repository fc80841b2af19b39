package com.sample.sandy.songbookeci;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sample.sandy.songbookeci";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "3.1";
  public static final String BASE_URL = "http://songbook-server.example/ECI_NEW/";
  public static final boolean LOG = Boolean.parseBoolean("false");
}
