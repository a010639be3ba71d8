/*
 * Downloads a time-limited skin package and reads its configuration back. loadSkinByConfig checks
 * the config's start and end times; downloadSkin then fetches the archive into the common skin
 * cache dir, extracts and deletes it, and records the archive's base name in preferences. loadSkin
 * later joins that name with config.json under the same dir, reads the file asynchronously, parses
 * it with Gson into ServerSkin and converts it to Skin. The notify helpers ignore a null callback,
 * and loadSkin reports null when the path or content is missing.
 */
package com.peltebex.luckycat.business.skin;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttpserver.OkDownload;
import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadListener;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.Progress;
import com.gx.easttv.core_framework.net.okhttputils.request.GetRequest;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.bean.SkinConfig;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerSkin;

import java.io.File;

/**
 * @description 皮肤管理
 */
public class SkinManager {

    /* 配置文件名 */
    public static final String CONFIG_FILE_NAME = "config.json";
    /* 通用皮肤zip名 */
    private static final String COMMON_ZIP_NAME = "common.zip";
    /* 皮肤缓存文件夹名 */
    private static final String COMMON_SKIN_DIR = "skin/common/";

    /**
     * 获取皮肤缓存路径
     */
    public static String getCommonSkinDir() {
        // Returns "<cache>/skin/common/" with the trailing separator, or an empty string without a
        // context; callers append names directly to it.
        return SkinFileUtils.getCacheSubDir(COMMON_SKIN_DIR);
    }

    interface SkinResultCallback {
        void onSkinLoaded(Skin config);
    }

    interface SkinLoadCallback {
        void onSuccess();

        void onFailure();
    }

    // ==================== 加载皮肤 ====================

    public static void loadSkin(final SkinResultCallback callback) {
        // configPath is relative, for example "spring/config.json", so the file read is
        // "<cache>/skin/common/spring/config.json".
        String configPath = SkinFileUtils.getCachedSkinPath(CONFIG_FILE_NAME);
        if (CommonUtil.isBlank(configPath)) {
            /* 如果配置文件路径为空，则返回 */
            notifySkin(null, callback);
            return;
        }
        FileCacheUtils.readFileAsync(getCommonSkinDir() + configPath, new FileCacheUtils.Callback2() {
            @Override
            public void onResult(String content) {
                LogHelper.e("cxx content>>" + content);
                if (CommonUtil.isBlank(content)) {
                    notifySkin(null, callback);
                    return;
                }
                parseSkin(content, callback);
            }
        });
    }

    /**
     * 解析皮肤
     *
     * @param json     皮肤json字符串
     * @param callback 皮肤回调
     */
    private static void parseSkin(String json, final SkinResultCallback callback) {
        if (CommonUtil.isBlank(json)) {
            notifySkin(null, callback);
            return;
        }
        // The parsed ServerSkin is passed to BeanConverter.toSkin as it is, and that result goes
        // to the callback.
        ServerSkin serverSkin = new Gson().fromJson(json, ServerSkin.class);
        if (CommonUtil.isEmptyText(json)) {
            notifySkin(null, callback);
            return;
        }
        notifySkin(BeanConverter.toSkin(serverSkin), callback);
    }

    /**
     * 回调读取结果
     */
    private static void notifySkin(Skin config, SkinResultCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSkinLoaded(config);
    }

    /**
     * @description 根据SkinConfig 下载皮肤文件
     */
    public static void loadSkinByConfig(SkinConfig skinConfig, SkinLoadCallback callback) {
        // A missing config or blank resUrl fails before any time check or download.
        if (CommonUtil.isNull(skinConfig) || CommonUtil.isBlank(skinConfig.getResUrl())) {
            notifyFailure(callback);
            return;
        }
        // Both bounds are compared as milliseconds with currentTimeMillis and are inclusive. For
        // example, with a start of 1000, an end of 2000 and now at 2500, the whole common skin dir
        // is deleted and failure is reported.
        long startTime = NumberParser.parseLong(skinConfig.getStartTime());
        long endTime = NumberParser.parseLong(skinConfig.getEndTime());
        long now = System.currentTimeMillis();
        if (now < startTime || now > endTime) {
            FileCacheUtils.deleteDir(getCommonSkinDir());
            notifyFailure(callback);
            return;
        }
        downloadSkin(skinConfig.getResUrl(), callback);
    }

    /**
     * 下载并解压皮肤
     */
    private static void downloadSkin(String url, final SkinLoadCallback callback) {
        // The "http" prefix test also admits "https" URLs.
        if (CommonUtil.isBlank(url) || !url.startsWith("http")) {
            notifyFailure(callback);
            return;
        }
        final String zipName = getZipFileName();
        if (CommonUtil.isBlank(zipName)) {
            notifyFailure(callback);
            return;
        }
        // 需要缓存的目录
        final String cachePath = getCommonSkinDir();
        // The base name is taken from the URL before the download but is only stored in onFinish,
        // so a failed download leaves the previous name in preferences.
        final String baseName = SkinFileUtils.getBaseName(url);
        if (CommonUtil.isBlank(cachePath)) {
            notifyFailure(callback);
            return;
        }
        // Common parameters and headers are stripped, so the request goes to the URL as given.
        GetRequest<File> tRequest = (GetRequest<File>) OkHttpUtils.get(url)
                .removeCommonParamKeyList()
                .removeCommonHeaderKeys();
        // The listener tag adds the current time so that each call gets its own tag, while the
        // download task itself is keyed by url.
        final String tag = url + System.currentTimeMillis();
        try {
            OkDownload.request(url, tRequest)
                    .fileName(zipName)
                    .folder(cachePath).save()
                    .register(new DownloadListener(tag) {
                        @Override
                        public void onStart(Progress progress) {
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            LogHelper.e("cxx OkDownload onFinish ");
                            OkDownload.getInstance().removeTask(url);
                            // extractZip swallows its own errors, so success is reported and the
                            // base name stored even if extraction failed partway. The zip and any
                            // nested zips are deleted.
                            SkinFileUtils.extractZipAndDelete(file, cachePath);
                            CatPreferences.putString(CommonUtils.getAppContext(),
                                    "com_peltebex_luckycat_skin_cached_zip_file_name", baseName);
                            notifySuccess(callback);
                        }

                        @Override
                        public void onProgress(Progress progress) {
                        }

                        @Override
                        public void onError(Progress progress) {
                            // 文件下载错误
                            LogHelper.e("cxx OkDownload onError ");
                            OkDownload.getInstance().removeTask(url);
                            // 剔除文件
                            FileCacheUtils.deleteDir(cachePath);
                            notifyFailure(callback);
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }
                    }).start();
        } catch (Exception e) {
            // Failure is also reported when building, registering or starting the download throws.
            notifyFailure(callback);
        }
    }

    /**
     * The name is always "common.zip", so every download uses the same file name in the cache dir.
     */
    private static String getZipFileName() {
        return COMMON_ZIP_NAME;
    }

    private static void notifySuccess(SkinLoadCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess();
    }

    private static void notifyFailure(SkinLoadCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure();
    }
}
