/*
 * Constants for the game gateway: the app identity, the names of the auth headers that
 * RequestBuilder sets, the endpoint URLs, and the preference keys used with Prefs. Most values are
 * compile-time constants. GAME_LIST_URL is different because it reads
 * PreferenceHelper.baseUrlPrefix, which is not final.
 */
package com.brinotro.chocolateime.game.liebao;

public class LiebaoConfig {
    /**
     * 猎豹相关配置
     */
    /**
     * HOST_PREFIX:请求的前缀
     */
    public static final String HOST_PREFIX = "";
    /**
     * APP_ID:App的唯一标识
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * APP_KEY_SUFFIX：请求头中的app key
     */
    public static final String APP_KEY_SUFFIX = "";
    /**
     * APP_SECRET：请求签名用的secret
     */
    public static final String APP_SECRET = "";
    /**
     * SDK_VERSION_CODE:当前的SDK版本号
     */
    public static final int SDK_VERSION_CODE = 4101004;
    /**
     * LAST_REFRESH_TOKEN_TIME_KEY:记录最新刷新token的时间
     */
    public static final String LAST_REFRESH_TOKEN_TIME_KEY = "KEY_LAST_REFRESH_TOKEN_TIME";
    /**
     * TOKEN_URL:用来获取token的url
     */
    public static final String TOKEN_URL = "https://gateway.example/xyx_sdk/gw/get_token";
    /**
     * HEADER_SECRET:用来认证的请求头key
     */
    public static final String HEADER_SECRET = "X-CF-Secret";
    /**
     * HEADER_APP_ID:用来认证的请求头key
     */
    public static final String HEADER_APP_ID = "X-CF-Appid";
    /**
     * HEADER_APP_KEY:用来认证的请求头key
     */
    public static final String HEADER_APP_KEY = "X-CF-Appkey";
    /**
     * GAME_LIST_URL:请求游戏的URL
     */
    public static final String GAME_LIST_URL = PreferenceHelper.baseUrlPrefix + "gamelist.example/company/Get_code/code";
    /**
     * DEFAULT_TOKEN:默认的token
     */
    public static final String DEFAULT_TOKEN = "";

    /**
     * Keys for the values cached through Prefs. EXPIRE_TIME_SUFFIX is meant to be appended to
     * another key, so that the expiry time of a cached value is stored beside it.
     */
    public static class ConfigKeys {
        /**
         * USER_ID_CACHE_KEY:用来缓存UserId
         */
        public static final String USER_ID_CACHE_KEY = "key_user_id_cache";
        /**
         * BIZ_TOKEN_CACHE_KEY:记录缓存bizToken的KEY
         */
        public static final String BIZ_TOKEN_CACHE_KEY = "key_biz_token_cache";
        /**
         * USER_TOKEN_EXPIRE_TIME_KEY:记录Token过期时间的KEY
         */
        public static final String USER_TOKEN_EXPIRE_TIME_KEY = "key_user_token_expire_time";
        /**
         * ACCOUNT_LOGGED_IN_KEY:记录是否登录了账号
         */
        public static final String ACCOUNT_LOGGED_IN_KEY = "key_account_is_login";
        /**
         * EXPIRE_TIME_SUFFIX:用来记录过期时间的key的后缀
         */
        public static final String EXPIRE_TIME_SUFFIX = "-expire-time";
    }

}
