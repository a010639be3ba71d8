package com.talmetec.sdk.client;

import android.content.Context;

import com.talmetec.sdk.client.plugin.PluginLoader;
import com.talmetec.sdk.common.log.ClientLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供服务
 */

public class AdClientInit {

    public static final String TAG = AdClientInit.class.getSimpleName();

    private final static String localPluginVersion = "1.0.0";

    private static AtomicBoolean called = new AtomicBoolean(false);

    public static void init(Context context) {
        ClientLogger.i(TAG, "init enter------------localPluginVersion = " + localPluginVersion + "");
        if(called.compareAndSet(false,true)) {
            try {
                PluginLoader.getInstance(context).loadAdPlugin().init(context);
            } finally {
                called.set(false);
            }
        }
    }

    public static void init(Context context, SdkConfiguration sdkConfig) {
        ClientLogger.i(TAG, "init enter 2 ----------localPluginVersion = " + localPluginVersion + "");
        if(called.compareAndSet(false,true)) {
            try {
                PluginLoader.getInstance(context,sdkConfig).loadAdPlugin().init(context, sdkConfig);
            } finally {
                called.set(false);
            }
        }
    }
}
