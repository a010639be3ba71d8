/*
 * Holds one report event and turns it into a JSON object with device fields at send time. The
 * private constructor means records are made only through the obtain factories; the shorter forms
 * fill in action "default" and an empty message. toJSON catches every exception and returns the
 * object as far as it got, so a partly filled object is possible.
 */
package com.talmetec.sdk.client.report;

import android.content.Context;
import android.os.Build;

import com.talmetec.sdk.common.device.DeviceInfo;

import java.util.UUID;

import org.json.JSONObject;

public class ReportData {

    public String message;
    public int typeCode;
    public long time;
    public String action;

    private ReportData() {
    }

    public static ReportData obtain(int typeCode) {
        return obtain("default", typeCode, "");
    }

    public static ReportData obtain(int typeCode, String message) {
        return obtain("default", typeCode, message);
    }

    public static ReportData obtain(String action, int typeCode, String message) {
        ReportData reportData = new ReportData();
        // The time is taken when obtain runs, not in toJSON, so it shows when the event happened
        // even if it is serialized later.
        reportData.time = System.currentTimeMillis();
        reportData.action = action;
        reportData.typeCode = typeCode;
        reportData.message = message;
        return reportData;
    }


    public JSONObject toJSON(Context context) {
        JSONObject obj = new JSONObject();
        try {
            DeviceInfo deviceInfo = new DeviceInfo(context);
            // A fresh random id is made on each toJSON call, so serializing the same record twice
            // gives two different reportIds.
            obj.put("reportId", UUID.randomUUID().toString());
            obj.put("action", action);

            obj.put("time", time);
            obj.put("typeCode", typeCode);
            obj.put("channel", "PLUGIN72007");

            obj.put("message", message);
            // device info
            obj.put("version", 72007);
            // Both deviceId here and imei below take their value from getDeviceUserId, so the two
            // fields always match.
            obj.put("deviceId", deviceInfo.getDeviceUserId());

            obj.put("pkgName", deviceInfo.getPackageName());
            obj.put("app_version", deviceInfo.getAPPVersion());

            obj.put("imei", deviceInfo.getDeviceUserId());

            obj.put("phone_brand", deviceInfo.getDeviceBrand());
            obj.put("phone_model", deviceInfo.getDeviceModel());


            String sdkVersion = android.os.Build.VERSION.RELEASE;
            if (sdkVersion.length() == 1) {
                sdkVersion += ".0.0";
            }
            if (sdkVersion.length() == 3) {
                sdkVersion += ".0";
            }
            obj.put("os_version", deviceInfo.getOsVersion());

            obj.put("network_type", deviceInfo.getNetworkType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
