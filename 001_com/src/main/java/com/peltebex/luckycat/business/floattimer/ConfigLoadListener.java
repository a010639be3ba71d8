package com.peltebex.luckycat.business.floattimer;

import com.peltebex.luckycat.common.bean.TimeCoinConfig;

/**
 * 配置加载回调接口
 */
public interface ConfigLoadListener {
    /**
     * 配置加载回调
     *
     * @param config 配置，未登录或加载失败时为 null
     */
    void onConfigLoaded(TimeCoinConfig config);
}
