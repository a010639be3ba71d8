package com.cyralin.device;

import android.content.Context;
import android.os.Bundle;

/**
 * Reads all the collectors of {@link DeviceInfo} at once: as a short summary, or as a full
 * {@link DeviceReport}.
 */
class CollectorHub {
    private static long initTime;

    static synchronized void init() {
        if (initTime == 0L) {
            initTime = System.currentTimeMillis();
        }
    }

    /**
     * "network|battery level|charging status|SIM|hook status", or the default value before init.
     */
    static synchronized String getSummary() {
        if (DeviceInfo.appContext == null || initTime == 0L) {
            return DeviceInfo.DEFAULT_VALUE;
        }
        return DeviceInfo.getNetworkType() + "|" + DeviceInfo.getBatteryLevel() + "|"
                + DeviceInfo.getBatteryStatus() + "|" + DeviceInfo.getStorageInfo() + "|"
                + HookDetector.getDetectResult();
    }

    /**
     * Every collector's value, then the extras given; null before init.
     */
    static synchronized DeviceReport getReport(Context context, Bundle extras) {
        if (DeviceInfo.appContext == null) {
            return null;
        }
        DeviceReport report = new DeviceReport();
        report.put("since", initTime);
        report.put("deviceid", DeviceInfo.getDeviceId());
        report.put("serial", DeviceInfo.getDeviceSerial());
        report.put("bssid", DeviceInfo.getDeviceAddress());
        report.put("devicename", DeviceInfo.getDeviceName());
        report.put("network", DeviceInfo.getNetworkType());
        report.put("connected", DeviceInfo.isNetworkConnected() ? "1" : "0");
        report.put("metered", DeviceInfo.isNetworkMetered() ? "1" : "0");
        report.put("battery", DeviceInfo.getBatteryLevel());
        report.put("charging", DeviceInfo.getBatteryStatus());
        report.put("temperature", DeviceInfo.getBatteryTemperature());
        report.put("sim", DeviceInfo.getStorageInfo());
        report.put("operator", DeviceInfo.getStorageCode());
        report.put("adb", DeviceInfo.getAdbEnabled());
        report.put("brightness", DeviceInfo.getScreenBrightness());
        report.put("volume", DeviceInfo.getVolumeLevels());
        report.put("screentimeout", DeviceInfo.getScreenTimeout());
        report.put("lockscreen", DeviceInfo.getLockScreenSecure());
        report.put("photos", DeviceInfo.getPhotoCount());
        report.put("activities", DeviceInfo.getActivityInfo());
        report.put("hook", HookDetector.getDetectResult());
        report.put("bootdate", DeviceInfo.getCurrentDate());
        if (extras != null) {
            for (String key : extras.keySet()) {
                report.put(key, extras.get(key));
            }
        }
        return report;
    }
}
