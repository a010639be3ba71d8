/*
 * Sends the app activation report and keeps per-version state in preferences. Each call compares
 * the stored version code with the current one. On first run or upgrade it notifies the push-tag
 * manager, records whether this is an upgrade, clears the per-version reported flag and stores the
 * new code. It then chooses from stored flags and the cached device identifier whether to report
 * with is_fn "0" or "1", or to skip the report. Either way the report's callback starts the
 * share-install check and the identifier fetch, so both follow the report.
 */
package com.peltebex.luckycat.business.statics.helper;

import android.content.Context;

import com.gx.easttv.core_framework.utils.AppUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.push.PushTagManager;
import com.peltebex.luckycat.business.manager.MsaIdManager;
import com.peltebex.luckycat.business.manager.ShareInstallManager;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

/**
 * 上报激活
 */
public class InstallReporter {

    public static void reportInstall(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        int currentVersionCode = AppUtils.getVersionCode(context);
        String lastVersion = CatPreferences.getString(context, "com_peltebex_luckycat_app_version_code");
        // No stored code means first launch, so the install type is saved as false rather than
        // upgrade.
        if (CommonUtil.isEmpty(lastVersion)) {
            PushTagManager.getInstance().onVersionChanged(context);
            VersionTracker.saveInstallType(context, false);
            clearReportedFlag(context);
            CatPreferences.putString(context, "com_peltebex_luckycat_app_version_code", String.valueOf(currentVersionCode));
        } else if (currentVersionCode > NumberParser.parseInt(lastVersion)) {
            PushTagManager.getInstance().onVersionChanged(context);
            VersionTracker.saveInstallType(context, true);
            clearReportedFlag(context);
            CatPreferences.putString(context, "com_peltebex_luckycat_app_version_code", String.valueOf(currentVersionCode));
            // Only on upgrade is the stored share-install group id also cleared.
            CatPreferences.putString(context, "com_peltebex_luckycat_last_used_group_id_shareinstall", "");
        }
        // Runs on every call, including when the version is unchanged.
        reportStatics(context);
    }

    private static void reportInstallState(final Context context, String report_state, String is_fn) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // The batch id from VersionTracker is what goes to the server as the version argument.
        String versionCode = VersionTracker.getInstallBatchId(context);
        StatReporter.getInstance().reportInstall(report_state, is_fn, versionCode, new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerStateAndMsg, String>() {

            // Success and failure run the same follow-up steps, so a failed report never blocks
            // the share-install check or the identifier fetch.
            @Override
            public void onSuccess(String response_code, ServerStateAndMsg serverStateAndMsg, okhttp3.Response rawResponse) {
                ShareInstallManager.checkAndReportInstall();
                MsaIdManager.getInstance().startMsaIdFetch(context);
            }

            @Override
            public void onFailure(String response_code, final String msg, okhttp3.Response rawResponse, final Exception e) {
                ShareInstallManager.checkAndReportInstall();
                MsaIdManager.getInstance().startMsaIdFetch(context);
            }
        });
    }

    private static void reportStatics(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        boolean isNewVersion = VersionTracker.readInstallType(context);
        boolean report_install_with_imei = CatPreferences.getBoolean(context, "com_peltebex_luckycat_app_statics_install_with_imei", false);
        boolean report_install_state = CatPreferences.getBoolean(context, "com_peltebex_luckycat_app_statics_install_state", false);
        boolean report_install_before_flag = CatPreferences.getBoolean(context, "com_peltebex_luckycat_is_current_version_report_before", false);
        // With neither the before flag nor the install-state flag set, the report goes out with
        // is_fn "0" without reading the identifier.
        if (report_install_before_flag || report_install_state) {
            //  1. 获取手机硬件识别码
            DeviceInfo.cacheImei(context);
            String imei = CatPreferences.getString(context, "com_peltebex_luckycat_imei", "");
            // The identifier is used only when present and the with-identifier flag is unset; then
            // is_fn is "1", even if the before flag is set.
            if (report_install_with_imei || CommonUtil.isEmpty(imei)) {
                // Already reported for this version and no new identifier to send: skip the report
                // and only start the fetch.
                if (!report_install_before_flag) {
                    reportInstallState(context, isNewVersion ? "1" : "0", "0");
                } else {
                    MsaIdManager.getInstance().startMsaIdFetch(context);

                }
            } else {
                reportInstallState(context, isNewVersion ? "1" : "0", "1");
            }
        } else {
            reportInstallState(context, isNewVersion ? "1" : "0", "0");
        }
    }

    private static void clearReportedFlag(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        CatPreferences.putBoolean(context, "com_peltebex_luckycat_is_current_version_report_before", false);
    }
}
