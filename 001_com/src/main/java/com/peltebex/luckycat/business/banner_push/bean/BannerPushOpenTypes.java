/*
 * Int codes for BannerPushJump's source field: banner versus notification.
 */
package com.peltebex.luckycat.business.banner_push.bean;

public interface BannerPushOpenTypes {

    /**
     * 轮播跳转
     */
    int BANNER_OPEN_TYPE = 100;


    /**
     * 通知栏业务
     */
    int NOTIFICATION_OPEN_TYPE = 101;

}
