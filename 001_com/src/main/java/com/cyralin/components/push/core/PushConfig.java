/*
 * Keeps one process-wide, mutable set of push settings that callers adjust through chained
 * setters, each returning the same instance, and read back through getters. The icon setters map
 * null or -1 to the bundled default drawable. An empty app key or secret falls back to a hash
 * derived from the package name. setAppContext should run before the key and secret are set or
 * first read, because without a context their hash input is random and changes on every call.
 */
package com.cyralin.components.push.core;

import android.content.Context;

import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.cyralin.components.push.R;

import java.util.UUID;

/**
 * Description: 多推服务配置<br>
 * 1.配置推送,在应用中配置允许接收的推送<br>
 * 2.允许动态控制配置的开启和关闭<br>
 * 3.定义好外部配置选项<br>
 * <p>
 */
public class PushConfig {

    private static PushConfig instance;
    /**
     * 应用上下文
     */

    private Context appContext;

    /**
     * 是否允许推送
     */
    private boolean pushEnabled = true;
    /**
     * 通知栏图标
     */
    private int smallIcon = R.drawable.components_ic_push;
    /**
     * 通知棒规则配置
     */
    private boolean badgeEnabled = false;
    /**
     * 通知栏大图标
     */
    private int largeIcon = R.drawable.components_ic_push;
    /**
     * 是否开启震动
     */
    private boolean vibrateEnabled = false;
    /**
     * 是否开启悬浮通知机制
     */
    private boolean headsUpEnabled = true;
    /**
     * 发送通知标签
     */
    private String tag = "components_push_tag";

    /**
     * 多推服务渠道
     */
    private String channel;

    /**
     * app key
     */
    private String appKey;

    /**
     * app secret
     */
    private String appSecret;

    /**
     * 自动取消
     */
    private boolean autoCancel = false;

    /**
     * 渠道名称
     */
    private String channelName;


    private PushConfig() {

    }

    /**
     * getInstance<br> 描述：获取推送配置实例
     *
     * @return
     */
    public static PushConfig getInstance() {
        // Creates the single instance on first use; the second null check under the class lock
        // keeps two racing threads from each building one.
        if (instance == null) {
            synchronized (PushConfig.class) {
                if (instance == null)
                    instance = new PushConfig();
            }
        }
        return instance;
    }

    /**
     * setAppContext<br> 描述：设置全局上下文
     *
     * @param appContext
     * @return
     */
    public PushConfig setAppContext(Context appContext) {
        this.appContext = appContext;
        return this;
    }

    /**
     * 设置是否允许推送
     */
    public PushConfig setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        return this;
    }

    public PushConfig setSmallIcon(Integer smallIcon) {
        // Both null and -1 select the bundled components_ic_push drawable, so for example
        // setSmallIcon(-1) resets the icon to its default; any other value is kept as a resource
        // id.
        this.smallIcon = smallIcon == null || smallIcon == -1 ? R.drawable.components_ic_push : smallIcon;
        return this;
    }

    public PushConfig setBadgeEnabled(boolean badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
        return this;
    }

    public PushConfig setLargeIcon(Integer largeIcon) {
        this.largeIcon = largeIcon == null || largeIcon == -1 ? R.drawable.components_ic_push : largeIcon;
        return this;
    }

    public PushConfig setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
        return this;
    }

    public PushConfig setHeadsUpEnabled(boolean headsUpEnabled) {
        this.headsUpEnabled = headsUpEnabled;
        return this;
    }

    public PushConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PushConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 设置 自动取消
     *
     * @param autoCancel
     * @return
     */
    public PushConfig setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }


    /**
     * 设置 app key
     *
     * @param appKey
     * @return
     */
    public PushConfig setAppKey(String appKey) {

        // The hash input is the package name when a context is set. Otherwise it is a random UUID
        // followed by the current time in milliseconds, so two calls without a context produce
        // different keys.
        String appName = "";
        if (!ObjectUtils.isNull(appContext)) {
            appName = appContext.getPackageName();
        } else {
            appName = appName + UUID.randomUUID() + System.currentTimeMillis();
        }

        this.appKey = appKey;
        // An explicit key is kept only when isEmpty does not flag it; otherwise the derived hash
        // replaces it.
        if (ObjectUtils.isEmpty(appKey)) {
            this.appKey = HashUtils.hash(appName);
        }
        return this;
    }

    /**
     * 设置 app secret
     *
     * @param appSecret
     * @return
     */
    public PushConfig setAppSecret(String appSecret) {

        String appName = "";

        if (!ObjectUtils.isNull(appContext)) {
            appName = appContext.getPackageName();
        } else {
            appName = appName + UUID.randomUUID() + System.currentTimeMillis();
        }

        this.appSecret = appSecret;
        if (ObjectUtils.isEmpty(appSecret)) {
            this.appSecret = HashUtils.hash(appName);
        }

        return this;
    }


    /**
     * 设置 channel 名称
     *
     * @param channelName
     * @return
     */
    public PushConfig setChannelName(String channelName) {
        // A name that isNull reports as missing becomes the fixed label 一般通知. Until this setter
        // runs, getChannelName returns the field's initial null.
        this.channelName = ObjectUtils.isNull(channelName) ? "一般通知" : channelName;
        return this;
    }


    public Context getAppContext() {
        return appContext;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isHeadsUpEnabled() {
        return headsUpEnabled;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Read by PushManager.getDeviceId, where a non-null channel replaces the device id as the
     * alias.
     */
    public String getChannel() {
        return channel;
    }


    public boolean isAutoCancel() {
        return autoCancel;
    }


    public String getAppKey() {
        // Fills an empty key lazily through setAppKey(null), so the first read after setAppContext
        // yields the package-name hash and later reads return that stored value.
        if (ObjectUtils.isEmpty(appKey)) {
            setAppKey(null);
        }

        return appKey;
    }

    /**
     * 获取 app secret
     *
     * @return
     */
    public String getAppSecret() {
        // Same lazy fallback as getAppKey, through setAppSecret(null).
        if (ObjectUtils.isEmpty(appSecret)) {
            setAppSecret(null);
        }

        return appSecret;
    }

    public String getChannelName() {
        return channelName;
    }
}
