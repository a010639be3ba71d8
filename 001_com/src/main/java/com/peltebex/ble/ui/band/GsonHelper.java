/*
 * Converts between JSON text and objects with one shared Gson. Input is screened with isJson, so
 * callers get null or "" instead of exceptions.
 */
package com.peltebex.ble.ui.band;

import com.google.gson.Gson;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析工具
 */
public class GsonHelper {
    private static final String TAG = "GsonHelper";
    /**
     * Held softly so the garbage collector can reclaim the Gson when memory is short; getGson
     * builds a new one when that has happened.
     */
    private static SoftReference<Gson> gsonRef;

    public static synchronized Gson getGson() {
        if (gsonRef == null || gsonRef.get() == null) {
            gsonRef = new SoftReference<>(new Gson());
        }
        return gsonRef.get();
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        // Returns null for empty or non-JSON text, or when Gson cannot map the text to the class;
        // failures are logged.
        if (GsonHelper.isJson(json)) {
            try {
                return getGson().fromJson(json, tClass);
            } catch (Exception e) {
                LogUtil.errorTrace(TAG, "formJson by class.", e);
            }
        }
        return null;
    }

    public static <T> T fromJson(String json, Type type) {
        if (GsonHelper.isJson(json)) {
            try {
                return getGson().fromJson(json, type);
            } catch (Exception e) {
                LogUtil.errorTrace(TAG, "fromJson by type.", e);
            }
        }
        return null;
    }

    public static String toJson(Object obj) {
        // Returns "" for an object that ObjectUtils.isEmpty reports empty, or when serialising
        // throws.
        if (!ObjectUtils.isEmpty(obj)) {
            try {
                return getGson().toJson(obj);
            } catch (Exception e) {
                LogUtil.errorTrace(TAG, "toJson form obj.", e);
            }
        }
        return "";
    }

    /**
     * Same as {@link #toJson(Object)}.
     */
    public static String toJson3(Object obj) {
        return toJson(obj);
    }

    public static boolean isJson(String json) {
        if (!ObjectUtils.isEmpty((CharSequence) json)) {
            // Only text that starts with { or [ after trimming can pass, and it must then parse
            // fully with org.json. A bare value such as 5 counts as not JSON.
            json = json.trim();
            if (json.startsWith("{")) {
                try {
                    new JSONObject(json);
                    return true;
                } catch (Exception e) {
                }
            } else if (json.startsWith("[")) {
                try {
                    new JSONArray(json);
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }


}
