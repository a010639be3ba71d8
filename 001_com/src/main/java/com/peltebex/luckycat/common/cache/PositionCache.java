/*
 * Coordinates a start-up sync of server time and login, plus a throttled refresh of the device's
 * network position, and reports the outcome to registered lifecycle listeners. register stores the
 * listener and, unless a sync is already running, attaches an InitCallbackManager listener. On its
 * success this fetches the app config to store urlTime and then runs LoginFlow.ensureLogin. Login
 * success sets loaded and calls onExecute then onEnd on every listener; any failure clears both
 * flags and calls onExecute then onStart instead. startSync and restartSync run the same urlTime
 * sync without a callback, plus a position refresh governed by cache-time values kept in
 * preferences.
 */
package com.peltebex.luckycat.common.cache;

import android.content.Context;
import android.os.SystemClock;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.login.helper.LoginFlow;
import com.peltebex.luckycat.business.network.ConfigApi;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.InitCallbackManager;
import com.peltebex.luckycat.serverbean.ServerCloudControl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * 通用定位缓存
 **/
public class PositionCache {

    private static PositionCache instance;

    /**
     * Keyed by simple class name and hash code; re-registering the same object replaces its entry.
     */
    private ConcurrentHashMap<String, LifecycleCallback> listeners;

    /**
     * Set only after the login step succeeds.
     */
    private final AtomicBoolean loaded;

    /**
     * Set when register queues a sync; cleared only by resetFlags.
     */
    private final AtomicBoolean loading;

    private PositionCache() {
        this.listeners = new ConcurrentHashMap<>();
        this.loaded = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }

    public static PositionCache getInstance() {
        if (instance == null) {
            synchronized (PositionCache.class) {
                if (instance == null) {
                    instance = new PositionCache();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the server's urlTime together with the elapsed-since-boot clock read on receipt, so
     * the two saved values describe the same moment. The callback may be null, as in startSync, in
     * which case only the values are saved.
     */
    private void syncUrlTime(Context context, PositionCache.PositionCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }
        ConfigApi.getInstance().fetchAppConfig(context.hashCode(), new ResponseCallback<ServerCloudControl, AppConfig>() {
            @Override
            public void onSuccess(AppConfig object, ServerCloudControl serverResponse, Response response) {
                if (CommonUtil.isNull(context) || CommonUtil.isNull(object)) {
                    notifyFailure(callback);
                    return;
                }
                String urlTime = object.getUrlTime();
                long currentTime = SystemClock.elapsedRealtime();
                LogHelper.error("urlTime>>" + urlTime + "\n" + "currentTime>>" + currentTime);
                // A urlTime that parses to 0 counts as failure, and nothing is stored.
                if (NumberParser.parseLong(urlTime) == 0) {
                    notifyFailure(callback);
                    return;
                }
                CatPreferences.saveString(context, "com_peltebex_luckycat_request_url_time", urlTime);
                // elapsedRealtime counts milliseconds since boot, so this reading does not move
                // when the wall clock is changed.
                CatPreferences.saveString(context, "com_peltebex_luckycat_request_system_up_time", currentTime + "");
                notifySuccess(callback);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                LogHelper.error("code>>" + code + msg);
                notifyFailure(callback);
            }
        });
    }

    private void notifyFailure(PositionCache.PositionCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure();
    }

    /**
     * Clears both flags so the next register queues a new sync.
     */
    private void resetFlags() {
        loaded.set(false);
        loading.set(false);
    }

    private void notifySuccess(PositionCache.PositionCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess();
    }

    private void notifyAllStarted() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, LifecycleCallback> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            notifyStarted(entry.getValue());
        }
    }

    /**
     * Treats the stored value as seconds; for example "300" becomes 300000 milliseconds.
     */
    public static long getCacheTimeMillis(Context context) {
        return (NumberParser.parseLong(CatPreferences.getCacheString(context, "com_peltebex_luckycat_time_position_cache"))) * 1000L;
    }

    /**
     * Uses the simple class name and returns "" only for null; for an anonymous class the simple
     * name is empty, so the key is "_" plus the hash code.
     */
    public static String buildKey(LifecycleCallback object) {
        if (CommonUtil.isNull(object)) {
            return "";
        }
        return object.getClass().getSimpleName() + "_" + object.hashCode();
    }

    private void notifyAllRefreshed() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, LifecycleCallback> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            notifyRefreshed(entry.getValue());
        }
    }

    /**
     * Last stage of the sync chain. Login success marks the cache loaded and reports success to
     * every listener, while login failure or a null context clears the flags and reports failure.
     */
    private void ensureLoggedIn(Context context) {
        if (CommonUtil.isNull(context)) {
            resetFlags();
            notifyAllFinished();
            return;
        }
        LoginFlow.ensureLogin(context, new LoginFlow.LoginCallback() {
            @Override
            public void onSuccess() {
                loaded.set(true);
                notifyAllRefreshed();
            }

            @Override
            public void onFailure() {
                resetFlags();
                notifyAllFinished();
            }
        });
    }

    /**
     * Calls only onExecute, with neither onEnd nor onStart after it.
     */
    private void notifyStarted(LifecycleCallback listener) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        listener.onExecute();
    }

    private void notifyAllFinished() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, LifecycleCallback> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            notifyFinished(entry.getValue());
        }
    }

    /**
     * Requests the network position and stores province, city, the server's cache time and the
     * request time. No listener is notified on any path, and a null context does nothing.
     */
    private void refreshPosition(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Captured before the request, so the saved last-request time is when the request was
        // sent, not when the reply came.
        final long currentTime = System.currentTimeMillis();
        long cacheTime = getCacheTimeMillis(context);
        // If this value or the cache time is not positive, the check below is skipped and the
        // request always goes out.
        long lastRequestTime = NumberParser.parseLong(CatPreferences.getCacheString(context, "com_peltebex_luckycat_time_last_net_position_cache"));
        // skip the request while the cached position is still fresh
        if (cacheTime > 0 && lastRequestTime > 0) {
            if (Math.abs(currentTime - cacheTime) < lastRequestTime) {
                return;
            }
        }
        ConfigApi.getInstance().fetchAppConfigAlt(context.hashCode(), new ResponseCallback<ServerCloudControl, AppConfig>() {
            @Override
            public void onSuccess(AppConfig object, ServerCloudControl serverResponse, Response response) {
                if (CommonUtil.isNull(context) || CommonUtil.isNull(object)) {
                    return;
                }
                LocationHelper.saveLocation(context, LocationHelper.TYPE_NET, object.getProvince(), object.getCity(), "", "");
                // Stored as the server sent it and read back through getCacheTimeMillis.
                CatPreferences.saveString(context, "com_peltebex_luckycat_time_position_cache", object.getCacheTime());
                CatPreferences.saveString(context, "com_peltebex_luckycat_time_last_net_position_cache", currentTime + "");
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                // Failure is only logged; the previously stored location and times stay.
                LogHelper.error("code>>" + code + msg);
            }
        });
    }

    /**
     * Success signal: onExecute followed by onEnd.
     */
    private void notifyRefreshed(LifecycleCallback listener) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        listener.onExecute();
        listener.onEnd();
    }

    /**
     * Failure signal: onExecute followed by onStart. register also uses it when a listener cannot
     * be stored.
     */
    private void notifyFinished(LifecycleCallback listener) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        listener.onExecute();
        listener.onStart();
    }

    /**
     * Runs both requests without touching flags or listeners.
     */
    public void startSync(Context context) {
        syncUrlTime(context, null);
        refreshPosition(context);
    }

    /**
     * Needs an application context. Without one, or with an empty key, the listener gets the
     * failure calls and is not stored.
     */
    public void register(LifecycleCallback listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            notifyFinished(listener);
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ConcurrentHashMap<>();
        }
        String key = buildKey(listener);
        if (CommonUtil.isEmptyString(key)) {
            notifyFinished(listener);
            return;
        }
        this.listeners.put(key, listener);

        // After a completed sync every stored listener gets the success calls again, not only the
        // new one.
        if (this.loaded.get()) {
            notifyAllRefreshed();
        }

        // Covers both a sync in flight and one already finished, since success leaves loading set.
        if (this.loading.get()) {
            return;
        }

        // The sync chain runs from the InitCallbackManager success callback, while loading is set
        // right away so later registers do not queue another.
        InitCallbackManager.getInstance().addListener(new InitCallbackManager.Listener() {
            @Override
            public void onSuccess() {
                syncUrlTime(context, new PositionCache.PositionCallback() {
                    @Override
                    public void onSuccess() {
                        ensureLoggedIn(context);
                    }

                    @Override
                    public void onFailure() {
                        resetFlags();
                        notifyAllFinished();
                    }
                });
            }
        });
        this.loading.set(true);
    }

    /**
     * Unlike startSync, clears the flags first so the next register runs the full sync chain
     * again; listeners stay registered.
     */
    public void restartSync(Context context) {
        resetFlags();
        syncUrlTime(context, null);
        refreshPosition(context);
    }

    public void unregister(LifecycleCallback listener) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        String key = buildKey(listener);
        if (CommonUtil.isEmptyString(key)) {
            return;
        }
        this.listeners.remove(key);
    }

    public interface PositionCallback {
        void onSuccess();

        void onFailure();
    }
}
