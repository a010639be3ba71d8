/*
 * Stores user and band settings in one SharedPreferences file named from CacheNamespace. buildKey
 * suffixes every key except KEY_LAST_MAC with the last connected MAC. Each getter and setter
 * builds that scoped key first, so changing the stored last MAC switches which device's values are
 * read and written. Every write uses commit, which saves before returning. The OrDefault numeric
 * getters default to -1, and getString defaults to an empty string.
 */
package com.peltebex.ble.ui.band;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.ble.ui.config.CacheNamespace;

public class PrefHelper extends PreferenceHelper {

    /**
     * Appended after PREFIX and the optional namespace suffix to form the file name.
     */
    private static final String SP_NAME_SUFFIX = "ble_sp_name";
    public static final String KEY_GENDER = "key_gender";
    public static final String KEY_BIRTHDAY = "key_birthday";
    public static final String KEY_HEIGHT = "key_height";
    public static final String KEY_BODY_WEIGHT = "key_body_weight";
    public static final String KEY_STEP_TARGET = "key_step_target";

    /**
     * Key of the JSON alarm list read by AlarmHelper.getAlarms.
     */
    public static final String KEY_ALARMS = "key_alarms";

    public static final String KEY_N_WECHAT = "key_n_wechat";
    public static final String KEY_N_QQ = "key_n_qq";
    public static final String KEY_N_MSG = "key_n_msg";
    public static final String KEY_N_PHONE = "key_n_phone";
    public static final String KEY_OPEN_ONE_CLICK_MEASUREMENT = "key_open_one_click_measurement";
    public static final String KEY_UP_HAND_LIGHT_SCREEN = "key_up_hand_light_screen";
    public static final String KEY_SEDENTARY_REMIND = "key_sedentary_remind";
    public static final String KEY_DOT_DISTURB_MODEL = "key_dot_disturb_model";
    public static final String KEY_TODAY_SLEEP_DATA = "key_today_sleep_data";
    /**
     * The only unscoped key; buildKey reads its value to scope every other key.
     */
    public static final String KEY_LAST_MAC = "key_last_mac";
    public static final String KEY_BAND_DEVICE_UUID_IOS = "key_band_device_uuid_ios";
    public static final String KEY_BAND_DEVICE_INFO = "key_band_device_info";
    public static final String KEY_BINDED_STATUS = "key_binded_status";
    public static final String KEY_BIND_BAND_STATUS = "key_bind_band_status";
    /**
     * Computed once when the class loads, so the CacheNamespace suffix must be set first. For
     * example, suffix "x" gives "com_peltebex_ble_ui_xble_sp_name".
     */
    private static final String SP_NAME = !TextUtils.isEmpty(CacheNamespace.getInstance().getSuffix()) ? CacheNamespace.PREFIX
            .concat(CacheNamespace.getInstance().getSuffix())
            .concat(SP_NAME_SUFFIX) : CacheNamespace.PREFIX
            .concat(SP_NAME_SUFFIX);


    public static final int getInt(String key, int defaultValue) {

        final String sharedKey = buildKey(key);

        return PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(sharedKey, defaultValue);
    }

    public static final long getLong(String key, long defaultValue) {

        final String sharedKey = buildKey(key);

        return PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getLong(sharedKey, defaultValue);
    }

    /**
     * Missing values read as an empty string, not null, so callers test them with
     * TextUtils.isEmpty.
     */
    public static final String getString(String key) {
        return getStringOrDefault(key, "");
    }

    /**
     * Clears the whole file, so the last MAC and the values of every device go at once, not just
     * the current device's.
     */
    public static final void clearAll() {
        PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit();
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is dropped here
     * and in the other setters.
     */
    public static final void putString(String key, String value) {
        final String sharedKey = buildKey(key);
        PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(sharedKey, value)
                .commit();
    }

    public static final boolean getBoolean(String key, boolean defaultValue) {
        final String sharedKey = buildKey(key);

        return PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(sharedKey, defaultValue);
    }

    /**
     * -1 stands for a missing value here and in getLongOrDefault.
     */
    public static final int getIntOrDefault(String key) {
        return getInt(key, -1);
    }

    public static final String getStringOrDefault(String key, String defaultValue) {
        final String sharedKey = buildKey(key);
        return PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(sharedKey, defaultValue);
    }

    public static final void putInt(String key, int value) {
        final String sharedKey = buildKey(key);
        PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(sharedKey, value)
                .commit();
    }

    public static final void putLong(String key, long value) {
        final String sharedKey = buildKey(key);
        PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(sharedKey, value)
                .commit();
    }

    public static final void putBoolean(String key, boolean value) {
        final String sharedKey = buildKey(key);
        PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(sharedKey, value)
                .commit();
    }

    public static final long getLongOrDefault(String key) {
        return getLong(key, -1L);
    }

    /**
     * 除最近连接设备的 MAC 外，其余键都按该 MAC 区分
     */
    public static final String buildKey(String key) {
        // The last MAC is stored under its plain key, because scoping it would make buildKey
        // depend on its own result.
        if (KEY_LAST_MAC.equals(key)) {
            return key;
        }
        // With stored MAC value m, "key_alarms" becomes "key_alarms_m"; with no stored MAC the key
        // ends in a bare underscore.
        return key + "_" + PrefHelper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LAST_MAC, "");
    }

    /**
     * Same as {@link #getString(String)}.
     */
    public static final String getString2(String key) {
        return getString(key);
    }

    /**
     * Same as {@link #getBoolean(String, boolean)}.
     */
    public static final boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /**
     * Same as {@link #getInt(String, int)}.
     */
    public static final int getInt2(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /**
     * Same as {@link #putBoolean(String, boolean)}.
     */
    public static final void putBoolean5(String key, boolean value) {
        putBoolean(key, value);
    }
}
