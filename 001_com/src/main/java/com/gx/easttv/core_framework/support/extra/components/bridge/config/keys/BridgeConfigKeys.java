/*
 * String keys for the bridge component's stored settings: SDK init success, IMSI, a cached SDK
 * config and the app's identity fields. The class extends ConfigKeys, so callers reach both these
 * keys and every inherited constant through BridgeConfigKeys. Every key shown here starts with
 * com_gx_dfttsdk.
 */
package com.gx.easttv.core_framework.support.extra.components.bridge.config.keys;

import com.gx.easttv.core_framework.support.extra.components.config.ConfigKeys;

public class BridgeConfigKeys extends ConfigKeys {

    public static final String SDK_INIT_SUCCESS_KEY = "com_gx_dfttsdk_components_config_sdk_init_success";

    public static final String IMSI_KEY = "com_gx_dfttsdk_components_config_imsi";

    /**
     * Uses a core_components_bridge prefix rather than the components_config prefix of its
     * neighbours, so it names a separate entry from them.
     */
    public static final String SDK_CONFIG_CACHE_KEY = "com_gx_dfttsdk_core_components_bridge_cache_sdk_config";

    /**
     * These nine keys hold one value each for the app's identity: id, key, two qid forms, ads qid,
     * install time, type id, soft name and soft type.
     */
    public static final String APP_ID_KEY = "com_gx_dfttsdk_components_config_appid";
    public static final String APP_KEY_KEY = "com_gx_dfttsdk_components_config_appkey";
    public static final String APP_QID_KEY = "com_gx_dfttsdk_components_config_appqid";
    public static final String APP_QID_ORIGIN_KEY = "com_gx_dfttsdk_components_config_appqid_origin";
    public static final String ADS_QID_KEY = "com_gx_dfttsdk_components_config_adsqid";
    public static final String APP_INSTALL_TIME_KEY = "com_gx_dfttsdk_components_config_ainstall_time";
    public static final String APP_TYPE_ID_KEY = "com_gx_dfttsdk_components_config_apptypeid";
    public static final String SOFT_NAME_KEY = "com_gx_dfttsdk_components_config_softname";
    public static final String SOFT_TYPE_KEY = "com_gx_dfttsdk_components_config_softtype";

    public static final String EMPTY_KEY_AD = "";
    public static final String EMPTY_KEY_AE = "";
    public static final String EMPTY_KEY_AF = "";

}
