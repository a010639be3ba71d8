/*
 * Declares, as getters the app implements, the strings, flags and timeout values the SDK asks the
 * app for, plus a per-request check that takes a URL and its request method.
 */
package com.fenvenex.shadow.base;

/**
 * What the app tells the ad SDK about the user, the device and its network settings.
 */
public interface IAppInfoProvider {
    String getUserId();

    String getUserToken();

    String getRegion();

    String getCarrier();

    String getDeviceImei();

    String getDeviceOaid();

    String getDeviceAndroidId();

    String getVipFlag();

    String getTraceId();

    String getExtraInfo();

    String getSessionToken();

    String getImeiValue();

    String getOaidValue();

    String getAppChannel();

    String getAppKey();

    boolean isTestMode();

    boolean isAdEnabled();

    boolean isNetworkAvailable();

    boolean shouldBlockUrl(String url, String method);

    long getConnectTimeout();

    long getReadTimeout();

    long getWriteTimeout();
}
