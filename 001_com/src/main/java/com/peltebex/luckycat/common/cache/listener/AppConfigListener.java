package com.peltebex.luckycat.common.cache.listener;

import com.peltebex.luckycat.common.bean.temp.AppConfig;

/**
 * Receives the app config from {@link com.peltebex.luckycat.common.cache.AppConfigCache}; the
 * callers register an {@link com.peltebex.luckycat.common.event.listener.AppConfigCallback}.
 */
public interface AppConfigListener {
    void onConfig(AppConfig config);
}
