/*
 * String constants naming local configuration files and the keys of entries stored in them. The
 * first three constants name files (update settings, cached data, search history), and the rest
 * are keys for user, app-setting, font-size, location, login and token entries. Two prefix
 * families appear: gxcoreframework_ and com_gx_dfttsdk_components_config_. BridgeConfigKeys
 * extends this class and inherits all of these constants. The strings act as stored names, so
 * changing a value means lookups through that constant no longer match entries already saved under
 * the old string.
 */
package com.gx.easttv.core_framework.support.extra.components.config;

/**
 * Tips: 本地存储使用的配置文件名称与key
 *
 **/
public class ConfigKeys {

    /**
     * Tips: 应用更新配置文件名称
     */
    public static final String UPDATE_PREFS_NAME = "gxcoreframework_update_prefs";

    /**
     * Tips: 缓存数据配置文件名称
     */
    public static final String CACHE_DATA_NAME = "gxcoreframework_cache_data";

    /**
     * Tips: 搜索历史配置文件名称
     */
    public static final String SEARCH_HISTORY_NAME = "gxcoreframework_SEARCH_HISTORY";

    public static final String APP_GLOBAL_FIRST_INSTALL_KEY = "gxcoreframework_app_global_first_install ";

    /**
     * Tips: 字体大小配置key
     */
    public static final String FONT_SIZE_KEY = "gxcoreframework_font_size";

    /**
     * Tips: 频道选择配置key
     */
    public static final String CHANNEL_LIST_LOCAL_KEY = "gxcoreframework_channel_list_local";

    /**
     * Tips: 新闻标题大小配置key
     */
    public static final String FONT_SIZE_NEWS_TITLE_KEY = "gxcoreframework_font_size_news_title";

    /**
     * Tips: 新闻栏目大小配置key
     */
    public static final String FONT_SIZE_NEWS_TAG_KEY = "gxcoreframework_font_size_news_tag";

    /**
     * Tips: 新闻标题大小比例配置key
     */
    public static final String FONT_SIZE_NEWS_TITLE_SCALE_KEY = "gxcoreframework_font_size_news_title_scale";

    /**
     * Tips: 点击新闻URL链接时间与系统时间列表key
     */
    public static final String URL_TIME_DIFFERENCE_KEY = "gxcoreframework_url_time_difference";

    /**
     * Tips: 存储用户信息key
     */
    public static final String SAVE_USERINFO_KEY = "gxcoreframework_save_userinfo";

    /**
     * Tips: 搜索记录key
     */
    public static final String SEARCH_RECORD_LIST_KEY = "gxcoreframework_search_record_list";

    /**
     * Tips: 是否显示通知key
     */
    public static final String APP_SHOW_NOTICE_KEY = "gxcoreframework_app_is_show_notice";

    /**
     * Tips: 是否打开定位key
     */
    public static final String APP_OPEN_LOCATION_KEY = "gxcoreframework_app_is_open_location";

    /**
     * Tips: 是否显示消息通知key
     */
    public static final String APP_MESSAGE_NOTICE_KEY = "gxcoreframework_app_is_message_notice";

    /**
     * Tips: cID
     */
    public static final String APP_CID_KEY = "gxcoreframework_app_cid";

    /**
     * Tips: 用户id
     */
    public static final String USER_ID_KEY = "gxcoreframework_user_id";

    /**
     * Five keys for one stored position: province, id, city, latitude and longitude, all under the
     * com_gx_dfttsdk prefix.
     */
    public static final String POSITION_PROVINCE_KEY = "com_gx_dfttsdk_components_config_postion_province";
    public static final String POSITION_ID_KEY = "com_gx_dfttsdk_components_config_postion_id";
    public static final String POSITION_CITY_KEY = "com_gx_dfttsdk_components_config_postion_city";
    public static final String POSITION_LATITUDE_KEY = "com_gx_dfttsdk_components_config_postion_latitude";
    public static final String POSITION_LONGITUDE_KEY = "com_gx_dfttsdk_components_config_postion_longitude";

    /**
     * Three keys kept together for a request's URL time, its system uptime and a sub-number;
     * readers that compare time against uptime need both entries.
     */
    public static final String CORE_NEW_REQUEST_URL_TIME_KEY = "com_gx_dfttsdk_components_config_core_new_request_url_time";
    public static final String CORE_NEW_REQUEST_SYSTEM_UP_TIME_KEY = "com_gx_dfttsdk_components_config_core_new_request_system_up_time";
    public static final String CORE_NEW_REQUEST_SUBNUMBER_KEY = "com_gx_dfttsdk_components_config_core_new_request_subnumber";

    public static final String EMPTY_VALUE_I = "";

    /**
     * Device id key under the com_gx_dfttsdk prefix rather than gxcoreframework_.
     */
    public static final String DEVICE_ID_KEY = "com_gx_dfttsdk_components_config_device_id";

    /**
     * Holds the first-install time, separate from IS_FIRST_INSTALL_KEY below, which holds the
     * first-install flag.
     */
    public static final String FIRST_INSTALL_TIME_KEY = "gxcoreframework_firstinstall_time";
    /**
     * Tips: 是否首次安装
     */
    public static final String IS_FIRST_INSTALL_KEY = "gxcoreframework_isFirstInstall";

    /**
     * Tips: 定位城市
     */
    public static final String STORE_CITY_KEY = "gxcoreframework_store_city";

    public static final String EMPTY_VALUE_N = "";

    /**
     * Tips: IM TOKEN
     */
    public static final String IM_TOKEN_KEY = "gxcoreframework_im_token";

    /**
     * Tips: IM 登陆名
     */
    public static final String IM_USER_ID_KEY = "gxcoreframework_im_user_id";

    /**
     * Token key for picture uploads; the next key holds the matching token for video.
     */
    public static final String QINIU_TOKEN_PIC_KEY = "gxcoreframework_qiniu_token_pic";

    public static final String QINIU_TOKEN_VIDEO_KEY = "gxcoreframework_qiniu_token_video";

    /**
     * Tips: 用户code
     */
    public static final String USER_CODE_KEY = "gxcoreframework_userCode";

    /**
     * Tips: 用户LG名
     */
    public static final String USER_LG_NAME_KEY = "gxcoreframework_user_lg_name";

    /**
     * Tips: 用户LG Tag
     */
    public static final String USER_LG_TAG_KEY = "gxcoreframework_user_lg_tag";

    /**
     * Tips: 用户openid
     */
    public static final String OPENID_KEY = "gxcoreframework_openid";

    /**
     * Tips: qq的openid
     */
    public static final String OPEN_ID_QQ_KEY = "gxcoreframework_open_id_qq";

    /**
     * Tips: 微信的openid
     */
    public static final String OPEN_ID_WX_KEY = "gxcoreframework_open_id_wx";

    /**
     * Tips: 微博的openid
     */
    public static final String OPEN_ID_WB_KEY = "gxcoreframework_open_id_wb";

    /**
     * Tips: 微博的ACCESS_TOKEN
     */
    public static final String ACCESS_TOKEN_WB_KEY = "gxcoreframework_access_token_wb";
    
}
