/*
 * Gathers device facts for the servers: model and system version from Build, ids from settings,
 * telephony and the app's preferences, and network, Wi-Fi and location details from system
 * services. Each method stands alone and turns a missing context, a denied permission, an absent
 * service or a runtime failure into "" or NETWORK_UNKNOWN instead of throwing. getDeviceId chains
 * the IMEI and Android id lookups and only then falls back to a random id kept in its own
 * preferences file.
 */
package com.gx.easttv.core_framework.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;

import java.util.UUID;

/**
 * Facts about the device: model, system version, network kind, Wi-Fi and the ids the servers take.
 * Values the device will not give (no permission, no radio) come back as "".
 */
public class DeviceUtils {
    /** Network kind when no network is connected or the kind is unknown. */
    public static final String NETWORK_UNKNOWN = "0";
    /**
     * The fallback id lives in this file, apart from the framework's general settings file, under
     * KEY_DEVICE_ID.
     */
    private static final String PREFS = "com_gx_easttv_device";
    private static final String KEY_DEVICE_ID = "device_id";

    protected DeviceUtils() {
    }

    /** The device model, e.g. "Pixel 6". */
    public static String getDeviceModel(Context context) {
        return getPhoneModel();
    }

    /** The device model, e.g. "Pixel 6". */
    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The Android version, e.g. "15". */
    public static String getOsVersion(Context context) {
        return getSystemVersion();
    }

    /** The Android version, e.g. "15". */
    public static String getOsVersion() {
        return getSystemVersion();
    }

    /** The Android version, e.g. "15". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** The serial number when the system hands it out, else "". */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is the value the system reports when it does not hand out the serial, so
        // it becomes "" just like null.
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    /** The version name of the running app, or "" before the HTTP layer knows the app. */
    public static String getAppVersion() {
        return AppUtils.getVersionName(OkHttpUtils.getInstance().getContext());
    }

    /** The version with everything but its digits removed, e.g. "3.0.1" gives "301". */
    public static String formatVersion(String version) {
        return version == null ? "" : version.replaceAll("[^0-9]", "");
    }

    /** The Android id of the device, or "". */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI when the app may read the phone state and the device gives it, else "". */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        // hasPermission also returns false for a null context, so the context used below is never
        // null.
        if (!ObjectUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Any RuntimeException is caught, including a SecurityException from getDeviceId, so a
        // refused read yields "".
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * An id for this installation: the IMEI, else the Android id, else a random id made once and
     * kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // The IMEI comes first, so once the app gains the phone-state permission the returned id
        // can change from the Android id or stored value to the IMEI.
        String id = getImei(context);
        if (!id.isEmpty()) {
            return id;
        }
        id = getAndroidId(context);
        if (!id.isEmpty()) {
            return id;
        }
        // Only reached when both system ids are empty; the generated id is a UUID with its dashes
        // removed, 32 hex digits.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the preferences object holds the new
            // value at once, so the next call in this process reads it back.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The kind of the connected network: "wifi", "2g", "3g", "4g", "5g", or
     * {@link #NETWORK_UNKNOWN} when none is connected or the kind is unknown.
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_UNKNOWN;
        }
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives null, which is handled like a network that is not connected.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_UNKNOWN;
            }
            // Wi-Fi is checked before the mobile subtype; any other type, such as Ethernet,
            // reports NETWORK_UNKNOWN.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_UNKNOWN;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                // UNKNOWN is listed so it does not fall into the default "3g" branch.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return NETWORK_UNKNOWN;
                // Every mobile subtype not listed, such as UMTS or HSPA or a newer one, counts as
                // "3g".
                default:
                    return "3g";
            }
        } catch (RuntimeException e) {
            return NETWORK_UNKNOWN;
        }
    }

    /**
     * Shared by the three Wi-Fi getters; a null context, a missing service or a runtime failure
     * gives null, which each getter turns into "".
     */
    @SuppressLint("MissingPermission")
    private static WifiInfo wifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // The manager comes from the application context, so it is not tied to the lifetime of
            // an activity passed in.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The MAC address the Wi-Fi reports, or "". */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** The name of the connected Wi-Fi without quotes, or "". */
    public static String getSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // The system wraps a readable SSID in double quotes, so "\"Home\"" comes back as Home;
        // every quote is removed, including any inside the name.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /** The address of the connected Wi-Fi access point, or "". */
    public static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /**
     * The last known position as "latitude,longitude" when the app may read the location and the
     * device knows one, else "".
     */
    @SuppressLint("MissingPermission")
    public static String getLocation(Context context) {
        // Either location permission is enough; a null context fails both checks and returns ""
        // before getSystemService is reached.
        if (!ObjectUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !ObjectUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "";
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return "";
            }
            // Only enabled providers are asked, in the order the manager lists them, and the first
            // cached fix wins even if another provider's is newer; no fresh fix is requested.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    // The doubles join with a comma, e.g. 39.9042 and 116.4074 give
                    // "39.9042,116.4074".
                    return location.getLatitude() + "," + location.getLongitude();
                }
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }
}
