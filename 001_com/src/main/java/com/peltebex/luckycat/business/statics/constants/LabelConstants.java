/*
 * String labels attached to tracking events, such as taps that start phone or WeChat binding,
 * entry to the red-packet rain activity page and display of a video ad.
 */
package com.peltebex.luckycat.business.statics.constants;

/**
 * 埋点标签
 */
public interface LabelConstants {

    String EXCHANGE_AUTO_OPEN_LABEL = "";
    String CLICK_PHONE_UNBIND_LABEL = "点击手机号去绑定";
    String EXCHANGE_AUTO_ADDRESS_LABEL = "";
    String CLICK_WECHAT_UNBIND_LABEL = "点击微信号去绑定";
    String RETAIN_SWITCH_PHONE_LABEL = "";
    String RETAIN_SWITCH_WECHAT_LABEL = "";
    String RETAIN_ADDRESS_LABEL = "";
    String RED_PACKET_RAIN_PAGE_LABEL = "红包雨活动页"; // 红包雨活动页进入
    String ENTER_TASK_PAGE_LABEL = "";
    String QUICK_VIDEO_AD_CASH_LABEL = "快手视频广告展现"; // 快手视频广告展示埋点
}
