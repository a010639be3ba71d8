package com.valnozo.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.valnozo.sdk.config.GuardRuntimeInfo;
import com.valnozo.sdk.core.GuardLogic;
import com.valnozo.sdk.log.LogPrinter;

/**
 * <pre>
 * desc     : SDK管理类
 * </pre>
 */
public class ValnoZoManager {

    private static final String TAG = "GuardAD_ValnoZoManager";

    /**
     * The holder class creates the instance lazily on first access. JVM class initialization makes
     * this thread-safe.
     */
    public static ValnoZoManager getInstance() {
        return SingletonHolder.instance;
    }

    private ValnoZoManager() {
    }

    /**
     * The activity, the service and StValnoZoManager all call this, so it can run many times. Each
     * call rereads the app id and calls start() again. Without a context or GETUI_APPID, it logs
     * and returns before GuardLogic starts.
     */
    public void initialize(Context context) {
        if (context == null) {
            Log.e(TAG, "initialize error context is null");
            LogPrinter.log(TAG, "initialize error context is null");
            return;
        }
        // 使用getui AppId
        String guiAppId = getAppId(context);
        if (TextUtils.isEmpty(guiAppId)) {
            Log.e(TAG, "initialize error cannot find GETUI_APPID in AndroidManifest.xml");
            LogPrinter.log(TAG, "initialize error cannot find GETUI_APPID in AndroidManifest.xml");
            return;
        }
        GuardRuntimeInfo.appId = guiAppId;

        GuardLogic.getInstance().start(context);
    }

    /**
     * Returns null when the package lookup fails, there is no meta-data, or the key is absent.
     */
    private String getAppId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                if (appInfo.metaData.containsKey("GETUI_APPID")) {
                    Object result = appInfo.metaData.get("GETUI_APPID");
                    return (String) result;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogPrinter.e(TAG, e.toString());
        }
        return null;
    }

    private static class SingletonHolder {
        private static final ValnoZoManager instance = new ValnoZoManager();
    }

}
