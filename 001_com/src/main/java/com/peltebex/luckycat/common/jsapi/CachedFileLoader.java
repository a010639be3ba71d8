/*
 * Serves a text resource from the app cache directory and refreshes it from a server url when a
 * stored timestamp shows the cached copy is older than a given span. Both entry points,
 * loadOrDownload and loadAndCache, first read a local source asynchronously (an asset or the cache
 * file) and pass the resulting key to downloadFile. downloadFile either reads the cached file back
 * or starts a download into the cache folder. The last download time lives in a preference keyed
 * by the caller's tag, written by saveLoadRecord and read by isCacheExpired. Methods that touch
 * the cache or the preference lock on the class, and results reach the caller through
 * LoadCallback.
 */
package com.peltebex.luckycat.common.jsapi;

import android.content.Context;

import com.gx.easttv.core_framework.net.okhttpserver.DownloadManager;
import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadListener;
import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadTask;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.Progress;
import com.gx.easttv.core_framework.net.okhttputils.request.GetRequest;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.AssetReader;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.ThreadManager;

import java.io.File;

/**
 * 文件缓存内容管理类
 */
public final class CachedFileLoader {
    /**
     * Receives results. onLoaded gets the download listener tag as soon as a download starts.
     * onLoadedDetail gets the final outcome: the local path, or the local key in both url slots
     * when no file was read.
     */
    public interface LoadCallback {
        void onLoaded(String realUrl);

        void onLoadedDetail(String realUrl, String serverUrl, String localUrl);
    }

    public interface PairCallback<T, Q> {
        void accept(T t, Q q);
    }

    /**
     * Removes the download task registered under realUrl from the download manager and returns it.
     * A blank url, or an exception from the manager, yields null.
     */
    public static synchronized DownloadTask findTask(String realUrl) {
        try {
            if (CommonUtil.isBlank(realUrl)) {
                return null;
            }
            return DownloadManager.getInstance().removeTask(realUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the cache folder path, creating the app cache directory and the named subfolder when
     * they are missing. An empty name yields the cache root itself, and a null context yields an
     * empty string. Example: name "js" gives <cacheDir>/js.
     */
    private static String getCacheDirPath(Context context, String cacheDirName) {
        if (CommonUtil.isEmpty(context)) {
            return "";
        }
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String cachePath = cacheDir.getPath();
        if (!CommonUtil.isEmpty(cacheDirName)) {
            cachePath += File.separator + cacheDirName;
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return cachePath;
    }

    /**
     * 保存资源加载拟合信息
     */
    public static synchronized void saveLoadRecord(Context context, String tag, String value) {
        // Stores the value under the tag in the same preference group that isCacheExpired reads.
        // The saver and the checker must use the same tag for a save to affect expiry.
        CatPreferences.putString(context, "com_peltebex_luckycat_file_content_load_fit", tag, value);
    }

    /**
     * 直接加载本地assets下的资产文件，同时加载网络文件，保存到缓存中
     */
    public static synchronized void loadOrDownload(Context context, String cacheDirName, String cacheFileName, String assetsFile, String realUrl, long refreshInterval, String recordVar, LoadCallback callback) {
        // A null context ends the load at once, so onLoadedDetail receives nulls and nothing is
        // read.
        if (CommonUtil.isEmpty(context)) {
            notifyResult(null, null, callback);
            return;
        }
        // The asset read runs asynchronously. The value it passes back becomes the key reported as
        // serverUrl, and downloadFile is entered from that callback, taking the class lock again.
        AssetReader.readAssetAsync(context, assetsFile, new AssetReader.ReadCallback() {
            @Override
            public void onResult(String assetsKey) {
                final String fileKey = assetsKey;
                downloadFile(context, fileKey, cacheDirName, cacheFileName, realUrl, refreshInterval, recordVar, callback);
            }
        });
    }

    /**
     * Forwards a value to onLoaded. It is used only for the listener tag right after a download
     * starts.
     */
    private static void notifySuccess(LoadCallback callback, String localUrl) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onLoaded(localUrl);
    }

    /**
     * 判断文件是否过期
     */
    public static boolean isCacheExpired(Context context, String cacheDirName, String cacheFileName, long cacheExpireSpanMs, String globalTag) {
        // Locks on the class like the synchronized methods, so the check cannot interleave with a
        // save or a download decision made under the same lock.
        synchronized (CachedFileLoader.class) {
            // A null context counts as not expired.
            if (CommonUtil.isEmpty(context)) {
                return false;
            }
            String cachePath = getCacheDirPath(context, cacheDirName);
            String cacheFilePath = cachePath + File.separator + cacheFileName;
            // A cache file path that FileCacheUtils rejects counts as expired, which forces a
            // download whatever the stored time is.
            if (!FileCacheUtils.isValidPath(cacheFilePath)) {
                return true;
            }
            long lastContentLoadTime = NumberParser.parseLong(CatPreferences.getString(context, "com_peltebex_luckycat_file_content_load_fit", globalTag, ""));
            // The cache is expired when the stored time is more than the span away in either
            // direction, so Math.abs also treats a future time as old once it is past the span.
            // Example: with span 3600000, a save 1800000 ms ago gives 1800000 ≤ 3600000, not
            // expired; a save two hours ago gives 7200000, expired.
            if (Math.abs(System.currentTimeMillis() - lastContentLoadTime) <= cacheExpireSpanMs) {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns the full path of the cache file inside the folder from getCacheDirPath, creating the
     * folder if needed. It returns null only for a null context.
     */
    private static synchronized String getCacheFilePath(Context context, String cacheDirName, String cacheFileName) {
        if (CommonUtil.isEmpty(context)) {
            return null;
        }
        String cachePath = getCacheDirPath(context, cacheDirName);
        return cachePath + File.separator + cacheFileName;
    }

    /**
     * 读取本地文件，缓存过期时从realUrl下载文件到缓存目录
     *
     * @param cacheDirName    缓存目录名称
     * @param cacheFileName   缓存文件名称
     * @param assetsFile      本地文件，为空时使用缓存文件路径
     * @param realUrl         缓存文件在服务器的下载路径
     * @param cacheExpireSpan 缓存过期时间间隔
     * @param globalTag       全局拟合标记
     */
    public static synchronized void loadAndCache(Context context, String cacheDirName, String cacheFileName, String assetsFile, String realUrl, long cacheExpireSpan, String globalTag, LoadCallback callback) {
        // Same null-context handling as loadOrDownload: the callback gets nulls and nothing is
        // read.
        if (CommonUtil.isEmpty(context)) {
            notifyResult(null, null, callback);
            return;
        }
        // Without an asset name, the cached file itself is the local source, so its path becomes
        // the key reported as serverUrl.
        final String assetsKey = CommonUtil.isBlank(assetsFile) ? getCacheFilePath(context, cacheDirName, cacheFileName) : assetsFile;
        FileCacheUtils.readFileAsync(assetsKey, new FileCacheUtils.Callback2() {
            @Override
            public void onResult(String path) {
                // downloadFile receives the path the reader hands back, not assetsKey.
                downloadFile(context, path, cacheDirName, cacheFileName, realUrl, cacheExpireSpan, globalTag, callback);
            }
        });
    }

    //结果回调
    private static void notifyResult(final String assetsKey, String localUrl, LoadCallback callback) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        // onLoadedDetail gets (realUrl, serverUrl, localUrl). With a local path, the path fills
        // the first and third slots; otherwise the key fills the first two. Example: key a.js and
        // path /cache/a.js give (/cache/a.js, a.js, /cache/a.js); no path gives (a.js, a.js, the
        // empty path).
        if (!CommonUtil.isEmpty(localUrl)) {
            callback.onLoadedDetail(localUrl, assetsKey, localUrl);
        } else {
            callback.onLoadedDetail(assetsKey, assetsKey, localUrl);
        }
    }

    /**
     * Reads the file at cacheFilePath asynchronously, then reports the result. The flag separates
     * fresh downloads (true) from cached copies (false).
     */
    private static void postCallbackAfterFetch(final String cacheFilePath, final String assetsKey, final boolean isNeedCacheSymbol, final String globalTag, final LoadCallback callback) {
        FileCacheUtils.readFileAsync(cacheFilePath, new FileCacheUtils.Callback2() {
            @Override
            public void onResult(final String path) {
                // Saving and reporting are posted to the background handler, so the LoadCallback
                // result methods run on that handler's thread.
                ThreadManager.getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The timestamp is saved only after a real download produced content, so
                        // serving a cached copy never extends the expiry window.
                        if (isNeedCacheSymbol && !CommonUtil.isBlank(path)) {
                            saveLoadRecord(CommonUtils.getAppContext(), globalTag, System.currentTimeMillis() + "");
                        }
                        notifyResult(assetsKey, path, callback);
                    }
                });
            }
        });
    }

    /**
     * Chooses between cache and network. A fresh cache is read back without updating the
     * timestamp. An expired one is downloaded into the cache folder under cacheFileName, and the
     * outcome is reported through postCallbackAfterFetch or notifyResult.
     */
    private static synchronized void downloadFile(final Context context, final String assetsKey, String cacheDirName, String cacheFileName, final String realUrl, long cacheExpireSpan, final String globalTag, final LoadCallback callback) {
        if (CommonUtil.isEmpty(context)) {
            notifyResult(assetsKey, null, callback);
            return;
        }
        // The folder path is the download target below; computing it also creates the folder.
        String cacheFileDir = getCacheDirPath(context, cacheDirName);
        if (!isCacheExpired(context, cacheDirName, cacheFileName, cacheExpireSpan, globalTag)) {
            final String cacheFilePath = getCacheFilePath(context, cacheDirName, cacheFileName);
            postCallbackAfterFetch(cacheFilePath, assetsKey, false, globalTag, callback);
            return;
        }
        GetRequest request = OkHttpUtils.get(realUrl)
                .removeCommonParamKeyList()
                .removeCommonHeaderKeys();
        // Appending the current time keeps listener tags distinct for repeated downloads of the
        // same url. The task is saved under realUrl, and is removed on finish and on error.
        final String tag = realUrl + System.currentTimeMillis();
        // fileName and folder put the download at the same path getCacheFilePath returns, so the
        // next call finds it as the cache file.
        DownloadManager.request(realUrl, request).fileName(cacheFileName).folder(cacheFileDir).save().register(new DownloadListener(tag) {
            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onFinish(File file, Progress progress) {
                DownloadManager.getInstance().removeTask(realUrl);
                // The finished file is read back and reported with the timestamp flag set, which
                // restarts the expiry window.
                postCallbackAfterFetch(file.getAbsolutePath(), assetsKey, true, globalTag, callback);
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onError(Progress progress) {
                DownloadManager.getInstance().removeTask(realUrl);
                // On failure no timestamp is written, so the cache stays expired and the next call
                // downloads again. The callback gets the key in both url slots and no local path.
                notifyResult(assetsKey, null, callback);
            }

            @Override
            public void onRemove(Progress progress) {
            }
        }).start();
        // Runs right after start(), before the download finishes. onLoaded therefore sees the
        // listener tag, and onLoadedDetail follows later from a listener callback.
        notifySuccess(callback, tag);
    }
}
