package com.dornedor.revengers.sticker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dornedor.revengers.sticker";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.5";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.dornedor.revengers.sticker.stickercontentprovider";
}
