/*
 * Decides whether the device can use BLE by checking, in order, the API level, a non-null context,
 * the FEATURE_BLUETOOTH_LE system feature and the presence of the LeScanCallback class. It returns
 * false at the first check that fails.
 */
package com.peltebex.ble.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.peltebex.ble.sdk.helper.ContextHelper;

/**
 * 描述：手机硬件相关工具类
 */
public class DeviceUtil
{
    private static final String TAG                       = "DeviceUtil";
    private static final       int MIN_BLUETOOTH_LOW_ENERGY = 18;

    /**
     * @return 检测当前手机是否支持 Ble 通信
     */
    public static final synchronized boolean checkOsSupport()
    {
        // Uses the Application held by ContextHelper, which is null until its init has run, and
        // that gives false.
        return isSupportBle(ContextHelper.getInstance().getApplication());
    }

    /**
     * 检测当前手机是否支持 Ble 通信
     *
     * @param context 上下文对象
     * @return true 表示支持， false 表示不支持
     */
    public static final synchronized boolean isSupportBle(Context context)
    {
        int api = Build.VERSION.SDK_INT;
        if (api < MIN_BLUETOOTH_LOW_ENERGY) {

            String warn = "系统版本太低，无法使用 ble 功能！" + " min os version " + MIN_BLUETOOTH_LOW_ENERGY + " ";
            LogUtil.errorWithCaller(warn);
            return false;
        }

        if (CommonUtil.isNull(context)) {
            return false;
        }

        boolean hasSystemFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!hasSystemFeature) {
            String warn = "系统不支持 BLE 功能";
            LogUtil.errorWithCaller(warn);
            return false;
        }

        try {
            // Class.forName throws rather than returning null when the class is absent, so a
            // missing class ends in the catch and returns false.
            return !CommonUtil.isNull(Class.forName("android.bluetooth.BluetoothAdapter$LeScanCallback"));
        } catch (Exception e) {
            LogUtil.errorTrace(TAG, "isSupportBle: find class exception！", e);
            return false;
        }
    }
}
