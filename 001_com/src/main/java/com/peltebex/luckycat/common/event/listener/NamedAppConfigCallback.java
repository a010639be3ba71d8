/*
 * AppConfigCallback that carries a string key, fixed at construction and returned unchanged by
 * getKey.
 */
package com.peltebex.luckycat.common.event.listener;

/**
 *@description: 带标识的配置获取回调
 */
public abstract class NamedAppConfigCallback extends AppConfigCallback {

    private String key;

    public NamedAppConfigCallback(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
