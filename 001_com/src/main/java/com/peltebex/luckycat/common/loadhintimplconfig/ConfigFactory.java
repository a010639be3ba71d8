/*
 * Builds a new LoadHintConfig on every call from the core's defaults. Only TYPE_WEB changes it,
 * pointing its empty layout at whatever error layout the defaults hold.
 */
package com.peltebex.luckycat.common.loadhintimplconfig;

import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;

/**
 * The load-hint layouts of the app's pages, by page type.
 */
public class ConfigFactory {
    /**
     * A native page: the core's loading, empty, error and no-network layouts.
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * A web page: a page that loads empty failed, so it shows the error layout with its reload.
     */
    public static final int TYPE_WEB = 1;

    public static LoadHintConfig createConfig(int type) {
        LoadHintConfig config = new LoadHintConfig();
        // Any other value, including an unknown type, returns the defaults untouched.
        if (type == TYPE_WEB) {
            config.setEmptyLayoutId(config.getErrorLayoutId());
        }
        return config;
    }
}
