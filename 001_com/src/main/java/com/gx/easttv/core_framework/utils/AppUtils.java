/*
 * Reads the running app's version from its own PackageInfo and builds a device description from
 * Build fields. Missing data falls back to "" or 0, so callers get no exception.
 */
package com.gx.easttv.core_framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The running app's version and a short description of the device.
 */
public class AppUtils {

    protected AppUtils() {
    }

    /**
     * Every version getter goes through this lookup. A null context, an unknown package or a
     * runtime failure of the package manager all give null, which the getters then turn into their
     * defaults.
     */
    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The version name of the app, or "". */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code of the app, or 0. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Maker, model and Android version, e.g. "Google Pixel 6 Android 15". */
    public static String getDeviceInfo() {
        // The Build fields are joined with plain concatenation, so a null field would print as
        // "null".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
