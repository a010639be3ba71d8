/*
 * Holds the latest server config as a JSONObject in a volatile field of an eager singleton.
 * parseSdkConfig replaces it and copies its tag to DynamicConfig, and getSdkConfig reads it from
 * any thread.
 */
package com.valnozo.sdk.data;

import com.valnozo.sdk.config.DynamicConfig;
import com.valnozo.sdk.log.LogPrinter;

import org.json.JSONObject;

/**
 * Keeps the config the server sent to the wake-up SDK.
 */
public class ConfigDataManager {

    private static final String TAG = "GuardAD_ConfigDataManager";
    private static final ConfigDataManager INSTANCE = new ConfigDataManager();

    private volatile JSONObject sdkConfig;

    private ConfigDataManager() {
    }

    public static ConfigDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the config answer (JSON); its "tag" goes with the next request. An answer that is no
     * JSON object leaves the config as it was.
     */
    public void parseSdkConfig(byte[] data) {
        try {
            // Decoded as UTF-8; null data or text that is not a JSON object throws, and the catch
            // keeps the previous config.
            JSONObject config = new JSONObject(new String(data, "UTF-8"));
            sdkConfig = config;
            // optString keeps the previous tag when the answer has no "tag", so a tag-less answer
            // does not erase it.
            DynamicConfig.sdkConfigTag = config.optString("tag", DynamicConfig.sdkConfigTag);
            LogPrinter.log(TAG, "sdk config = " + config);
        } catch (Exception e) {
            LogPrinter.e(TAG, "sdk config unreadable: " + e);
        }
    }

    /**
     * The config last received, or null.
     */
    public JSONObject getSdkConfig() {
        return sdkConfig;
    }
}
