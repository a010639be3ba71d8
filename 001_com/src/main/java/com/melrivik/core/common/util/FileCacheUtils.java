/*
 * Resolves and prepares cache locations on the device, and reads cached text files off the calling
 * thread. getCacheFile builds on getCachePath, which delegates to getCacheDirPath to choose
 * external or internal cache storage and create missing directories; an empty path from there
 * makes getCacheFile throw. isValidFile and isValidPath apply the same test for a usable entry,
 * and readFileAsync uses isValidPath to decide whether to read at all. Every public method except
 * readFileAsync is synchronized on the class, so those calls run one at a time.
 */
package com.melrivik.core.common.util;

import android.content.Context;
import android.os.Environment;

import com.gx.easttv.core_framework.utils.FileUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件缓存工具类
 */
public class FileCacheUtils extends FileUtils {

    /**
     * 获取缓存文件
     *
     * @param fileName   文件名
     * @param clearCache 为false时删除已存在的同名文件
     * @return 缓存文件
     */
    public synchronized static File getCacheFile(Context context, String fileName, boolean clearCache) throws Exception {
        // Passes a null subPath, so the file sits directly in the cache root.
        return getCacheFile(context, null, fileName, clearCache);
    }

    /**
     * 获取缓存文件
     *
     * @param fileName   文件名
     * @param subPath    缓存目录
     * @param clearCache 为false时删除已存在的同名文件
     * @return 缓存文件
     */
    public synchronized static File getCacheFile(Context context, String subPath, String fileName, boolean clearCache) throws Exception {
        // An empty string here means neither an external nor an internal cache directory could be
        // obtained, and that case ends in the exception at the bottom.
        String cachePath = getCachePath(context);
        if (!StringUtils2.isEmpty(cachePath)) {
            // 创建子目录
            if (!CommonUtil.isEmptyString(subPath)) {
                // mkdirs below also creates intermediate folders, so a nested subPath such as
                // "a/b" works.
                cachePath += File.separator + subPath;
            }
            File dir = new File(cachePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(cachePath, fileName);
            // With clearCache false, an existing readable non-empty file or a directory of that
            // name is deleted so the caller starts fresh. An existing zero-length file is left in
            // place because isValidFile rejects it. With true, the existing file is kept.
            if (!clearCache) {
                if (isValidFile(file)) {
                    file.delete();
                }
            }
            return file;
        }
        throw new Exception("The sd card is not available");
    }

    /**
     * 获取缓存路径
     */
    public synchronized static String getCachePath(Context context) {
        return getCacheDirPath(context, null);
    }

    /**
     * 判断文件是否可用
     *
     * @param file 文件
     */
    public synchronized static boolean isValidFile(File file) {
        // A directory counts as valid whatever its contents, while a regular file needs at least
        // one byte: an existing readable 0-byte file returns false.
        if (file != null && file.exists() && file.canRead() && (file.isDirectory() || (file.isFile() && file.length() > 0))) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否可用
     *
     * @param path 路径
     */
    public synchronized static boolean isValidPath(String path) {
        // Same test as isValidFile, applied to a path; an empty path returns false without
        // touching the file system.
        if (!StringUtils2.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.canRead() && (file.isDirectory() || file.isFile() && file.length() > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取缓存路径
     *
     * @param subFolder 二级子目录
     */
    public synchronized static String getCacheDirPath(Context context, String subFolder) {
        File cachedir = null;
        // External cache is tried when storage is mounted, or when the primary external storage is
        // not removable even if it is not reported as mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            try {
                // Exceptions from getExternalCacheDir are swallowed and handled like a null
                // result, which falls back to the internal cache below.
                cachedir = context.getExternalCacheDir();
            } catch (Exception e) {
            }
            if (cachedir == null || !cachedir.exists()) {
                cachedir = context.getCacheDir();
            }
        } else {
            cachedir = context.getCacheDir();
        }

        // Callers treat "" as no cache available, as getCacheFile does.
        if (cachedir == null) {
            return "";
        }

        // 父目录
        if (!cachedir.exists()) {
            cachedir.mkdirs();
        }
        String cachePath = cachedir.getPath();
        // 二级子目录
        if (!CommonUtil.isEmptyString(subFolder)) {
            cachePath = cachePath + File.separator + subFolder;
            File splitPathDir = new File(cachePath);
            if (!splitPathDir.exists()) {
                splitPathDir.mkdirs();
            }
        }
        return cachePath;
    }


    /**
     * Receives the text read by readFileAsync, or "" when the path was blank or invalid.
     */
    public interface Callback2 {
        void onResult(String data);
    }

    private static void notifyCallback(Callback2 callback, String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Copies in 4 KB chunks until read returns -1, then flushes and closes both streams, so
     * neither may be used afterwards.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        while (-1 != (count = input.read(buffer))) {
            output.write(buffer, 0, count);
        }
        output.flush();
        input.close();
        output.close();
    }


    public static void readFileAsync(final String path, final Callback2 callback) {
        // Invalid paths are reported synchronously on the calling thread, before this method
        // returns.
        if (CommonUtil.isBlankString(path) || !isValidPath(path)) {
            notifyCallback(callback, "");
        } else {
            // A fresh single-thread executor is created per call and shut down in the finally
            // block after the callback; otherwise its worker thread would stay alive.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    try {
                        FileInputStream fis = new FileInputStream(path);
                        // Decodes with the platform default charset.
                        InputStreamReader reader = new InputStreamReader(fis);
                        char[] b = new char[1024];
                        int n;
                        while ((n = reader.read(b)) > 0) {
                            sb.append(b, 0, n);
                        }
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on the executor's worker thread, not the caller's. After a read
                        // error it still receives whatever text was read before the failure,
                        // possibly "".
                        if (callback != null) {
                            callback.onResult(sb.toString());
                        }
                        // 这里是异步处理，是需要单独主动关闭Executor
                        try {
                            if (executor != null && !executor.isShutdown()) {
                                executor.shutdown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
