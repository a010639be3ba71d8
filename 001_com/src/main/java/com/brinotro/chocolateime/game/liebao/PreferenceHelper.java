/*
 * Process-wide singleton over the private SharedPreferences file "cmgame_sdk". It also holds an
 * in-memory token and the test-mode switch that chooses the URL prefix. init must run before
 * getInstance, Prefs or LiebaoConfig.GAME_LIST_URL are used, or getInstance returns null. Writes
 * go through apply(), so they are visible to readers at once while the disk write happens in the
 * background. The token is never written to the preference file, so it is lost when the process
 * ends.
 */
package com.brinotro.chocolateime.game.liebao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceHelper {

    /**
     * Package-private so that LiebaoConfig can build GAME_LIST_URL from it. It only holds a scheme
     * prefix once applyTestMode has run.
     */
    static String baseUrlPrefix = "";
    /**
     * True until init says otherwise. RequestBuilder reads it once, when that class loads, to pick
     * SIGN_KEY, so init should come first.
     */
    public static boolean testMode = true;
    private static PreferenceHelper instance;
    private SharedPreferences prefs;
    private String token = "";

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
    }

    public String getToken() {
        return token;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * A null or empty argument is stored as "", so getToken never returns null and hasToken
     * reports false.
     */
    public void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        } else {
            this.token = "";
        }
    }


    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Each call replaces the singleton and recomputes the prefix. Values already derived from the
     * old prefix, such as GAME_LIST_URL, keep their old value.
     */
    public static void init(Context context, boolean test) {
        instance = new PreferenceHelper(context);
        applyTestMode(test);
    }

    private static void applyTestMode(boolean enable) {
        testMode = enable;
        baseUrlPrefix = testMode ? "http://test-" : "https://";
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }
}
