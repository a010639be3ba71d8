/*
 * Lazily created singleton for SDK settings; setLogEnable switches LogUtil logging on or off and
 * returns the same instance, so setting calls can be chained.
 */
package com.peltebex.ble.sdk.config;

import com.peltebex.ble.sdk.util.LogUtil;

public class BleConfig {

    private static BleConfig sInstance;

    private BleConfig() {
    }

    public static synchronized BleConfig getInstance() {
        if (null == sInstance) {
            synchronized (BleConfig.class) {
                if (null == sInstance) {
                    sInstance = new BleConfig();
                }
            }
        }

        return sInstance;
    }

    /**
     * 是否开启log日志
     */
    public BleConfig setLogEnable(boolean enable) {
        LogUtil.setEnabled(enable);
        return this;
    }

}
