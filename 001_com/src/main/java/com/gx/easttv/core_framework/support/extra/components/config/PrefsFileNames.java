package com.gx.easttv.core_framework.support.extra.components.config;

/**
 * Tips: 配置文件名称
 *
 **/
public class PrefsFileNames {

    /**
     * Tips: 用户配置文件名称
     */
    public static final String USER_PREFS_NAME = "gxcoreframework_user_prefs";
    
    /**
     * Tips: 应用设置配置文件名称
     */
    public static final String APP_SETTING_NAME = "gxcoreframework_app_setting";
    
    /**
     * Tips: 全局设置配置文件名称
     */
    public static final String APP_GLOBAL_SETTING_NAME = "gxcoreframework_app_global_setting";

}
