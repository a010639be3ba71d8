package com.peltebex.luckycat.business.statics.helper;

import android.content.Context;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.util.CatPreferences;

/**
 * Whether the running version came as a new install or as an update, and the batch id of that
 * install, which the install reports send.
 */
public class VersionTracker {

    /**
     * Records how this version arrived, and starts a new install batch for it.
     */
    public static void saveInstallType(Context context, boolean isUpdate) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        CatPreferences.putBoolean(context, CatPreferences.currentVersionFromUpdate, isUpdate);
        CatPreferences.putString(context, CatPreferences.appInstallBatchId, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * True when the running version came as an update.
     */
    public static boolean readInstallType(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        return CatPreferences.getBoolean(context, CatPreferences.currentVersionFromUpdate, false);
    }

    /**
     * True when the running version came as an update, so reports mark it "isupdate".
     */
    public static boolean needsUpdateNotice(Context context) {
        return readInstallType(context);
    }

    /**
     * The batch id of the install of the running version; made when none is stored yet.
     */
    public static String getInstallBatchId(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }
        String batchId = CatPreferences.getString(context, CatPreferences.appInstallBatchId, "");
        if (CommonUtil.isEmpty(batchId)) {
            batchId = String.valueOf(System.currentTimeMillis());
            CatPreferences.putString(context, CatPreferences.appInstallBatchId, batchId);
        }
        return batchId;
    }
}
