/*
 * String constants for how an ad is opened, each value equal to its constant name.
 */
package com.peltebex.luckycat.common.bean.source;

public interface TAdsOpenType {
    /**
     * 直接唤起
     */
    String WAKE_UP = "WAKE_UP";
    /**
     * 直接下载
     */
    String DOWNLOAD = "DOWNLOAD";
    /**
     * 在外部浏览器打开
     */
    String WEB_OUTER = "WEB_OUTER";
    /**
     * 在应用内打开（内置浏览器）
     */
    String WEB_INNER = "WEB_INNER";

    String CALL = "CALL";
    /**
     * 未知
     */
    String UN_KNOW = "UN_KNOW";
}
