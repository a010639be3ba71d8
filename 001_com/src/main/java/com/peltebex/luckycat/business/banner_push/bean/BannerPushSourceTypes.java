/*
 * String codes for BannerPushJump's sourceType: banner versus notification.
 */
package com.peltebex.luckycat.business.banner_push.bean;

public interface BannerPushSourceTypes {

    /**
     * 轮播
     */
    String BANNER_SOURCE = "1";


    /**
     * 通知栏
     */
    String NOTIFICATION_SOURCE = "2";

}
