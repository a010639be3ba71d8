/*
 * Keeps the server's app-level ad switches in shared preferences and hands them to registered
 * listeners. register stores a listener under a key made from its class name and hash code, then
 * starts one fetch unless one is already running. On success applyConfig writes the values to
 * preferences, and every listener receives a config rebuilt from those preferences. On failure
 * both flags are cleared so the next register fetches again, and listeners still receive the
 * preference-based config. The loaded and loading flags are shared across calls and cleared only
 * by resetFlags or reset.
 */
package com.peltebex.luckycat.common.cache;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.network.ConfigApi;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.listener.AppConfigListener;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerCloudControl;

import com.gx.easttv.core_framework.utils.lang.TextUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

public class AppConfigCache {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static AppConfigCache instance;

    /**
     * Keyed by buildKey, so registering the same object again replaces its entry instead of adding
     * a second one.
     */
    private ConcurrentHashMap<String, AppConfigListener> listeners;

    /**
     * Set after a fetch returns a non-null config; while set, register re-sends the stored config
     * to every listener.
     */
    private final AtomicBoolean loaded;

    /**
     * Set once a fetch has started and not cleared on success, so after one successful fetch
     * register starts no new request until resetFlags runs.
     */
    private final AtomicBoolean loading;

    private AppConfigCache() {
        listeners = new ConcurrentHashMap<>();
        loaded = new AtomicBoolean(false);
        loading = new AtomicBoolean(false);
    }

    /**
     * Takes the class lock only while no instance exists yet, and checks again inside the lock so
     * two threads cannot each create one.
     */
    public static AppConfigCache getInstance() {
        if (instance == null) {
            synchronized (AppConfigCache.class) {
                if (instance == null) {
                    instance = new AppConfigCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" only for a null object; otherwise it joins the fully qualified class name and the
     * hash code, so an object of class x.Listener with hash code 42 gets "x.Listener_42".
     */
    public static <T> String buildKey(T object) {
        if (CommonUtil.isNull(object)) {
            return "";
        }
        return object.getClass().getName() + "_" + object.hashCode();
    }

    /**
     * Bridges the network callback to AppConfigCallback. A null context fails at once without a
     * request, and only the parsed AppConfig reaches the caller.
     */
    private void loadAppConfig(final Context context, final AppConfigCache.AppConfigCallback<AppConfig> callback) {
        if (CommonUtil.isNull(context)) {
            invokeFailure(callback);
            return;
        }
        ConfigApi.getInstance().fetchOpenScreenConfig(this.hashCode(), new ResponseCallback<ServerCloudControl, AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig, ServerCloudControl serverResponse, Response response) {
                invokeSuccess(callback, appConfig);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                invokeFailure(callback);
            }
        });
    }

    /**
     * Stores ads-open as "1" or "0" and the click limit as given, then notifies every listener. A
     * null result skips the writes but still notifies, so listeners get whatever is already
     * stored.
     */
    private void applyConfig(AppConfig result) {
        if (!CommonUtil.isNull(result)) {
            CatPreferences.saveString(CommonUtils.getAppContext(), "com_peltebex_luckycat_ads_open", result.isAdsOpen() ? "1" : "0");
            CatPreferences.saveString(CommonUtils.getAppContext(), "com_peltebex_luckycat_ads_dsp_click_limit", result.getDspClickLimit());
        }
        notifyAllListeners();
    }

    private boolean isConfigEmpty(AppConfig result) {
        return CommonUtil.isNull(result);
    }

    /**
     * Used when registration cannot proceed; the listener receives null instead of a config.
     */
    private void notifyListenerEmpty(AppConfigListener listener) {
        notifyListener(listener, null);
    }

    /**
     * Reads preferences only. A missing ads-open entry defaults to "1", so with nothing stored the
     * result has ads, mine wallet and home all open and a click limit of "1". The wallet and home
     * switches always copy the ads switch.
     */
    private AppConfig buildConfigFromPrefs() {
        boolean adsOpen = TextUtil.isEqual("1",
                CatPreferences.getString(CommonUtils.getAppContext(), "com_peltebex_luckycat_ads_open", "1"));
        String dspClickLimit = CatPreferences.getString(CommonUtils.getAppContext(), "com_peltebex_luckycat_ads_dsp_click_limit", "1");
        AppConfig result = new AppConfig();
        result.setAdsOpen(adsOpen);
        result.setDspClickLimit(dspClickLimit);
        result.setMineWalletOpen(adsOpen);
        result.setHomeOpen(adsOpen);
        return result;
    }

    private void notifyAllListeners() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, AppConfigListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            // Each listener gets its own freshly read AppConfig rather than a shared object.
            notifyListener(entry.getValue(), buildConfigFromPrefs());
        }
    }

    private void notifyListener(AppConfigListener listener, AppConfig result) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        listener.onConfig(result);
    }

    private static void invokeFailure(AppConfigCache.AppConfigCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure();
    }

    private static <T> void invokeSuccess(AppConfigCache.AppConfigCallback<T> callback, T result) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(result);
    }

    /**
     * Removes under the same key register built, so it finds the listener only if its hash code
     * has not changed since registration.
     */
    public void unregister(AppConfigListener listener) {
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
     * Needs an application context. Without one, or with an empty key, the listener is told null
     * at once and is not stored.
     */
    public void register(final AppConfigListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            notifyListenerEmpty(listener);
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ConcurrentHashMap<>();
        }
        String key = buildKey(listener);
        if (CommonUtil.isEmptyString(key)) {
            notifyListenerEmpty(listener);
            return;
        }
        this.listeners.put(key, listener);
        // After a successful fetch every listener is notified again, not only the new one.
        if (this.loaded.get()) {
            notifyAllListeners();
        }
        // A fetch is in flight or has already succeeded, since success leaves this flag set;
        // either way no second request starts.
        if (this.loading.get()) {
            return;
        }
        loadAppConfig(context, new AppConfigCache.AppConfigCallback<AppConfig>() {
            @Override
            public void onFailure() {
                // Clearing both flags lets a later register retry, while listeners still get the
                // stored or default config.
                resetFlags();
                notifyAllListeners();
            }

            @Override
            public void onSuccess(AppConfig result) {
                // A null config is handled exactly like a network failure.
                if (isConfigEmpty(result)) {
                    onFailure();
                    return;
                }
                loaded.set(true);
                applyConfig(result);
            }
        });
        this.loading.set(true);
    }

    /**
     * Reads the stored value on each call; with nothing stored it reports true because the default
     * is "1".
     */
    public boolean isAdsOpen() {
        return TextUtil.isEqual("1",
                CatPreferences.getString(CommonUtils.getAppContext(), "com_peltebex_luckycat_ads_open", "1"));
    }

    public String getDspClickLimit() {
        // Unlike buildConfigFromPrefs, a missing value comes back as "" rather than "1".
        return CatPreferences.getString(CommonUtils.getAppContext(), "com_peltebex_luckycat_ads_dsp_click_limit", "");
    }

    /**
     * Stored preferences are kept, so the next register fetches again while isAdsOpen keeps
     * returning the last saved value.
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

    public interface AppConfigCallback<T> {
        void onFailure();

        void onSuccess(T result);
    }
}
