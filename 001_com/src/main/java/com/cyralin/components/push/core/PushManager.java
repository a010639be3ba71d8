/*
 * Drives the push SDK for the app. initialize stores the application context, sets PushLogger's
 * switch and, when PushConfig allows push, initialises the SDK once and registers
 * STPushIntentService. The later SDK calls (enablePush, disablePush, alias binding) return early
 * until that context is stored, so initialize must come first. Listener and converter calls go to
 * the PushDispatcher singleton. The device id used as the default alias comes from PushConfig's
 * channel or, failing that, from the device.
 */
package com.cyralin.components.push.core;

import android.content.Context;

import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.open.Tag;
import com.cyralin.components.push.business.STPushIntentService;
import com.cyralin.components.push.common.PushLogger;
import com.cyralin.components.push.core.listener.PushListener;

/**
 * Description: 组件--推送系统--统一管理者
 * <p>
 * 1.负责推送的初始化
 * <p>
 * 2.注册别名服务{@link #bindAlias(String)}
 * <p>
 * 3.推送的辅助配置
 */
public class PushManager {

    // 单例
    private static PushManager instance;

    // 全局上下文
    private Context appContext;

    // 配置自动注册
    private boolean autoRegister = true;

    // 标识是否已经初始化
    private boolean initialized = false;

    // 是否接受别名
    private boolean aliasEnabled = true;

    private PushManager() {

    }

    /**
     * 获取单例
     *
     * @return
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null)
                    instance = new PushManager();
            }
        }
        return instance;
    }

    /**
     * 初始化推送模块
     *
     * @param context 上下文
     * @param debug   是否打开日志
     */
    public void initialize(Context context, boolean debug) {
        // A null context is rejected with IllegalArgumentException before any state is stored.
        if (ObjectUtils.isNull(context)) {
            throw new IllegalArgumentException("context maybe empty!!!");
        }

        // 保存全局上下文
        appContext = context.getApplicationContext();

        // 设置log信息
        PushLogger.setEnabled(debug);

        // 初始化
        initIfNeeded();

        getDeviceId();
    }

    /**
     * 获取device id
     * <p>
     * ps:多推策略，采用渠道号
     *
     * @return 返回渠道 or device id
     */
    public String getDeviceId() {

        String channel = PushConfig.getInstance().getChannel();

        // For example, with the channel set to "abc" every device reports "abc", so
        // bindDeviceAlias gives them all that alias. Only a channel that isNull flags falls back
        // to DeviceUtils.getDeviceId with the stored context.
        if (ObjectUtils.isNull(channel)) {
            return DeviceUtils.getDeviceId(appContext);
        } else {
            return channel;
        }
    }

    private void initIfNeeded() {
        // Runs initSdk on the singleton, which is this object when initialize was reached through
        // getInstance. With push disabled in PushConfig, the SDK is left uninitialised.
        if (PushConfig.getInstance().isPushEnabled())
            PushManager.getInstance().initSdk();
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears the converter and all dispatcher listeners but leaves the SDK initialised and the
        // push state untouched.
        stop();

        clearListeners();
    }

    /**
     * setConverter<br> 描述：设置数据转换器
     */
    public void setConverter(JsonConverter converter) {
        // setConverter and clearConverter are members the dispatcher inherits, since
        // PushDispatcher itself declares neither.
        PushDispatcher.getInstance().setConverter(converter);
    }

    /**
     * stop<br> 描述：清除数据转换器
     */
    public void stop() {
        PushDispatcher.getInstance().clearConverter();
    }

    /**
     * 添加监听请求
     *
     * @param listener
     */
    public void addListener(PushListener listener) {
        PushDispatcher.getInstance().addListener(listener);
    }

    /**
     * 移除监听
     *
     * @param listener
     */
    public void removeListener(PushListener listener) {
        PushDispatcher.getInstance().removeListener(listener);
    }

    /**
     * 清空所有监听
     */
    private void clearListeners() {
        PushDispatcher.getInstance().clearListeners();
    }

    /**
     * initSdk<br> 描述：初始化推送SDK并注册推送服务
     *
     * @return
     */
    public PushManager initSdk() {
        // The flag turns repeat calls into no-ops. It is set only after init and service
        // registration have both run, so a call without a context leaves it false and a later call
        // can still succeed.
        if (initialized) {
            return this;
        }

        if (ObjectUtils.isNull(appContext)) {
            return this;
        }
        STPushManager.getInstance().init(appContext.getApplicationContext());

        registerIntentService();

        initialized = true;

        return this;
    }

    private PushManager registerIntentService() {
        if (ObjectUtils.isNull(appContext)) {
            return this;
        }

        STPushManager.getInstance().registerPushIntentService(appContext.getApplicationContext(), STPushIntentService.class);

        return this;
    }

    /**
     * 使推送生效
     *
     * @return
     */
    public PushManager enablePush() {
        // Turns the SDK's push on, then binds the device id as the alias unless aliases are
        // disabled. disablePush only turns push off and leaves any alias bound.
        if (ObjectUtils.isNull(appContext)) {
            return this;
        }

        // 开启推送
        STPushManager.getInstance().turnOnPush(appContext);

        // 绑定别名
        bindDeviceAlias();

        return this;

    }

    /**
     * 使用push失效
     *
     * @return
     */
    public PushManager disablePush() {
        if (ObjectUtils.isNull(appContext)) {
            return this;
        }

        // 关闭推送
        STPushManager.getInstance().turnOffPush(appContext);

        return this;

    }

    /**
     * 绑定设备别名
     */
    private void bindDeviceAlias() {
        if (!aliasEnabled) {
            return;
        }
        bindAlias(getDeviceId());
    }

    /**
     * 绑定别名
     *
     * @return
     */
    public PushManager bindAlias(String alias) {
        // A missing context or an empty alias skips the SDK call. Otherwise the SDK status is only
        // written as a warning through PushLogger, which prints nothing unless logging is enabled,
        // and the method returns this in every case.
        if (ObjectUtils.isNull(appContext) || ObjectUtils.isEmpty(alias)) {
            return this;
        }
        int status = STPushManager.getInstance().bindAlias(appContext, alias);

        PushLogger.warn(new StringBuilder("bindAlias--status>>").append(status).toString());

        return this;
    }

    /**
     * 解除绑定设备别名
     *
     * @return
     */
    public PushManager unbindAlias(String alias) {
        if (ObjectUtils.isNull(appContext) || ObjectUtils.isEmpty(alias)) {
            return this;
        }

        int status = STPushManager.getInstance().unBindAlias(appContext, alias);

        PushLogger.warn(new StringBuilder("unBindAlias--status>>").append(status).toString());

        return this;
    }

    /**
     * 设置tag<br>
     *
     * @param context
     * @param groupname tag组的名称
     * @param tagList   需要上传的tag
     * @return 上下文为空时返回-1
     */
    public int setTags(Context context, String groupname, Tag[] tagList) {

        // -1 marks a missing context; any other result is the SDK's own setTag return, with the
        // group name and tags passed through unchecked.
        if (ObjectUtils.isNull(context)) {
            return -1;
        }
        return STPushManager.getInstance().setTag(context, groupname, tagList);

    }

    /**
     * 是否自动注册
     *
     * @param autoRegister
     * @return
     */
    public PushManager setAutoRegister(boolean autoRegister) {
        this.autoRegister = autoRegister;
        return this;
    }

    /**
     * 是否允许别名注册
     *
     * @param aliasEnabled
     * @return
     */
    public PushManager setAliasEnabled(boolean aliasEnabled) {
        // Read by bindDeviceAlias, so turning it off stops enablePush from binding but leaves
        // explicit bindAlias calls working.
        this.aliasEnabled = aliasEnabled;
        return this;
    }

    /**
     * 上报穿透消息
     *
     * @param context
     * @param msgType
     * @param msgJson
     */
    public void reportPenetrateMessage(Context context, int msgType, String msgJson) {
        // Forwarded to the SDK without the context check that the other SDK calls here make.
        STPushManager.getInstance().reportPenetrateMsg(context, msgType, msgJson);
    }

    /**
     * 是否自动注册
     *
     * @return
     */
    public boolean isAutoRegister() {
        return autoRegister;
    }

    /**
     * 是否允许别名注册
     *
     * @return
     */
    public boolean isAliasEnabled() {
        return aliasEnabled;
    }
}
