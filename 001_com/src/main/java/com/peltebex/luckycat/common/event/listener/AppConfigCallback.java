/*
 * Abstract base for AppConfigListener whose onConfig(AppConfig) does nothing, so subclasses
 * override it only when needed.
 */
package com.peltebex.luckycat.common.event.listener;

import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.listener.AppConfigListener;

/**
 *@description: 配置获取回调
 */
public abstract class AppConfigCallback implements AppConfigListener {

    public void onConfig(AppConfig config) {
    }
}
