/*
 * Process-wide singleton holding SDK startup flags (debug, ready, autoNotify, released) and two
 * groups of observers: ResultCallback listeners told about readiness and channel changes, and
 * SdkConfigCallback entries stored by tag until the SDK initializes. addListener replays the
 * current state at once, with onComplete if ready and onError(channel) if autoNotify. addCallback
 * runs onInit at once if a stored init-success flag is set or released is true; otherwise it
 * stores the callback until initSdk fires onInit or release fires onRelease, and each fired entry
 * is removed. setReady only records the flag; listeners learn of readiness through notifyReady or
 * on addListener.
 */
package com.melrivik.core.common.event;

import android.content.Context;
import android.os.Looper;

import com.gx.easttv.core_framework.support.extra.components.config.BaseConfig;
import com.gx.easttv.core_framework.utils.MainThreadHandler;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.app.sdk.SdkApp;
import com.melrivik.core.app.sdk.listener.ResultCallback;
import com.melrivik.core.common.util.AppConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkConfigManager extends BaseConfig {
    private static SdkConfigManager instance;

    /**
     * The channel string is what listeners receive through onError.
     */
    private String channel;//渠道
    private boolean debug;//调试模式
    private boolean ready;//初始化标志位
    private boolean autoNotify;//自动通知标志位
    private boolean released;//释放标志位
    private MainThreadHandler handler;//UI线程处理者

    private CopyOnWriteArrayList<ResultCallback> listeners;
    /**
     * Keyed by tag, so a second addCallback with the same tag replaces the first before it fires,
     * and removeCallback cancels by tag.
     */
    private ConcurrentHashMap<Object, SdkConfigCallback> callbacks;

    private SdkConfigManager() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.debug = false;
        this.ready = false;
        this.autoNotify = false;
        this.released = false;
        this.callbacks = new ConcurrentHashMap<>();
    }

    public static SdkConfigManager getInstance() {
        if (instance == null) {
            synchronized (SdkConfigManager.class) {
                if (instance == null) {
                    instance = new SdkConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized SdkConfigManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public synchronized void addListener(ResultCallback listener) {
        if (ObjectUtils.isEmpty(listener)) {
            return;
        }
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
        // When ready and autoNotify are both set, a new listener gets onComplete first, then
        // onError with the current channel, which may still be null.
        if (listener != null && ready) {
            listener.onComplete();
        }
        if (listener != null && autoNotify) {
            listener.onError(channel);
        }
    }

    public synchronized void removeCallback(Object tab) {
        if (ObjectUtils.isEmpty(callbacks) || ObjectUtils.isEmpty(tab)) {
            return;
        }
        callbacks.remove(tab);
    }

    public synchronized void addCallback(Object tag, SdkConfigCallback callback) {
        if (callbacks == null) {
            callbacks = new ConcurrentHashMap<>();
        }
        if (ObjectUtils.isEmpty(tag) || ObjectUtils.isEmpty(callback)) {
            return;
        }
        // The boolean stored under this key is written by initSdk. released is set by both initSdk
        // and release, so after release a new callback still gets onInit, not onRelease.
        if (AppConstants.getBoolean(SdkApp.getInstance().getContext(), "com_gx_dfttsdk_components_config_sdk_init_success", false) || released) {
            callback.onInit();
        } else {
            callbacks.put(tag, callback);
        }
    }

    public synchronized void setChannel(String channel) {
        // The channel is stored even when nothing is pushed, so later listeners still receive it
        // through addListener when autoNotify is on.
        this.channel = channel;
        if (ObjectUtils.isEmpty(listeners) || !autoNotify) {
            return;
        }
        for (ResultCallback listener : listeners) {
            if (ObjectUtils.isEmpty(listener)) {
                continue;
            }
            listener.onError(channel);
        }
    }

    /**
     * Only records the flag; call notifyReady to tell listeners already registered.
     */
    public synchronized SdkConfigManager setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public synchronized void removeListener(ResultCallback listener) {
        if (ObjectUtils.isEmpty(listeners) || listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public synchronized SdkConfigManager setAutoNotify(boolean notify) {
        this.autoNotify = notify;
        return this;
    }

    public synchronized SdkConfigManager setReleased(boolean released) {
        this.released = released;
        return this;
    }

    public synchronized boolean isDebug() {
        return debug;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized boolean isAutoNotify() {
        return autoNotify;
    }

    public synchronized boolean isReleased() {
        return released;
    }

    /**
     * Built on first use and bound to the main looper, so posted work runs on the UI thread.
     */
    public synchronized MainThreadHandler getHandler() {
        if (handler == null) {
            handler = new MainThreadHandler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Drops both listeners and callbacks but leaves every flag as it was.
     */
    public synchronized void reset() {
        clearCallbacks();
        if (ObjectUtils.isEmpty(listeners)) {
            return;
        }
        listeners.clear();
    }

    public synchronized void notifyReady() {
        if (ObjectUtils.isEmpty(listeners) || !ready) {
            return;
        }
        for (ResultCallback listener : listeners) {
            if (ObjectUtils.isEmpty(listener)) {
                continue;
            }
            listener.onComplete();
        }
    }

    /**
     * released is set first, so even if the context is missing and nothing is notified, later
     * addCallback calls run onInit at once. Stored callbacks get onInit before the success flag is
     * written; with none stored, only the flag is written.
     */
    public synchronized void initSdk() {
        released = true;
        Context context = SdkApp.getInstance().getContext();
        if (ObjectUtils.isEmpty(context)) {
            return;
        }
        if (ObjectUtils.isEmpty(callbacks)) {
            AppConstants.putBoolean(context, "com_gx_dfttsdk_components_config_sdk_init_success", true);
            return;
        }
        notifyCallbacks(true);
        AppConstants.putBoolean(context, "com_gx_dfttsdk_components_config_sdk_init_success", true);
    }

    public synchronized void release() {
        released = true;
        // Stored callbacks get onRelease and are removed, so a later initSdk has none left to
        // notify.
        notifyCallbacks(false);
        ObjectUtils.isEmpty(getHandler());
    }

    /**
     * Not synchronized; it relies on the concurrent map's own thread safety.
     */
    public void clearCallbacks() {
        if (ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        callbacks.clear();
    }

    private synchronized void notifyCallbacks(boolean exists) {
        if (ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        // Concurrent map iterators allow removing entries during the loop, and each fired entry is
        // removed, so a stored callback fires at most once: with A and B stored, initSdk calls
        // onInit on both and leaves the map empty.
        for (Map.Entry<Object, SdkConfigCallback> entry : callbacks.entrySet()) {
            if (ObjectUtils.isEmpty(entry)) {
                continue;
            }
            Object key = entry.getKey();
            SdkConfigCallback value = entry.getValue();
            if (ObjectUtils.isEmpty(value)) {
                continue;
            }
            if (exists) {
                value.onInit();
            } else {
                value.onRelease();
            }
            callbacks.remove(key);
        }
    }

    /**
     * Same result as isReady.
     */
    public synchronized boolean checkReadyState() {
        return isReady();
    }

    /**
     * onInit runs once SDK initialization is done, either at once or later from initSdk; onRelease
     * runs instead when release comes before that.
     */
    public interface SdkConfigCallback {
        void onInit();

        void onRelease();
    }
}
