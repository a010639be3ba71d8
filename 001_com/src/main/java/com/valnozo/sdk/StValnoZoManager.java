/*
 * Entry point that the push SDK calls through IGTPushManager. It marks the SDK as initialized and
 * then starts ValnoZoManager with the application context. isWakeByGt returns the global wake
 * flag.
 */
package com.valnozo.sdk;

import android.content.Context;

import com.valnozo.sdk.config.GuardConsts;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.control.IGTPushManager;
import com.my.sdk.stpush.support.utils.Utils;

public class StValnoZoManager implements IGTPushManager {

    @Override
    public void initialize(Context context) {
        // An empty context returns before isSDKInit is set.
        if (Utils.isEmpty(context)){
            return;
        }
        GuardConsts.isSDKInit = true;
        LogUtils.e("STLOG_GT","initialize");
        ValnoZoManager.getInstance().initialize(context.getApplicationContext());
    }

    public static boolean isWakeByGt(){
        return GuardConsts.isWakeByGt;
    }
}
