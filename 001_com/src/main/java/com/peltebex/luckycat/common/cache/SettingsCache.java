/*
 * Loads the setting configuration from MainApi once and keeps it in memory for registered
 * listeners. register stores a listener under a key made from its class name and hash code. If a
 * config is loaded, all listeners receive it and no request is made; otherwise one request starts
 * unless one is running. A non-null result is kept and sent to every listener, while a failure or
 * null result clears the flags and still calls every listener with the config currently held,
 * which is null before the first success. sourceTag is a plain string with a getter and setter and
 * no other use here.
 */
package com.peltebex.luckycat.common.cache;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * 通用设置配置缓存
 */
public class SettingsCache {
    private static SettingsCache instance;
    /**
     * Keyed by buildKey, so re-registering the same object replaces its entry.
     */
    private ConcurrentHashMap<String, SettingsCache.SettingsListener> listeners;
    /**
     * Null until the first successful load; resetFlags and reset leave it in place, so
     * getSettingConfig keeps returning the last loaded value.
     */
    private SettingConfig settingConfig;
    /**
     * Starts as "" and changes only through setSourceTag.
     */
    private String sourceTag;
    private final AtomicBoolean loaded;
    private final AtomicBoolean loading;

    private SettingsCache() {
        listeners = new ConcurrentHashMap<>();
        sourceTag = "";
        loaded = new AtomicBoolean(false);
        loading = new AtomicBoolean(false);
    }

    /**
     * Takes the class lock only while no instance exists, and checks again inside so two threads
     * cannot each create one.
     */
    public static SettingsCache getInstance() {
        if (instance == null) {
            synchronized (SettingsCache.class) {
                if (instance == null) {
                    instance = new SettingsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only null yields ""; otherwise the fully qualified class name, "_" and the hash code.
     */
    private static <T> String buildKey(T object) {
        if (CommonUtil.isNull(object)) {
            return "";
        }
        return object.getClass().getName() + "_" + object.hashCode();
    }

    /**
     * Needs no context; only the parsed SettingConfig reaches the callback.
     */
    private void loadSettings(final SettingsCache.SettingsCallback<SettingConfig> callback) {
        MainApi.getInstance().fetchSettingConfig(this.hashCode(), new ResponseCallback<ServerAdsConfig, SettingConfig>() {
            @Override
            public void onSuccess(SettingConfig object, ServerAdsConfig serverResponse, Response response) {
                invokeSuccess(callback, object);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                invokeFailure(callback);
            }
        });
    }

    private static <T> void invokeSuccess(SettingsCache.SettingsCallback<T> callback, T result) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(result);
    }

    private static void invokeFailure(SettingsCache.SettingsCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure();
    }

    /**
     * Passes the config currently held, which may be null.
     */
    private void notifyListener(SettingsCache.SettingsListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onConfigChanged(settingConfig);
    }

    /**
     * Makes the same call as notifyListener and is used on the failure path and for a listener
     * that cannot be keyed.
     */
    private void pushConfig(SettingsCache.SettingsListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onConfigChanged(this.settingConfig);
    }

    private void clearListeners() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        listeners.clear();
    }

    private void notifyAllListeners() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, SettingsCache.SettingsListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            notifyListener(entry.getValue());
        }
    }

    private void pushAllConfigs() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, SettingsCache.SettingsListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            pushConfig(entry.getValue());
        }
    }

    /**
     * Removes under the same key register used.
     */
    public void unregister(SettingsCache.SettingsListener listener) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        String key = buildKey(listener);
        if (CommonUtil.isEmptyString(key)) {
            return;
        }
        listeners.remove(key);
    }

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    public SettingConfig getSettingConfig() {
        return settingConfig;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * Unlike the other registration paths here, no application context is required.
     */
    public void register(final SettingsCache.SettingsListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ConcurrentHashMap<>();
        }
        String key = buildKey(listener);
        if (CommonUtil.isEmptyString(key)) {
            pushConfig(listener);
            return;
        }
        this.listeners.put(key, listener);
        // With a config loaded, every listener is called again and no request is made.
        if (this.loaded.get()) {
            notifyAllListeners();
            return;
        }
        // A request is running; the new listener is served when it completes.
        if (this.loading.get()) {
            return;
        }
        loadSettings(new SettingsCache.SettingsCallback<SettingConfig>() {
            @Override
            public void onFailure() {
                // Clearing both flags lets the next register retry, and listeners get the held
                // config, or null if nothing has loaded yet.
                resetFlags();
                pushAllConfigs();
            }

            @Override
            public void onSuccess(SettingConfig result) {
                // A null config is handled as a failure.
                if (CommonUtil.isNull(result)) {
                    onFailure();
                    return;
                }
                loaded.set(true);
                settingConfig = result;
                notifyAllListeners();
            }
        });
        this.loading.set(true);
    }

    /**
     * Drops listeners and clears the flags but keeps settingConfig and sourceTag.
     */
    public void reset() {
        this.resetFlags();
        this.clearListeners();
    }

    public void resetFlags() {
        if (!CommonUtil.isNull(this.loaded)) {
            this.loaded.set(false);
        }

        if (!CommonUtil.isNull(this.loading)) {
            this.loading.set(false);
        }
    }


    public interface SettingsCallback<T> {
        void onFailure();

        void onSuccess(T t);
    }

    public interface SettingsListener {
        void onConfigChanged(SettingConfig config);
    }
}
