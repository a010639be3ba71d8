/*
 * Holds one WaterSetting in memory through a shared instance. It is null until setSetting is
 * called, and nothing is persisted, so it must be set again after the process restarts.
 */
package com.peltebex.luckycat.business.manager;

import com.peltebex.luckycat.common.bean.WaterSetting;

public class WaterSettingManager {
    private static WaterSettingManager instance;

    private WaterSetting setting;

    public static WaterSettingManager getInstance() {
        synchronized (WaterSettingManager.class) {
            if (instance == null) {
                synchronized (WaterSettingManager.class) {
                    if (instance == null) {
                        instance = new WaterSettingManager();
                    }
                }
            }
            return instance;
        }
    }

    public void setSetting(WaterSetting setting) {
        this.setting = setting;
    }

    public WaterSetting getSetting() {
        return setting;
    }
}
