package com.peltebex.luckycat.business.statics.helper;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.statics.report.StatsUploader;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.common.util.AppInfoCollector;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.StatsReporter;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * The app's statistics runs: at start the page logs left from the last run are sent; while the
 * main screen lives, the scheduled reports: how the app was opened (once), the installed apps
 * (once a day), the device report and the page logs waiting to go (every REPORT_INTERVAL_MS).
 */
public class AppStatics {
    /**
     * Set when a push notification opened the app.
     */
    public static boolean pushAwaken;

    static final long REPORT_INTERVAL_MS = 30L * 60L * 1000L;
    static final long APP_LIST_INTERVAL_MS = 24L * 60L * 60L * 1000L;

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final AtomicBoolean openWayReported = new AtomicBoolean(false);
    private static Context appContext;

    private static final Runnable scheduledReport = new Runnable() {
        @Override
        public void run() {
            runScheduledReport();
            ThreadManager.getMainHandler().postDelayed(this, REPORT_INTERVAL_MS);
        }
    };

    /**
     * Sends the page logs left from the last run, once a process.
     */
    public static void init(Application application) {
        if (application == null || !initialized.compareAndSet(false, true)) {
            return;
        }
        appContext = application.getApplicationContext();
        StatsUploader.uploadPendingStats();
    }

    /**
     * Starts the scheduled reports; the first run is now.
     */
    public static void startScheduledReport() {
        ThreadManager.getMainHandler().removeCallbacks(scheduledReport);
        ThreadManager.getMainHandler().post(scheduledReport);
    }

    public static void stopScheduledReport() {
        ThreadManager.getMainHandler().removeCallbacks(scheduledReport);
    }

    static void runScheduledReport() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        if (openWayReported.compareAndSet(false, true)) {
            StatReporter.getInstance().reportOpenWay(getOpenWay(),
                    AppInfoCollector.getInstance().getStartingProgram(context), null);
        }
        reportAppListIfDue(context);
        StatsReporter.getInstance().reportNow();
        StatsUploader.uploadPendingStats();
    }

    /**
     * "push" when a notification opened the app, "link" when a tracked link did, else "icon".
     */
    static String getOpenWay() {
        if (pushAwaken) {
            return "push";
        }
        return StaticsSwitch.getInstance().isEnabled() ? "link" : "icon";
    }

    private static void reportAppListIfDue(final Context context) {
        long last = parseLong(CatPreferences.getString(context, CatPreferences.lastUploadAppListTime));
        final long now = System.currentTimeMillis();
        if (last > 0 && now - last >= 0 && now - last < APP_LIST_INTERVAL_MS) {
            return;
        }
        String appList = getInstalledApps(context);
        if (CommonUtil.isEmpty(appList)) {
            return;
        }
        StatReporter.getInstance().reportAppList(appList, new ResponseCallback<ServerStateAndMsg, String>() {
            @Override
            public void onSuccess(String key, ServerStateAndMsg data, Response response) {
                CatPreferences.putString(context, CatPreferences.lastUploadAppListTime, String.valueOf(now));
            }
        });
    }

    /**
     * The packages of the apps the user installed, joined by commas.
     */
    static String getInstalledApps(Context context) {
        StringBuilder list = new StringBuilder();
        List<PackageInfo> packages;
        try {
            packages = context.getPackageManager().getInstalledPackages(0);
        } catch (RuntimeException e) {
            return "";
        }
        for (PackageInfo info : packages) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(info.packageName);
        }
        return list.toString();
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
