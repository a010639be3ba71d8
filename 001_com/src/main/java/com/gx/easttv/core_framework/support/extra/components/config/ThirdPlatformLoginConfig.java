/*
 * Process-wide store for third-party login settings: WeChat id, secret and secret suffix, plus
 * Weibo app id, redirect address and permission scope. One lazily created instance is shared, and
 * each chained setter returns it so values can be set in one expression before the getters read
 * them back. The WeChat fields and weiboId stay null until set, while the Weibo redirect address
 * and scope start with defaults that their setters replace. The secret and its suffix are kept as
 * separate fields and are joined only in toString.
 */
package com.gx.easttv.core_framework.support.extra.components.config;

public class ThirdPlatformLoginConfig {

    //## --------

    public static ThirdPlatformLoginConfig instance;

    private ThirdPlatformLoginConfig() {
    }

    /**
     * Lazily creates the single instance, checking for null again inside the class lock so that
     * two first callers do not each build one.
     */
    public static ThirdPlatformLoginConfig getInstance() {
        if (instance == null) {
            synchronized (ThirdPlatformLoginConfig.class) {
                if (instance == null) {
                    instance = new ThirdPlatformLoginConfig();
                }
            }
        }
        return instance;
    }

    private String wxId;
    private String wxSecret;
    private String wxSecretSuffix;
    private String weiboId;
    /**
     * Default redirect address, used until setWeiboRedirectUrl replaces it; passing null stores
     * null.
     */
    private String weiboRedirectUrl = "https://api.weibo.com/oauth2/default.html"; //--微博回调地址默认值, 支持传入
    /**
     * Default scope is one comma-separated list without spaces, built from joined literals;
     * setWeiboScope replaces the whole list.
     */
    private String weiboScope = "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write"; //--微博scope默认值, 支持传入

    //## --------

    public ThirdPlatformLoginConfig setWxId(String val) {
        this.wxId = val;
        return this;
    }

    public ThirdPlatformLoginConfig setWxSecret(String val) {
        this.wxSecret = val;
        return this;
    }

    /**
     * Stored apart from wxSecret; getWxSecret returns the secret without this suffix.
     */
    public ThirdPlatformLoginConfig setWxSecretSuffix(String wxSecretSuffix) {
        this.wxSecretSuffix = wxSecretSuffix;
        return this;
    }

    public ThirdPlatformLoginConfig setWeiboId(String val) {
        this.weiboId = val;
        return this;
    }

    public ThirdPlatformLoginConfig setWeiboRedirectUrl(String val) {
        this.weiboRedirectUrl = val;
        return this;
    }

    public ThirdPlatformLoginConfig setWeiboScope(String val) {
        this.weiboScope = val;
        return this;
    }

    //## --------

    public String getWxId() {
        return wxId;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public String getWxSecretSuffix() {
        return wxSecretSuffix;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public String getWeiboScope() {
        return weiboScope;
    }

    //## --------

    @Override
    public String toString() {
        // The secret and suffix print as a single value with no separator: "ab" and "cd" show as
        // wxSecret='abcd'.
        return "ThirdPlatformLoginConfig{" +
                "wxId='" + wxId + '\'' +
                ", wxSecret='" + wxSecret + "" + wxSecretSuffix + '\'' +
                ", weiboId='" + weiboId + '\'' +
                ", weiboRedirectUrl='" + weiboRedirectUrl + '\'' +
                ", weiboScope='" + weiboScope + '\'' +
                '}';
    }
}
