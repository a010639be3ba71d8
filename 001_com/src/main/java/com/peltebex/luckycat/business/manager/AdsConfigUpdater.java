/*
 * Keeps two ad settings from the server cached in preferences, refreshing them on one background
 * scheduler. A caller gets the shared instance and calls start with a period in milliseconds. Each
 * tick runs fetchAdsStyle and then fetchState, and their callbacks write the results. The style is
 * stored as a normalized "1" or "0" flag, while the config string is stored only when it is not
 * blank. The readers at the bottom use defaults "0" and "", so they return a value before any
 * fetch has finished, and stop shuts the scheduler down.
 */
package com.peltebex.luckycat.business.manager;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.network.ConfigApi;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.SdkBootstrap;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import com.gx.easttv.core_framework.utils.lang.StringHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * 广告样式开关本地缓存管理。
 * 定时从服务端拉取广告样式配置并保存到本地。
 */
public class AdsConfigUpdater {
    /** 30分钟（单位：毫秒） */
    public static final long REFRESH_INTERVAL = 30 * 60 * 1000;

    /**
     * Lazily created single instance. The scheduler state it holds is shared by start and stop.
     */
    private static AdsConfigUpdater instance;
    /**
     * The running scheduler. It is null before the first start and after stop, and start shuts
     * down any previous one before replacing it.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Period of the last accepted start call. A later call with the same period returns early and
     * keeps the current schedule instead of restarting it.
     */
    private long lastInterval = 0;

    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized AdsConfigUpdater getInstance() {
        if (instance == null) {
            synchronized (AdsConfigUpdater.class) {
                if (instance == null) {
                    instance = new AdsConfigUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * 启动定时拉取广告样式配置。
     *
     * @param appContext 应用上下文
     * @param interval    拉取间隔（毫秒）
     */
    public void start(final Context appContext, long interval) {
        // An unchanged period or an empty context leaves any current schedule as it is. For
        // example, calling start(ctx, REFRESH_INTERVAL) twice, with 30*60*1000 = 1,800,000 ms,
        // makes the second call a no-op.
        if (interval == lastInterval || CommonUtil.isEmpty(appContext)) {
            return;
        }
        // Recorded before scheduling so that the next call compares against this period.
        lastInterval = interval;

        // Cancels the old schedule, interrupting a running tick, so that two schedulers do not
        // poll side by side after a period change.
        if (!CommonUtil.isEmpty(scheduler) && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The initial delay of 0 makes the first fetch run at once, then every interval ms. The
        // executor has one thread, so a slow tick delays the next one instead of overlapping it.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                fetchAdsStyle(appContext);
                // Both requests are issued on each tick in this order, and neither uses the
                // other's result.
                fetchState();
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    /**
     * 拉取广告样式开关配置。
     */
    private void fetchAdsStyle(Context appContext) {
        // Both callback outcomes write the style flag, so a failed request resets it to "0".
        MainApi.getInstance().fetchAdsConfig(hashCode(), new ResponseCallback<ServerAdsConfig, String>() {
            @Override
            public void onSuccess(String key, ServerAdsConfig bean, Response response) {
                saveStyle(key);
            }

            @Override
            public void onError(String key, String msg, Response response, Exception e) {
                saveStyle("");
            }

            private void saveStyle(String value) {
                // Only an exact "1" enables the style. Anything else, such as a blank string or
                // "2", is stored as "0".
                boolean isEnabled = !CommonUtil.isBlank(value) && "1".equals(value);
                // Writes with the context captured by start. saveAdsConfig and the getters instead
                // read the context from SdkBootstrap.
                CatPreferences.putString(appContext, "com_peltebex_luckycat_ads_style_config", isEnabled ? "1" : "0");
            }
        });
    }
    /**
     * 拉取广告配置。
     */
    private void fetchState() {
        ConfigApi.getInstance().fetchStateAndMsg(hashCode(), new ResponseCallback<ServerStateAndMsg, String>() {
            @Override
            public void onSuccess(String key, ServerStateAndMsg bean, Response response) {
                // The callback's key string is the value that gets stored as the config.
                saveAdsConfig(key);
            }

            // An error leaves the previously cached config untouched.
            @Override
            public void onError(String key, String msg, Response response, Exception e) {

            }
        });
    }
    /**
     * 保存广告配置信息。
     */
    private void saveAdsConfig(String value) {
        final Context context = SdkBootstrap.getAppContext();
        // Without an application context nothing is written, and the old value stays.
        if (CommonUtil.isEmpty(context)) {
            return;
        }
        // Blank values are skipped, so an empty reply cannot wipe an existing config.
        if (!CommonUtil.isBlank(value)) {
            CatPreferences.putString(context, "com_peltebex_luckycat_ads_config", value);
        }
    }

    /** 停止定时更新 */
    public void stop() {
        // Returns early when start never ran or stop already ran, so repeated calls do nothing.
        if (CommonUtil.isEmpty(scheduler)) {
            return;
        }
        if (!scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
        // Dropping the reference lets a later start build a fresh scheduler.
        scheduler = null;
    }

    /** 获取当前缓存的广告样式开关值 */
    public String getAdsStyle() {
        final Context context = SdkBootstrap.getAppContext();
        if (CommonUtil.isEmpty(context)) {
            // The default "0" means the style counts as off until a fetch has stored "1".
            return "0";
        }
        return CatPreferences.getString(context, "com_peltebex_luckycat_ads_style_config", "0");
    }

    /** 广告样式是否启用 */
    public boolean isStyleEnabled() {
        // True only for a stored "1". The default "0" and any other value give false.
        return StringHelper.isEqual("1", getAdsStyle());
    }
    /**
     * Returns the raw string last saved by fetchState. It returns "" when there is no context or
     * nothing has been stored yet.
     */
    public String getAdsConfig(){
        final Context context = SdkBootstrap.getAppContext();
        if (CommonUtil.isEmpty(context)) {
            return "";
        }
        return CatPreferences.getString(context, "com_peltebex_luckycat_ads_config", "");
    }
}
