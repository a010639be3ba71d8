/*
 * Carries ad and feature switches: the outer instance holds code, msg and data, and the nested
 * data instance holds the switch values, all kept as strings rather than booleans.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerAdsConfig implements Serializable {

    public int code;
    public ServerAdsConfig data;
    public String msg;
    public String cashButtonShow;
    public String isSdkversion;
    public String timeCoinUrl;
    public String viewGameCenter;
    public String viewLuckyLottery;
    public String viewLuckCoin;
    public String pushCheckInterval;
    public String syncStepTime;
    public String gridType;
    public String inBandWhiteList;
    public String noFillSwitch;
    public String openNewAdStyle;//开屏广告是否为新样式
    public String newcomerNewStyle;//新版本新用户显示新页面
    public String bannerType;
}
