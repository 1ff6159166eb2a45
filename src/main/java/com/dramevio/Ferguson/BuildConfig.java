package com.dramevio.Ferguson;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dramevio.Ferguson";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.1.0";
  public static final String MAPS_API_KEY = "YOUR_MAPS_API_KEY";
}
