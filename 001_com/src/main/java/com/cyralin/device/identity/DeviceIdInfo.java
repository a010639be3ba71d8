package com.cyralin.device.identity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The device's identifiers, read when started: the Wi-Fi MAC address (the device id), the
 * connected access point's address (until stopped), the serial number and the device name. "null"
 * stands for what cannot be read.
 */
public class DeviceIdInfo {
    private static final String UNKNOWN = "null";
    private static DeviceIdInfo instance;

    private final Context context;
    private String deviceId = UNKNOWN;
    private String serial = UNKNOWN;
    private String address = UNKNOWN;
    private String name = UNKNOWN;

    private DeviceIdInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdInfo(context);
        }
        return instance;
    }

    /**
     * Reads the identifiers.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public synchronized void start() {
        deviceId = orUnknown(readWlanMac());
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi == null ? null : wifi.getConnectionInfo();
        } catch (RuntimeException e) {
            info = null;
        }
        address = orUnknown(info == null ? null : info.getBSSID());
        try {
            serial = orUnknown(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
        } catch (RuntimeException e) {
            serial = UNKNOWN;
        }
        String deviceName = null;
        try {
            deviceName = Settings.Global.getString(context.getContentResolver(), "device_name");
        } catch (RuntimeException e) {
            deviceName = null;
        }
        name = orUnknown(deviceName != null ? deviceName : Build.MODEL);
    }

    /**
     * Forgets the connected access point's address, which is known only while followed; the
     * device's own identifiers stay.
     */
    public synchronized void stop() {
        address = UNKNOWN;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized String getSerial() {
        return serial;
    }

    public synchronized String getAddress() {
        return address;
    }

    public synchronized String getName() {
        return name;
    }

    private static String readWlanMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return null;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) {
                        text.append(':');
                    }
                    text.append(String.format("%02x", b & 0xFF));
                }
                return text.toString();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static String orUnknown(String value) {
        return value == null || value.isEmpty() ? UNKNOWN : value;
    }
}
