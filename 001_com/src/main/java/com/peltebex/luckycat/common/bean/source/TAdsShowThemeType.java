package com.peltebex.luckycat.common.bean.source;

/**
 * 广告样式
 */
public interface TAdsShowThemeType {
    /**
     * 模板广告
     */
    String TEMPLATE = "TEMPLATE";
    /**
     * 非模板广告
     */
    String NORMAL = "normal";
    /**
     * banner广告
     */
    String BANNER = "banner";
    /**
     * 底部 actionButton 的形式
     */
    String BOTTOM_ACTION_BUTTON = "bottom_action_button";
    /**
     * 全屏广告
     */
    String FULL_SCREEN = "full_screen";

    /**
     * 纯图片
     */
    String PIC_ONLY="pic_only";
}
