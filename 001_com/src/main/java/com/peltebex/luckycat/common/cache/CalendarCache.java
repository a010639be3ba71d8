/*
 * Fetches the calendar configuration list once and shares it with registered listeners. register
 * stores the listener under a key made from its class name and hash code. If a list is already
 * loaded, every listener receives it and no request is made; otherwise one request starts unless
 * one is running. A non-empty result is kept in memory and sent to all listeners, while a failure
 * or empty result clears the flags and calls onFailure on each listener, so the next register
 * retries. Nothing is persisted; the list lives only in this instance.
 */
package com.peltebex.luckycat.common.cache;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.network.ConfigApi;
import com.peltebex.luckycat.common.bean.temp.CalendarConfig;
import com.peltebex.luckycat.common.cache.listener.CalendarConfigListener;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerCalendarConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * 通用日历配置缓存
 */
public class CalendarCache {
    private static CalendarCache instance;
    /**
     * Keyed by buildKey, so a repeated register of the same object replaces its entry.
     */
    private ConcurrentHashMap<String, CalendarConfigListener> listeners;
    /**
     * Starts as an empty list and is replaced only by a non-empty server result; reset does not
     * clear it.
     */
    private ArrayList<CalendarConfig> calendarConfigs;
    /**
     * Set after a non-empty list arrives; while set, register answers from memory and returns.
     */
    private final AtomicBoolean loaded;
    /**
     * Set when a request starts and cleared only by resetFlags, which the failure path calls.
     */
    private final AtomicBoolean loading;

    private CalendarCache() {
        listeners = new ConcurrentHashMap<>();
        calendarConfigs = new ArrayList<>();
        loaded = new AtomicBoolean(false);
        loading = new AtomicBoolean(false);
    }

    /**
     * Takes the class lock only while no instance exists, and checks again inside so two threads
     * cannot each create one.
     */
    public static CalendarCache getInstance() {
        if (instance == null) {
            synchronized (CalendarCache.class) {
                if (instance == null) {
                    instance = new CalendarCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only null yields ""; otherwise the fully qualified class name, "_" and the hash code.
     */
    private static <T> String buildKey(T klass) {
        if (CommonUtil.isNull(klass)) {
            return "";
        }
        return klass.getClass().getName() + "_" + klass.hashCode();
    }

    /**
     * A null context fails at once without a request; only the parsed list is passed on.
     */
    private void loadCalendarConfigs(final Context context, final CalendarCache.CalendarCallback<ArrayList<CalendarConfig>> callback) {
        if (CommonUtil.isNull(context)) {
            invokeFailure(callback);
            return;
        }
        ConfigApi.getInstance().fetchCalendarConfig(this.hashCode(), new ResponseCallback<ServerCalendarConfig, ArrayList<CalendarConfig>>() {
            @Override
            public void onSuccess(ArrayList<CalendarConfig> calendarConfigs, ServerCalendarConfig serverResponse, Response response) {
                invokeSuccess(callback, calendarConfigs);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                invokeFailure(callback);
            }
        });
    }

    /**
     * Listeners receive the very list object the cache holds, not a copy.
     */
    private void notifyListener(CalendarConfigListener listener, ArrayList<CalendarConfig> calendarConfigs) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onLoaded(calendarConfigs);
    }

    private void notifyAllListeners(ArrayList<CalendarConfig> calendarConfigs) {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, CalendarConfigListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            notifyListener(entry.getValue(), calendarConfigs);
        }
    }

    private boolean isConfigEmpty(CalendarConfig result) {
        return CommonUtil.isNull(result);
    }

    private static void invokeFailure(CalendarCache.CalendarCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure();
    }

    private static <T> void invokeSuccess(CalendarCache.CalendarCallback<T> callback, T result) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(result);
    }

    /**
     * Failure has its own listener method, whereas success carries the list.
     */
    private void dispatchFailure(CalendarConfigListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onFailure();
    }

    private void dispatchFailureToAll() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, CalendarConfigListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            dispatchFailure(entry.getValue());
        }
    }

    /**
     * Removes under the same key register used.
     */
    public void unregister(CalendarConfigListener listener) {
        if (CommonUtil.isNull(this.listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        String key = buildKey(listener);
        if (CommonUtil.isEmptyString(key)) {
            return;
        }
        this.listeners.remove(key);
    }

    public void clearListeners() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        listeners.clear();
    }

    /**
     * Without an application context, or with an empty key, the listener receives onFailure
     * immediately and is not stored.
     */
    public void register(final CalendarConfigListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            dispatchFailure(listener);
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ConcurrentHashMap<>();
        }
        String key = buildKey(listener);
        if (CommonUtil.isEmptyString(key)) {
            dispatchFailure(listener);
            return;
        }
        this.listeners.put(key, listener);
        // The loaded list goes to every listener again, not only the new one, and no request is
        // made.
        if (this.loaded.get()) {
            notifyAllListeners(calendarConfigs);
            return;
        }
        // A request is already running; the new listener is notified when it completes.
        if (this.loading.get()) {
            return;
        }
        loadCalendarConfigs(context, new CalendarCache.CalendarCallback<ArrayList<CalendarConfig>>() {
            @Override
            public void onFailure() {
                // Clearing both flags lets the next register start a fresh request.
                resetFlags();
                dispatchFailureToAll();
            }

            @Override
            public void onSuccess(ArrayList<CalendarConfig> result) {
                // An empty list is handled exactly like a network failure.
                if (CommonUtil.isEmptyCollection(result)) {
                    onFailure();
                    return;
                }
                loaded.set(true);
                calendarConfigs = result;
                notifyAllListeners(calendarConfigs);
            }
        });
        this.loading.set(true);
    }

    /**
     * Drops listeners and clears the flags but keeps the last list; a new successful request
     * replaces it.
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

    public interface CalendarCallback<T> {
        void onFailure();

        void onSuccess(T t);
    }
}
