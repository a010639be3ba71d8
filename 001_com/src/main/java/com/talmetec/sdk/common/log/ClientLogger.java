/*
 * Debug logging helpers that write to Android Log under the tag AdSdkClient. The one-argument i is
 * gated by the public runtime flag isLogPrint. The tagged d, i and e overloads are gated by the
 * private constant isPrintLog and log under AdSdkClient.tag.
 */
package com.talmetec.sdk.common.log;

import android.util.Log;

public class ClientLogger {

    /**
     * 内部测试开关
     */
    private final static boolean isPrintLog = false;

    public static boolean isLogPrint = false;
    private final static String ALL_LOG_CLIENT_TAG = "AdSdkClient";


    /**
     * @param msg 日志信息
     */
    public static void i(String msg) {
        if (isLogPrint) {
            Log.d(ALL_LOG_CLIENT_TAG, msg);
        }
    }


    public static void d(String tag, String msg) {
        if (isPrintLog) {
            Log.d(ALL_LOG_CLIENT_TAG + "." + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isPrintLog) {
            Log.i(ALL_LOG_CLIENT_TAG + "." + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isPrintLog) {
            Log.e(ALL_LOG_CLIENT_TAG + "." + tag, msg);
        }
    }
}
