package com.peltebex.luckycat.common.event.listener;

import com.peltebex.luckycat.common.bean.temp.AppConfig;

/**
 *@description: 配置获取回调
 */
public abstract class AppConfigCallback {

    /**
     * Empty by default; subclasses override it to receive the loaded config.
     */
    public void onConfig(AppConfig config) {
    }
}
