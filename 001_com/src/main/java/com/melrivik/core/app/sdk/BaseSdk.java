/*
 * Base for the app's SDK entry object, extending the framework's PermissionSdk. The constructor
 * wires a framework logger found by reflection; initSdk then sets the app context once, caches the
 * SdkConfig singleton through ConfigCache and registers one set of activity lifecycle callbacks,
 * which update isAppForeground from AppLauncher.isAllowed and feed ActivityDispatcher. Every
 * activity-listener method here delegates to that dispatcher, and log listeners go to
 * SdkConfigManager. The inherited sync and message hooks only drive the SdkConfigManager
 * singleton, whose readiness isAllGranted reports.
 */
package com.melrivik.core.app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gx.easttv.core.common.infrastructure.ExpansionRegistry;
import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.BeamAppCompatActivity;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api.ActivityExpansion;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.api.ExpansionFactory;
import com.gx.easttv.core_framework.sdk.PermissionSdk;
import com.gx.easttv.core_framework.base.RequestOptions;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.log.api.LogPrinter2;
import com.gx.easttv.core_framework.log.api.LogWriter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.app.GsonSerializer;
import com.melrivik.core.app.log.PLogger;
import com.melrivik.core.app.sdk.listener.ActivityListener;
import com.melrivik.core.app.sdk.listener.ResultCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintPageExpansion;
import com.melrivik.core.common.event.SdkConfigManager;
import com.melrivik.core.common.util.AppLauncher;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseSdk extends PermissionSdk {
    /**
     * Starts true, so the first resume does not call dispatchActivityResumed; most callbacks then
     * reset it from AppLauncher.isAllowed.
     */
    private boolean isAppForeground = true;
    private boolean lifecycleRegistered = false;
    /**
     * Filled with reported permission names by SdkApp.onMessages and cleared by its other
     * callbacks; getPermissions hands out this live list.
     */
    protected CopyOnWriteArrayList<String> permissions2 = new CopyOnWriteArrayList<>();

    public BaseSdk() {
        initLogger();
    }


    /**
     * 缓存一份到本地
     * @param context
     */
    private synchronized void saveConfig(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            return;
        }
        // Writes the SdkConfig singleton on every initSdk call, replacing the earlier cached copy.
        final SdkConfig configInstance = SdkConfig.getInstance();
        ConfigCache.saveConfigToCache(context, configInstance);
    }

    private synchronized void registerLifecycle(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            return;
        }
        if (lifecycleRegistered) {
            return;
        }
        // The flag is set before registering and the method is synchronized, so each instance
        // registers at most one set of callbacks.
        lifecycleRegistered = true;
        Application application = (Application) context.getApplicationContext();
        // The callbacks capture the context argument, which initSdk has already turned into the
        // application context.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogHelper.info("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                isAppForeground = AppLauncher.isAllowed(context);
                LogHelper.info("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isAppForeground = AppLauncher.isAllowed(context);
                LogHelper.info("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Uses the value from the previous callback: if the app was paused while
                // AppLauncher.isAllowed gave false, the next resume sees false, calls
                // dispatchActivityResumed, passes false to dispatchStarted, and only then
                // recomputes the flag.
                if (!isAppForeground) {
                    LogHelper.info("isAppForeground>>" + isAppForeground);
                    ActivityDispatcher.getInstance().dispatchActivityResumed(activity);
                }
                LogHelper.info("activity>>" + activity.getClass().getSimpleName());
                ActivityDispatcher.getInstance().dispatchStarted(isAppForeground, activity);
                isAppForeground = AppLauncher.isAllowed(context);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                isAppForeground = AppLauncher.isAllowed(context);
                LogHelper.info("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogHelper.info("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Listeners get the state computed at the previous callback; the flag is refreshed
                // after dispatch.
                ActivityDispatcher.getInstance().dispatchStopped(isAppForeground, activity);
                isAppForeground = AppLauncher.isAllowed(context);
                LogHelper.info("activity>>" + activity.getClass().getSimpleName());
            }
        });
    }

    /**
     * Clears only the activity listeners held by ActivityDispatcher.
     */
    public synchronized void reset2() {
        clearListeners();
    }

    public synchronized void clearListeners() {
        ActivityDispatcher.getInstance().clearListeners();
    }

    /**
     * app 是否处于前台
     *
     * @return
     */
    public synchronized boolean isForeground() {
        return isAppForeground;
    }

    /**
     * 设置超时重试次数
     *
     * @param count 重试次数
     */
    @Override
    public RequestOptions setRetryCount(int count) {
        // Goes through setRetryCountValue, which calls super.setRetryCount, so this override never
        // calls itself.
        return setRetryCountValue(count);
    }

    /**
     * 设置数据请求超时时间
     *
     * @param timeoutMillis 超时时间
     */
    @Override
    public RequestOptions setTimeout(long timeoutMillis) {
        // One value becomes the superclass's timeout, read timeout and write timeout.
        return setAllTimeouts(timeoutMillis);
    }

    /**
     * The app context is set up only while appContext is empty, while the cache write and the
     * guarded lifecycle registration run on every call; an empty context makes both of those
     * return early.
     */
    protected BaseSdk initSdk(Context context, SdkConfig sdkConfig) {
        if (!ObjectUtils.isEmpty(context)) {
            context = context.getApplicationContext();
        }
        if (ObjectUtils.isEmpty(appContext)) {
            initAppContext(context, sdkConfig);
        }
        saveConfig(context);
        registerLifecycle(context);
        return this;
    }

    /**
     * 添加监听
     *
     * @param listener 监听器
     */
    public synchronized void addActivityListener(ActivityListener listener) {
        ActivityDispatcher.getInstance().addListener(listener);
    }

    public synchronized void addLogListener(ResultCallback listener) {
        SdkConfigManager.getInstance().addListener(listener);
    }

    /**
     * 设置json序列化器
     *
     * @param serializer
     */
    public synchronized void setJsonSerializer(GsonSerializer serializer) {
        // Stored on the ActivityDispatcher singleton through its inherited setConverter, not on
        // this SDK object.
        ActivityDispatcher.getInstance().setConverter(serializer);
    }

    public BaseSdk setRetryCountValue(int count) {
        super.setRetryCount(count);
        return this;
    }

    /**
     * chek context valid!!!
     * @param context
     * @param sdkConfig
     */
    protected void initAppContext(Context context, SdkConfig sdkConfig) {
        if (!ObjectUtils.isEmpty(context)) {
            // An empty context leaves appContext as it was, yet debugMode and the bridge are still
            // set up.
            appContext = context;
        }
        // Read from the SdkConfig singleton, not from the sdkConfig argument.
        debugMode = SdkConfig.getInstance().isDebug();
        initBridge();
    }

    /**
     * 移除监听
     *
     * @param l
     */
    public synchronized void removeActivityListener(ActivityListener l) {
        ActivityDispatcher.getInstance().removeListener(l);
    }

    /**
     * 移除监听
     *
     * @param l
     */
    public synchronized void removeLogListener(ResultCallback l) {
        SdkConfigManager.getInstance().removeListener(l);
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }


    public BaseSdk setAllTimeouts(long timeoutMillis) {
        super.setTimeout(timeoutMillis);
        super.setReadTimeout(timeoutMillis);
        super.setWriteTimeout(timeoutMillis);
        return this;
    }

    @Override
    public long getTimeout() {
        return super.getTimeout();
    }

    @Override
    public int getRetryCount() {
        return super.getRetryCount();
    }


    @Override
    protected void onTimeSynced() {
        final SdkConfigManager instance = SdkConfigManager.getInstance();
        final Context ctx = getContext();
        // Without a context the manager is released via onMessage and "ctx=null" is kept as its
        // channel; otherwise it is marked ready, initialized and then told to notify.
        if (ObjectUtils.isEmpty(ctx)) {
            onMessage("ctx=null");
            return;
        }
        instance.setReady(true).setDebug(true);
        instance.initSdk();
        instance.notifyReady();
    }

    @Override
    protected void onSyncSucceeded() {
        final SdkConfigManager instance = SdkConfigManager.getInstance();
        // Only marks the manager ready; unlike onTimeSynced it neither initializes nor notifies.
        instance.setReady(true);
    }

    @Override
    protected void onSyncFailed() {
        final SdkConfigManager instance = SdkConfigManager.getInstance();
        instance.setAutoNotify(true);
    }

    public void initBridge() {
        // The factory gives each BeamAppCompatActivity the registry asks about its own
        // LoadHintPageExpansion.
        ExpansionRegistry.register(new ExpansionFactory() {
            @Override
            public ActivityExpansion create(BeamAppCompatActivity activity) {
                return new LoadHintPageExpansion(activity);
            }
        });
    }

    public void initLogger() {
        // Both classes are looked up by name, so the logger is wired only when they are on the
        // classpath; any exception from lookup, instantiation, cast or invoke is swallowed and
        // setLogger is not called.
        try {
            Class<?> logPrinterClass = Class.forName("com.gx.easttv.core_framework.support.extra.logutilsimpl.Logger");
            Class<?> logControllerClass = Class.forName("com.gx.easttv.core_framework.support.extra.logutilsimpl.LogConfigWrapper");
            if (ObjectUtils.isEmpty(logPrinterClass) || ObjectUtils.isEmpty(logControllerClass)) {
                return;
            }
            LogPrinter2 logPrinter = (LogPrinter2) logPrinterClass.newInstance();
            if (ObjectUtils.isEmpty(logPrinter) || ObjectUtils.isEmpty(logControllerClass)) {
                return;
            }
            Method method = logControllerClass.getMethod("getLogConfig");
            // getLogConfig is invoked with a null target, which works only for a static method.
            LogWriter controller = (LogWriter) method.invoke(null);
            if (ObjectUtils.isEmpty(controller)) {
                return;
            }
            PLogger.debug(logPrinter.getClass().getName());
            PLogger.debug(controller.getClass().getName());
            setLogger(logPrinter, controller);
        } catch (Exception e) {
        }
    }

    public CopyOnWriteArrayList<String> getPermissions() {
        return permissions2;
    }

    public synchronized boolean isAllGranted() {
        final SdkConfigManager instance = SdkConfigManager.getInstance();
        // Reports SdkConfigManager.isReady(), which onTimeSynced and onSyncSucceeded set to true.
        return instance.isReady();
    }

    public synchronized void refreshPermissions() {
        final SdkConfigManager instance = SdkConfigManager.getInstance();
        instance.reset();
    }

    @Override
    protected void onMessage(String message) {
        // Order: auto-notify and debug are switched on, the manager is released, then the message
        // is kept as its channel; SdkApp passes its denied-permission text here.
        final SdkConfigManager instance = SdkConfigManager.getInstance();
        instance.setAutoNotify(true).setDebug(true);
        instance.release();
        instance.setChannel(message);
    }
}
