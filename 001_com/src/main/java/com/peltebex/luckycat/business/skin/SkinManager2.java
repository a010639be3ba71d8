/*
 * Decides whether a downloaded skin is shown and tells registered listeners to show or hide. The
 * first registration loads the local skin, hides all listeners, then requests the skin config from
 * the server. The reply picks the current skin, keeping the cached one only if it is valid and
 * matches the last stored id, and either applies the config or downloads again. Validity is
 * checked against cache age and the skin's start and end times, and a failed check wipes the skin
 * directory and the stored end time. Two flags limit the load to one run until reset is called.
 */
package com.peltebex.luckycat.business.skin;

import android.content.Context;
import android.os.Looper;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.bean.SkinConfig;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.serverbean.ServerSkinConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * 皮肤总管理类
 */
public class SkinManager2 {
    private static SkinManager2 instance;

    /**
     * Null means no skin; it is set only in the requestSkin callbacks.
     */
    private Skin currentSkin;
    /**
     * Keyed by keyOf, so registering the same listener twice keeps a single entry.
     */
    private ConcurrentHashMap<String, SkinListener> listeners = new ConcurrentHashMap<>();
    /**
     * Set once the config request finishes, whether it succeeds or fails; later registrations are
     * notified at once.
     */
    private final AtomicBoolean skinLoaded = new AtomicBoolean(false);
    private final AtomicBoolean loading = new AtomicBoolean(false); //防止重复加载

    private SkinManager2() {
    }

    public static SkinManager2 getInstance() {
        if (instance == null) {
            synchronized (SkinManager2.class) {
                if (instance == null) {
                    instance = new SkinManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the key from the class name and hash code. Example: a listener of class a.B with hash
     * 42 gives "a.B_42", and null gives "".
     */
    public static <T> String keyOf(T obj) {
        if (CommonUtil.isNull(obj)) {
            return "";
        }

        return obj.getClass().getName() + "_" + obj.hashCode();
    }

    /**
     * 获取皮肤路径
     */
    public String getSkinPath(String fileName) {
        // Returns null for an empty name or when no cached file exists for it; otherwise returns
        // the common skin directory plus the cached file name.
        if (CommonUtil.isEmpty(fileName)) {
            return null;
        }

        String cachedSkinFileName = SkinFileUtils.getCachedSkinPath(fileName);

        if (CommonUtil.isEmpty(cachedSkinFileName)) {
            return null;
        }

        return SkinManager.getCommonSkinDir() + cachedSkinFileName;
    }

    /**
     * 加载皮肤
     */
    private void requestSkin(final Skin cachedSkin) {
        MainApi.getInstance().fetchSkinConfig(hashCode(), new ResponseCallback<ServerSkinConfig, SkinConfig>() {
            @Override
            public void onSuccess(SkinConfig result, ServerSkinConfig obj, Response response) {
                // Computed before the branches, because isSkinValid can itself clear the cache.
                boolean isCachedSkinValid = isSkinValid(cachedSkin); //本地皮肤文件是不是有效
                //网络配置无效，或不是上次的skinId
                if (CommonUtil.isNull(result) || !result.isShowSkin() || !isLastSkinId(result.getId())) {
                    currentSkin = null;
                } else {
                    // The cached skin is kept only when the server still shows the same skin id
                    // and the local files pass isSkinValid.
                    currentSkin = isCachedSkinValid ? cachedSkin : null;
                }

                // Listeners get onShow whether or not a skin was chosen.
                notifyAllShow();
                skinLoaded.set(true);

                // With no local skin, the config goes through applySkinConfig, which stores the
                // end time and may download. With a local skin, a download happens only when the
                // id changed or the files failed validation.
                if (CommonUtil.isNull(cachedSkin)) {
                    applySkinConfig(result);
                } else {
                    if (!isLastSkinId(result.getId()) || !isCachedSkinValid) {
                        clearSkinCache();
                        downloadSkin(result);
                    }
                }
            }

            @Override
            public void onError(final String msg, String code, Response response, Exception exception) {
                // On failure, the stored end time decides whether the cache is wiped, and the
                // cached skin is used only if it is still valid.
                if (isEndTimeExceeded()) {
                    clearSkinCache();
                }

                currentSkin = isSkinValid(cachedSkin) ? cachedSkin : null;
                notifyAllShow();
                skinLoaded.set(true);
            }
        });
    }

    /**
     * 是否有皮肤
     */
    public boolean hasSkin() {
        return !CommonUtil.isNull(currentSkin);
    }

    /**
     * 获取缓存的皮肤
     */
    public Skin getSkin() {
        return currentSkin;
    }

    private void applySkinConfig(SkinConfig skinConfig) {
        Context context = CommonUtils.getAppContext();

        if (CommonUtil.isNull(context) || CommonUtil.isNull(skinConfig)) {
            return;
        }

        if (!skinConfig.isShowSkin()) {
            clearSkinCache();
            return;
        }

        // Stored before the check so that isEndTimeExceeded reads the new value.
        CatPreferences.putString(context, "com_peltebex_luckycat_SKIN_COMMON_END_TIME", skinConfig.getEndTime());

        if (isEndTimeExceeded()) {
            clearSkinCache();
            return;
        }

        showSkin(skinConfig, true);
    }

    private void showSkin(final SkinConfig skinConfig, final boolean isNeedDownload) {
        if (CommonUtil.isNull(skinConfig)) {
            return;
        }

        // Reloads the local skin. An invalid skin is downloaded only when isNeedDownload is true,
        // and a download passes false, so the reload cannot loop. A valid skin records this
        // config's id as the last cached id.
        SkinManager.loadSkin(new SkinManager.SkinResultCallback() {
            @Override
            public void onSkinLoaded(Skin skin) {
                boolean isValid = isSkinValid(skin);

                if (!isValid && isNeedDownload) {
                    downloadSkin(skinConfig);
                } else {
                    Context context = CommonUtils.getAppContext();
                    CatPreferences.putString(context, "com_peltebex_luckycat_skin_cached_last_id", skinConfig.getId());
                }
            }
        });
    }

    public static long readLongPref(String prefKey) {
        Context context = CommonUtils.getAppContext();
        // A missing key reads as "0".
        String value = CatPreferences.getString(context, prefKey, "0");
        return NumberParser.parseLong(value);
    }

    public static boolean isEndTimeExceeded() {
        Context context = CommonUtils.getAppContext();

        if (CommonUtil.isNull(context)) {
            return true;
        }

        long endTime = readLongPref("com_peltebex_luckycat_SKIN_COMMON_END_TIME");
        // An end time of 0 (unset, or cleared by clearSkinCache) never counts as exceeded.
        // Example: endTime 1000 and now 2000 gives true. A null context also counts as exceeded.
        return System.currentTimeMillis() > endTime && endTime > 0;
    }

    private void downloadSkin(final SkinConfig skinConfig) {
        if (CommonUtil.isNull(skinConfig)) {
            return;
        }

        // Old files are removed before the new download.
        clearSkinCache();
        SkinManager.loadSkinByConfig(skinConfig, new SkinManager.SkinLoadCallback() {

            @Override
            public void onSuccess() {
                // Records the download time that isSkinValid measures cache age from.
                SkinFileUtils.recordCacheTime();
                showSkin(skinConfig, false);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private boolean isSkinValid(Skin skin) {
        if (CommonUtil.isNull(skin)) {
            return false;
        }

        long now = System.currentTimeMillis();
        //验证缓存有效时间
        long skinCacheSeconds = NumberParser.parseLong(skin.getCacheTime());
        long lastCacheTime = SkinFileUtils.getLastCacheTime();
        // cacheTime is in seconds; for example, "3600" makes the skin expire an hour after the
        // last download.
        long cacheExpire = skinCacheSeconds * 1000;

        if (now - lastCacheTime > cacheExpire) {
            clearSkinCache();
            return false;
        }

        //验证开始时间和结束时间是否在有效期内
        long startTime = NumberParser.parseLong(skin.getStartTime());
        long endTime = NumberParser.parseLong(skin.getEndTime());

        // Start and end times are compared directly with currentTimeMillis, so they are read as
        // milliseconds.
        if (now > endTime || now < startTime) {
            clearSkinCache();
            return false;
        }

        return true;
    }

    public void addListener(SkinListener listener) {
        registerListener(listener);
    }

    private void registerListener(SkinListener skinListener) {
        if (CommonUtil.isNull(skinListener)) {
            return;
        }

        if (listeners == null) {
            listeners = new ConcurrentHashMap<>();
        }

        String key = keyOf(skinListener);

        if (CommonUtil.isEmpty(key)) {
            dispatchShow(skinListener);
            return;
        }

        listeners.put(key, skinListener);

        // Already loaded: every registered listener, not only this one, gets onShow.
        if (skinLoaded.get()) {
            notifyAllShow();
            return;
        }

        // A load is running: the new listener is already stored and will be notified when
        // requestSkin finishes.
        if (loading.get()) {
            return;
        }

        SkinManager.loadSkin(new SkinManager.SkinResultCallback() {
            @Override
            public void onSkinLoaded(Skin skin) {
                // Listeners hide their old skin resources before the new config decides what to
                // show.
                notifyAllHide();
                requestSkin(skin);
            }
        });
        // Stays true until reset, so only the first registration starts a load.
        loading.set(true);
    }

    /**
     * 是否是上次的SkinId
     */
    private boolean isLastSkinId(String skinId) {
        Context context = CommonUtils.getAppContext();
        // Compares against the id that showSkin saved after a valid skin was loaded.
        String lastCachedSkinId = CatPreferences.getString(context, "com_peltebex_luckycat_skin_cached_last_id", "");
        return StringUtils2.isEqual(skinId, lastCachedSkinId);
    }

    public void removeListener(SkinListener listener) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }

        String key = keyOf(listener);

        if (CommonUtil.isEmpty(key)) {
            return;
        }

        listeners.remove(key);
    }

    private void dispatchShow(final SkinListener skinListener) {
        if (CommonUtil.isNull(skinListener)) {
            return;
        }

        // Calls the listener directly on the main thread and posts to the main handler otherwise,
        // so onShow always runs on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            skinListener.onShow();

            return;
        }

        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                skinListener.onShow();
            }
        });
    }

    private void dispatchHide(final SkinListener skinListener) {
        if (CommonUtil.isNull(skinListener)) {
            return;
        }

        // Same thread rule as dispatchShow, applied to onHide.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            skinListener.onHide();

            return;
        }

        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                skinListener.onHide();
            }
        });
    }

    private void notifyAllShow() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }

        for (Map.Entry<String, SkinListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }

            dispatchShow(entry.getValue());
        }
    }

    private void notifyAllHide() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }

        for (Map.Entry<String, SkinListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }

            dispatchHide(entry.getValue());
        }
    }

    /**
     * 全部重置
     */
    public void reset() {
        // Clearing both flags lets the next registration load and request the skin again; the
        // current skin and the listeners are kept.
        if (CommonUtil.isNull(loading)) {
            return;
        }

        if (CommonUtil.isNull(skinLoaded)) {
            return;
        }

        loading.set(false);
        skinLoaded.set(false);
    }

    /**
     * 清除皮肤缓存
     */
    private void clearSkinCache() {
        // Deletes the skin files and sets the stored end time to "0", which isEndTimeExceeded
        // treats as having no end time.
        FileCacheUtils.deleteFile(SkinManager.getCommonSkinDir());

        Context context = CommonUtils.getAppContext();
        CatPreferences.putString(context, "com_peltebex_luckycat_SKIN_COMMON_END_TIME", "0");
    }
}
