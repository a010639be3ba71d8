/*
 * Stores in CatPreferences the app's first install time and the host of the referrer that started
 * an activity, and forces a fresh build of the network parameters that DeviceInfo keeps.
 * refreshAppInfo is the entry point and takes an activity. The getters only return what it or an
 * earlier call stored. The singleton holds no state of its own; everything lives in the settings.
 */
package com.peltebex.luckycat.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.net.DeviceInfo;

/**
 * Keeps the app information that invitations and reports send: the first install time, the
 * program that started the app, and the network information list.
 */
public class AppInfoCollector {
    /**
     * Key under which the referrer's host is stored, built on the shared keyPrefix.
     */
    private static final String STARTING_PROGRAM_KEY = CatPreferences.keyPrefix + "starting_program";
    private static final AppInfoCollector INSTANCE = new AppInfoCollector();

    private AppInfoCollector() {
    }

    public static AppInfoCollector getInstance() {
        return INSTANCE;
    }

    /**
     * Records which program started the activity (the referrer's package), the install time, and
     * builds the network information list again.
     */
    public void refreshAppInfo(Activity activity) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        // Activity.getReferrer exists only from API 22; on older systems, any previously stored
        // program is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = activity.getReferrer();
            // A missing referrer or empty host keeps the last recorded program rather than
            // clearing it.
            if (referrer != null && !CommonUtil.isEmpty(referrer.getHost())) {
                CatPreferences.putString(context, STARTING_PROGRAM_KEY, referrer.getHost());
            }
        }
        // Called for its side effect of storing the install time on first run; the returned text
        // is not used here.
        getInstallTime(context);
        updateAppInfoList(context);
    }

    /**
     * The time the app was first installed, in milliseconds as text; stored the first time it is
     * read.
     */
    public String getInstallTime(Context context) {
        if (context == null) {
            return "0";
        }
        String saved = CatPreferences.getString(context, CatPreferences.firstInstallTime, "");
        // Once stored, the value is returned as is, so later calls never ask the package manager
        // again.
        if (!CommonUtil.isEmpty(saved)) {
            return saved;
        }
        long installTime;
        try {
            installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // If the package info cannot be read, the current time is stored instead and is kept
            // from then on.
            installTime = System.currentTimeMillis();
        }
        String value = String.valueOf(installTime);
        CatPreferences.putString(context, CatPreferences.firstInstallTime, value);
        return value;
    }

    /**
     * The package of the program that last started the app, or "null".
     */
    public String getStartingProgram(Context context) {
        if (context == null) {
            return "null";
        }
        return CatPreferences.getString(context, STARTING_PROGRAM_KEY, "null");
    }

    /**
     * Builds the network information list again and stores it, with its time, in the settings.
     */
    public void updateAppInfoList(Context context) {
        // refresh true bypasses the 30-minute cache and rewrites both the stored network text and
        // its time.
        DeviceInfo.buildNetParams(context, true, false);
    }
}
