/*
 * Reads the version name through the package manager, and hands the recording of the running
 * version to InstallReporter, which does all of that work.
 */
package com.peltebex.luckycat.common.util;

import android.app.Application;
import android.content.Context;

import com.peltebex.luckycat.business.statics.helper.InstallReporter;

/**
 * The app's version, and the record of the version that runs.
 */
public class AppVersionHelper {

    /**
     * The version name, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null; returning "" spares callers a null check.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Records the running version: a first start or a newer version is stored as an install or
     * an update, and reported to the server.
     */
    public static void saveVersionInfo(Application application) {
        // Only delegates, so whether a start counts as an install or an update is decided entirely
        // by InstallReporter.
        InstallReporter.reportInstall(application);
    }
}
