package com.pelverex.recorder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.pelverex.recorder.MyStickerMakerCombineAppContentProviderTest";
  public static final String APPLICATION_ID = "com.pelverex.recorder";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.9";
}
