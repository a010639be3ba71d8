package com.peltebex.luckycat.common.bean.source;

/**
 * 广告类型
 */
public interface TNativeAdsType {

    /**
     * 模板ad
     */
    String TEMPLATE = "TEMPLATE";

    /**
     * feed ad
     */
    String FEED = "FEED";
    /**
     * 横幅ad
     */
    String BANNER = "BANNER";

    /**
     * 激励ad
     */
    String VIDEO_REWARD = "VIDEO_REWARD";

    /**
     * 启动ad
     */
    String SPLASH = "SPLASH";

}
