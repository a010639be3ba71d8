/*
 * Holds, in one lazily made process-wide object, the device and app values attached to requests
 * plus a server clock reference. A sync stores the server's time through setServerTs and the
 * matching elapsedRealtime through setCurrentTime. getServerTime then adds the uptime passed since
 * that pair to the server time, so the result does not follow changes to the device's wall clock.
 * Before any positive server time is stored, the device clock is used instead.
 */
package com.gx.easttv.core_framework.common.net;

import android.os.SystemClock;

/**
 * The device and app facts sent with the framework's requests, and the server's time: the time
 * the server gave at the last sync and the device's uptime then, from which the server's time now
 * follows ({@link #getServerTime()}).
 */
public class ServerTimeStore {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed object, as
     * the double-checked locking in getInstance needs.
     */
    private static volatile ServerTimeStore instance;

    private String sdkVersionName;
    private String sdkVersion;
    private String osVersion;
    private String version;
    private String appVersion;
    private String deviceId;
    private String deviceModel;
    private String serialNumber;
    private String androidId;
    private String location;
    private String appQid;
    private String channel;
    private String imei;
    private String city;
    private String softType;
    private String softName;
    private String appType;
    private String appKey;
    private String appId;
    private String networkType;
    /**
     * Raw value as given, in seconds or milliseconds; only getUrlTime normalises it, and any value
     * of 0 or below counts as never synced.
     */
    private long serverTs;
    private int number;
    /**
     * Must come from SystemClock.elapsedRealtime taken together with the server time, because
     * getServerTime subtracts it from the current elapsedRealtime.
     */
    private long currentTime;

    private ServerTimeStore() {
    }

    /** The shared instance. */
    public static ServerTimeStore getInstance() {
        // The unlocked test skips synchronisation once the object exists; the locked test stops
        // two racing threads from each making one.
        if (instance == null) {
            synchronized (ServerTimeStore.class) {
                if (instance == null) {
                    instance = new ServerTimeStore();
                }
            }
        }
        return instance;
    }

    /** Records the server's time (ms since the epoch, or s when under 10^11) at the last sync. */
    public void setServerTs(long serverTs) {
        this.serverTs = serverTs;
    }

    /** The server's time at the last sync in milliseconds, 0 before any sync. */
    public long getUrlTime() {
        // Values from 1 up to just under 10^11 are taken as seconds and scaled, so 2,000 becomes
        // 2,000,000, while 200,000,000,000 is returned unchanged; zero and negatives pass through
        // as they are.
        return serverTs > 0 && serverTs < 100000000000L ? serverTs * 1000L : serverTs;
    }

    /** Records the device uptime (SystemClock.elapsedRealtime) at the last sync. */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /** The device uptime at the last sync. */
    public long getSystemUpTime() {
        return currentTime;
    }

    /** Records the sequence number the server gave with its time. */
    public void setNumber(int number) {
        this.number = number;
    }

    /** The sequence number the server gave with its time. */
    public int getSubnumber() {
        // Stored exactly as given; nothing here reads it except this getter and toString.
        return number;
    }

    /** True once the server's time was recorded. */
    public boolean isSynced() {
        return serverTs > 0;
    }

    /** The server's time now in milliseconds; the device's clock before any sync. */
    public long getServerTime() {
        if (!isSynced()) {
            return System.currentTimeMillis();
        }
        // Example: a server time of 2,000,000 ms recorded at uptime 10,000 gives 2,005,000 at
        // uptime 15,000. If setCurrentTime was never called it stays 0, and the whole uptime is
        // added.
        return getUrlTime() + (SystemClock.elapsedRealtime() - currentTime);
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Same as {@link #getDeviceId()}. */
    public String getDevId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** The city the server placed the device in, else the device's own location. */
    public String getPosition() {
        // An empty city counts as missing, so a city of "" falls back to location, which may
        // itself be null.
        return city != null && !city.isEmpty() ? city : location;
    }

    public String getAppQid() {
        return appQid;
    }

    public void setAppQid(String appQid) {
        this.appQid = appQid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSoftType() {
        return softType;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    /** The app type id. */
    public String getAppTypeId() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The app key in lower case, or null. */
    public String getKey() {
        return appKey == null ? null : appKey.toLowerCase(java.util.Locale.ROOT);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public String toString() {
        // Lists only the sync values and a few identifiers; the other device fields are left out.
        return "ServerTimeStore{serverTs=" + serverTs + ", number=" + number + ", currentTime=" + currentTime
                + ", city=" + city + ", deviceId=" + deviceId + ", appQid=" + appQid + '}';
    }
}
