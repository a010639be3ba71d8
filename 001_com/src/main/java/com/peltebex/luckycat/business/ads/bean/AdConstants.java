/*
 * Holds placeholder app and position IDs for the ad SDK and ties the SDK's own log switch to
 * ApiUrls.DEBUG.
 */
package com.peltebex.luckycat.business.ads.bean;

import com.peltebex.luckycat.common.net.ApiUrls;

public interface AdConstants {
    //应用ID
    String APP_ID = "YOUR_APP_ID";
    String POS_ID_1 = "YOUR_POS_ID_1";
    String POS_ID_2 = "YOUR_POS_ID_2";
    String POS_ID_3 = "YOUR_POS_ID_3";
    //SDK LOG 个性化打印开关
    boolean LOG_ENABLED = ApiUrls.DEBUG;
}
