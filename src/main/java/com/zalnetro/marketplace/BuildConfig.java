package com.zalnetro.marketplace;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zalnetro.marketplace";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.0";

  public static final java.lang.String API_BASE_URL = "https://marketplace-api.example/api/";

  public static final java.lang.String DATABASE_NAME = "agricultural_marketplace_db";

  public static final int DATABASE_VERSION = 1;

  public static final java.lang.Boolean DEBUG_LOGGING = false;
}
