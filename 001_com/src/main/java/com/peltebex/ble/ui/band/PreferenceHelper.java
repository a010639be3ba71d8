/*
 * Opens a named SharedPreferences file in the given mode through the application context held by
 * ContextHelper.
 */
package com.peltebex.ble.ui.band;

import android.content.SharedPreferences;

import com.peltebex.ble.sdk.helper.ContextHelper;

/**
 * Preference工具
 */
public class PreferenceHelper {

    public static final SharedPreferences getSharedPreferences(String name, int mode) {
        return ContextHelper.getInstance().getApplication().getSharedPreferences(name, mode);
    }

}
