/*
 * Gathers the key/value parameters the app attaches to its requests, and reads most identifiers
 * from CatPreferences, where cacheImei, saveBatchId and the MSA values put them. buildParams
 * assembles the flat map. getCommonParams adds the JSON text from buildNetParams, which reuses a
 * stored copy for up to 30 minutes and otherwise rebuilds it through NetworkUtils. The IMEI is
 * present only after cacheImei has run with the phone-state permission. The batch id and the
 * fallback device id are made on first read and then stay fixed. Every reader depends on
 * CommonUtils.getAppContext() being non-null; without it, callers get empty or "null" values.
 */
package com.peltebex.luckycat.common.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.shadow.utils.ReadPhoneStateUtils;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melrivik.core.app.ActivityTracker;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The device and app parameters sent with the app's requests: the common parameters, the
 * network parameters ("appinfo"), and the identifiers (IMEI, OAID, AAID, Android id, batch id).
 */
public class DeviceInfo {
    /**
     * The cached network parameters are built again once they are older than this.
     */
    static final long NET_PARAMS_MAX_AGE_MS = 30L * 60L * 1000L;
    /**
     * The literal text sent in place of a missing value, by orNull and getBatchId, so the server
     * gets "null" rather than an empty field.
     */
    private static final String NULL_TEXT = "null";
    /**
     * Key for the generated fallback id of getDeviceId, built on the same keyPrefix as the other
     * settings keys.
     */
    private static final String DEVICE_ID_KEY = CatPreferences.keyPrefix + "device_id";

    /**
     * The common parameters: app, channel, system, device, identifiers and network. Values that
     * are unknown are sent as "null".
     */
    public static LinkedHashMap<String, String> buildParams() {
        Context context = CommonUtils.getAppContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Nothing can be read without an application context, so callers get an empty map rather
        // than a map of "null" values.
        if (context == null) {
            return params;
        }
        // A LinkedHashMap keeps insertion order, so the parameters go out in exactly the order
        // they are put here.
        params.put("qid", orNull(CommonUtils.getChannel(context)));
        params.put("softname", context.getPackageName());
        params.put("appver", orNull(getVersionName(context)));
        // When the package info cannot be read, appverint is "0" rather than "null".
        params.put("appverint", getAppVerInt(context));
        params.put("os", "Android");
        params.put("osversion", orNull(Build.VERSION.RELEASE));
        params.put("device", orNull(Build.MODEL));
        params.put("devicebrand", orNull(Build.BRAND));
        // Width then height in pixels joined by "*", for example "1080*2340".
        params.put("pixel", getScreenSize(context));
        // imei, oaid and aaid skip orNull, so an unknown value goes out as "" rather than "null".
        params.put("imei", getImei(context));
        params.put("oaid", getOaid());
        params.put("aaid", getAaid());
        params.put("androidid", getDeviceId());
        params.put("network", orNull(getNetworkType()));
        // getBatchId also creates and stores a batch id the first time it runs, so this entry is
        // never empty while a context exists.
        params.put("obatchid", getBatchId(context));
        return params;
    }

    /**
     * The common parameters with the network parameters under "appinfo".
     */
    public static LinkedHashMap<String, String> getCommonParams() {
        LinkedHashMap<String, String> params = buildParams();
        Context context = CommonUtils.getAppContext();
        if (context != null) {
            // With refresh false, the stored network JSON is reused while fresh, and the whole
            // JSON text becomes a single string entry.
            params.put("appinfo", buildNetParams(context, false, false));
        }
        return params;
    }

    /**
     * The network parameters as a JSON text: IP, MAC address, network type and kind, carrier and
     * SIM state. They are cached in the settings with their time, and built again when refresh is
     * true or the cache is older than 30 minutes. withDevice adds the device state (battery,
     * screen, volume, lock) of the device collectors.
     */
    public static String buildNetParams(Context context, boolean refresh, boolean withDevice) {
        if (context == null) {
            return "";
        }
        // The cached text and its time are stored as two separate settings; a missing or malformed
        // time parses to 0.
        String cached = CatPreferences.getString(context, CatPreferences.appInfoListNetParams, "");
        long cachedTime = parseLong(CatPreferences.getString(context, CatPreferences.appInfoListNetParamsTime, ""));
        long now = System.currentTimeMillis();
        JSONObject json = null;
        // The cache is used only when it is not older than 30 minutes. A time of 0 makes now minus
        // cachedTime huge, which forces a rebuild. A negative difference, from a stored time in
        // the future, also forces one.
        if (!refresh && !CommonUtil.isEmpty(cached) && now - cachedTime >= 0 && now - cachedTime < NET_PARAMS_MAX_AGE_MS) {
            try {
                json = new JSONObject(cached);
            } catch (JSONException e) {
                // An unreadable cached text is treated like no cache and leads to a fresh build
                // below.
                json = null;
            }
        }
        try {
            if (json == null) {
                json = new JSONObject();
                json.put("ip", orNull(NetworkUtils.getDeviceIp(context)));
                json.put("mac", orNull(NetworkUtils.getMacAddress3(context)));
                json.put("nettype", orNull(NetworkUtils.getNetworkTypeName(context)));
                json.put("netkind", NetworkUtils.getNetworkKindIndex(context));
                json.put("carrier", NetworkUtils.getSimCarrierType(context));
                json.put("sim", NetworkUtils.getSimStatus(context));
                // Only the network fields are stored; the device fields below are added after this
                // write and never enter the cache.
                CatPreferences.putString(context, CatPreferences.appInfoListNetParams, json.toString());
                CatPreferences.putString(context, CatPreferences.appInfoListNetParamsTime, String.valueOf(now));
            }
            if (withDevice) {
                // The collectors must be set up before any of the reads below; init does nothing
                // after its first successful call.
                StatsReporter.getInstance().init(context);
                json.put("battery", orNull(com.cyralin.device.DeviceInfo.getBatteryLevel()));
                json.put("charging", orNull(com.cyralin.device.DeviceInfo.getBatteryStatus()));
                json.put("brightness", com.cyralin.device.DeviceInfo.getScreenBrightness());
                json.put("screentimeout", com.cyralin.device.DeviceInfo.getScreenTimeout());
                json.put("volume", orNull(com.cyralin.device.DeviceInfo.getVolumeLevels()));
                json.put("lockscreen", com.cyralin.device.DeviceInfo.getLockScreenSecure());
                json.put("adb", com.cyralin.device.DeviceInfo.getAdbEnabled());
            }
        } catch (JSONException e) {
            // On a JSON error, the text read from the settings at the start is returned, which may
            // be "".
            return cached;
        }
        return json.toString();
    }

    /**
     * The network parameters, from the cache while it is fresh.
     */
    public static String getNetParams(Context context) {
        return buildNetParams(context, false, false);
    }

    /**
     * The app's version code, as text.
     */
    public static String getAppVerInt(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is used, so the value is the integer version, not the version name.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * Reads the IMEI, when the phone-state permission allows it, and stores it in the settings.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void cacheImei(Context context) {
        // Returns as soon as an IMEI is stored, so the telephony service is queried only until one
        // read succeeds.
        if (context == null || !CommonUtil.isEmpty(getImei(context))) {
            return;
        }
        if (!ReadPhoneStateUtils.isPhoneStateAllowed(context)) {
            return;
        }
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // From API 26 getImei is used; older systems only offer getDeviceId.
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            }
        } catch (RuntimeException e) {
            // A refused or failing read leaves nothing stored, so a later call will try again.
            imei = null;
        }
        if (!CommonUtil.isEmpty(imei)) {
            CatPreferences.putString(context, CatPreferences.imei, imei);
        }
    }

    /**
     * The stored IMEI, or "" when none was read.
     */
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        return CatPreferences.getString(context, CatPreferences.imei, "");
    }

    public static Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    /**
     * The device description handed to the ad SDKs: system, device and identifiers.
     */
    public static Map<String, String> getDeviceParams() {
        Context context = CommonUtils.getAppContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("os", "Android");
        params.put("osversion", orNull(Build.VERSION.RELEASE));
        params.put("device", orNull(Build.MODEL));
        params.put("devicebrand", orNull(Build.BRAND));
        // Unlike buildParams, this map is filled even without a context; the IMEI is then "" and
        // the other identifiers come back empty as well.
        params.put("imei", context == null ? "" : getImei(context));
        params.put("oaid", getOaid());
        params.put("aaid", getAaid());
        params.put("androidid", getDeviceId());
        return params;
    }

    /**
     * The AAID the MSA SDK gave, or "".
     */
    public static String getAaid() {
        Context context = CommonUtils.getAppContext();
        return context == null ? "" : CatPreferences.getString(context, CatPreferences.msaAaid, "");
    }

    /**
     * The OAID the MSA SDK gave, or "".
     */
    public static String getOaid() {
        Context context = CommonUtils.getAppContext();
        return context == null ? "" : CatPreferences.getString(context, CatPreferences.msaOaid, "");
    }

    /**
     * The best identifier this device has: the IMEI, else the OAID, else the Android id.
     */
    public static String getPrimaryDeviceId() {
        Context context = CommonUtils.getAppContext();
        // The order is IMEI, then OAID, then getDeviceId. Because getDeviceId always yields a
        // value while a context exists, this never ends empty in that case.
        String imei = context == null ? "" : getImei(context);
        if (!CommonUtil.isEmpty(imei)) {
            return imei;
        }
        String oaid = getOaid();
        return CommonUtil.isEmpty(oaid) ? getDeviceId() : oaid;
    }

    /**
     * The identifier that needs no permission: the Android id.
     */
    public static String getSecondaryDeviceId() {
        return getDeviceId();
    }

    /**
     * The Android id; when the system gives none, an id made once and kept in the settings.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = CommonUtils.getAppContext();
        if (context == null) {
            return "";
        }
        String androidId = null;
        try {
            // The settings read may throw; that is treated like a missing Android id.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            androidId = null;
        }
        if (!CommonUtil.isEmpty(androidId)) {
            return androidId;
        }
        String saved = CatPreferences.getString(context, DEVICE_ID_KEY, "");
        if (CommonUtil.isEmpty(saved)) {
            // A random UUID with its dashes removed gives 32 hex characters. Storing it keeps the
            // id the same on later calls while the settings last.
            saved = UUID.randomUUID().toString().replace("-", "");
            CatPreferences.putString(context, DEVICE_ID_KEY, saved);
        }
        return saved;
    }

    /**
     * Makes and stores the batch id of this installation, once.
     */
    public static void saveBatchId(Context context) {
        // A batch id is made only when none is stored, so the first value stays for the life of
        // the settings.
        if (context == null || !CommonUtil.isEmpty(CatPreferences.getString(context, CatPreferences.batchId, ""))) {
            return;
        }
        // The current milliseconds are followed by a zero-padded four-digit random number; for
        // example, millis 123456 with random 42 gives "1234560042".
        String batchId = System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
        CatPreferences.putString(context, CatPreferences.batchId, batchId);
    }

    /**
     * The batch id of this installation, made when there is none yet.
     */
    public static String getBatchId(Context context) {
        if (context == null) {
            return NULL_TEXT;
        }
        saveBatchId(context);
        // The NULL_TEXT default covers the case where the store above did not take effect.
        return CatPreferences.getString(context, CatPreferences.batchId, NULL_TEXT);
    }

    /**
     * The name of the active network ("wifi", a mobile generation, "unknown" or "null").
     */
    public static String getNetworkType() {
        // The context is passed on even when it is null.
        return NetworkUtils.getNetworkName(CommonUtils.getAppContext());
    }

    /**
     * The code of the active network: -1 none, 1 Wi-Fi, 2 to 4 the mobile generation, 0 other.
     */
    public static String getNetworkTypeCode() {
        return String.valueOf(NetworkUtils.getNetworkKindIndex(CommonUtils.getAppContext()));
    }

    private static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName may be null; buildParams turns that into "null" through orNull.
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The current display metrics are used, so the value follows the orientation at the time
        // of the call.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    private static long parseLong(String value) {
        try {
            // Empty or malformed text becomes 0, which buildNetParams treats as a cache too old to
            // use.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String orNull(String value) {
        // Whatever CommonUtil.isEmpty counts as empty is sent as the text "null".
        return CommonUtil.isEmpty(value) ? NULL_TEXT : value;
    }
}
