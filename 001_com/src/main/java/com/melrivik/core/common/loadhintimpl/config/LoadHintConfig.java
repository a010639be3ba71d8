package com.melrivik.core.common.loadhintimpl.config;

import com.melrivik.core.R;

/**
 * The layouts a {@link com.melrivik.core.common.loadhintimpl.LoadHintManager} shows over its
 * target while it loads, when there is nothing to show, after an error and without a network,
 * and the id of the view in the error layouts that asks for a reload. Each starts at the core's
 * own plain layout.
 */
public class LoadHintConfig {

    private int loadingLayoutId = R.layout.shdsn_load_hint_loading;
    private int emptyLayoutId = R.layout.shdsn_load_hint_empty;
    private int errorLayoutId = R.layout.shdsn_load_hint_error;
    private int noNetworkLayoutId = R.layout.shdsn_load_hint_no_net;
    private int reloadViewId = R.id.shdsn_load_hint_reload;

    public int getLoadingLayoutId() {
        return loadingLayoutId;
    }

    public LoadHintConfig setLoadingLayoutId(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
        return this;
    }

    public int getEmptyLayoutId() {
        return emptyLayoutId;
    }

    public LoadHintConfig setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        return this;
    }

    public int getErrorLayoutId() {
        return errorLayoutId;
    }

    public LoadHintConfig setErrorLayoutId(int errorLayoutId) {
        this.errorLayoutId = errorLayoutId;
        return this;
    }

    public int getNoNetworkLayoutId() {
        return noNetworkLayoutId;
    }

    public LoadHintConfig setNoNetworkLayoutId(int noNetworkLayoutId) {
        this.noNetworkLayoutId = noNetworkLayoutId;
        return this;
    }

    /**
     * The id of the view in the error and no-network layouts that reloads; 0 makes the whole
     * layout the reload button.
     */
    public int getReloadViewId() {
        return reloadViewId;
    }

    public LoadHintConfig setReloadViewId(int reloadViewId) {
        this.reloadViewId = reloadViewId;
        return this;
    }
}
