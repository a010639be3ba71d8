/*
 * Keeps the SdkConfig identity fields as one JSON string under a single AppConstants key.
 * saveConfigToCache rebuilds and overwrites that string from the config plus the stored origin
 * qid; loadConfigFromCache parses it and fills only the fields that are still blank, so values set
 * in code win over cached ones. A JSONException is swallowed in both directions.
 */
package com.melrivik.core.app.sdk;

import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {
    /**
     * 加载本次启动确定的sdk配置信息
     *
     * @param ctx
     */
    public static void loadConfigFromCache(Context ctx) {
        if (ctx == null) {
            return;
        }
        try {
            String dfttSdkNewsConfigStr = AppConstants.get(ctx, "com_gx_dfttsdk_core_components_bridge_cache_sdk_config");
            // A missing or blank stored string ends the load before parsing.
            if (StringUtils2.isEmpty(StringUtils2.trim(dfttSdkNewsConfigStr))) {
                return;
            }
            // Malformed JSON throws here, before any field is touched, and the catch leaves the
            // config unchanged.
            JSONObject jsonObject = new JSONObject(dfttSdkNewsConfigStr);
            SdkConfig sdkonfig = SdkConfig.getInstance();
            // Each field is filled only when blank after trimming; optString gives "" for a
            // missing key, so an absent entry leaves the field empty.
            if (StringUtils2.isEmpty(StringUtils2.trim(sdkonfig.getAppId()))) {
                sdkonfig.setAppId(jsonObject.optString("com_gx_dfttsdk_components_config_appid"));
            }
            if (StringUtils2.isEmpty(StringUtils2.trim(sdkonfig.getAppKey()))) {
                sdkonfig.setAppKey(jsonObject.optString("com_gx_dfttsdk_components_config_appkey"));
            }
            if (StringUtils2.isEmpty(StringUtils2.trim(sdkonfig.getAppKeyEncrypted()))) {
                sdkonfig.setEncryptedAppKey(jsonObject.optString("com_gx_dfttsdk_components_config_appqid"));
            }
            if (StringUtils2.isEmpty(StringUtils2.trim(sdkonfig.getAppKeyLower()))) {
                sdkonfig.setAppKeyLower(jsonObject.optString("com_gx_dfttsdk_components_config_adsqid"));
            }
            if (StringUtils2.isEmpty(StringUtils2.trim(sdkonfig.getAppTypeId()))) {
                // SdkConfig.setAppTypeId also sets appId, so when appTypeId was blank this
                // replaces the appId filled above with the cached type id.
                sdkonfig.setAppTypeId(jsonObject.optString("com_gx_dfttsdk_components_config_apptypeid"));
            }
            if (StringUtils2.isEmpty(StringUtils2.trim(sdkonfig.getSoftName()))) {
                sdkonfig.setSoftName(jsonObject.optString("com_gx_dfttsdk_components_config_softname"));
            }
            if (StringUtils2.isEmpty(StringUtils2.trim(sdkonfig.getSoftType()))) {
                sdkonfig.setSoftType(jsonObject.optString("com_gx_dfttsdk_components_config_softtype"));
            }
            LogHelper.debug("dfttSdkNewsConfigStr>>" + dfttSdkNewsConfigStr + "\njsonObject>>" + jsonObject.toString() + "\nsdkonfig>>" + sdkonfig);
        } catch (JSONException e) {
        }
    }

    /**
     * 缓存sdk配置信息
     *
     * @param ctx
     */
    public static void saveConfigToCache(Context ctx, SdkConfig newsConfig) {
        if (ctx == null) {
            return;
        }
        if (newsConfig == null) {
            return;
        }
        try {
            // The origin qid lives under its own key, written by SdkConfig.saveAppQid; it is
            // copied into the JSON, but loadConfigFromCache never reads it back.
            String originQid = AppConstants.get(ctx, "com_gx_dfttsdk_components_config_appqid_origin");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("com_gx_dfttsdk_components_config_appid", newsConfig.getAppId());
            jsonObject.put("com_gx_dfttsdk_components_config_appkey", newsConfig.getAppKey());
            jsonObject.put("com_gx_dfttsdk_components_config_appqid", newsConfig.getAppKeyEncrypted());
            jsonObject.put("com_gx_dfttsdk_components_config_appqid_origin", originQid);
            jsonObject.put("com_gx_dfttsdk_components_config_adsqid", newsConfig.getAppKeyLower());
            jsonObject.put("com_gx_dfttsdk_components_config_apptypeid", newsConfig.getAppTypeId());
            jsonObject.put("com_gx_dfttsdk_components_config_softname", newsConfig.getSoftName());
            jsonObject.put("com_gx_dfttsdk_components_config_softtype", newsConfig.getSoftType());
            String dfttSdkNewsConfig = jsonObject.toString();
            LogHelper.info("dfttSdkNewsConfig>>" + dfttSdkNewsConfig);
            // Replaces the whole cached string each time.
            AppConstants.put(ctx, "com_gx_dfttsdk_core_components_bridge_cache_sdk_config", dfttSdkNewsConfig);
        } catch (JSONException e) {
        }
    }
}
