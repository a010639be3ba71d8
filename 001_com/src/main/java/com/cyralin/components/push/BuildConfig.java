package com.cyralin.components.push;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cyralin.components.push";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final boolean IS_TEST_MODE = false;
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.0.2";
}
