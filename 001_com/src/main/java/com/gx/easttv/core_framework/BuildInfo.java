/*
 * Build-time constants for this library module: debug fixed to false, a release build type, and
 * the flavor and version identifiers.
 */
package com.gx.easttv.core_framework;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gx.easttv.core_framework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "up23";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "3.0.1";
}
