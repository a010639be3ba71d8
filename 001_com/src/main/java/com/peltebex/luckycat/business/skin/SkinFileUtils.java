/*
 * Unpacks skin archives into the app cache and keeps skin cache bookkeeping in preferences.
 * extractZip walks the archive entries: it creates directory entries directly and writes file
 * entries to paths built by resolveFile. Entries whose canonical path falls outside the
 * destination are skipped in both cases. Afterwards, every .zip left at the top of the destination
 * is extracted there recursively and deleted. Other helpers build and create cache subdirectories,
 * store and read a millisecond timestamp, compare a file hash with a given value, and join a
 * stored base path with a file name.
 */
package com.peltebex.luckycat.business.skin;

import android.content.Context;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.melrivik.core.common.widget.update_app.utils.FileHashUtils;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @description 文件工具类
 */
public class SkinFileUtils {

    /**
     * @description 获取解压后的本地文件，并创建其所在目录
     */
    private static File resolveFile(String destinationDir, String path) {
        // Every segment but the last becomes a nested directory under destinationDir, and the last
        // becomes the file name. For example, "img/bg/a.png" under "/c/skin/common/" gives the
        // parent /c/skin/common/img/bg and the file a.png. "/".split("/") yields no segments, so
        // that case returns destinationDir itself.
        String[] dirs = path.split("/");
        File f = new File(destinationDir);
        if (dirs.length > 0) {
            for (int i = 0; i < dirs.length - 1; i++) {
                String dir = dirs[i];
                try {
                    // This takes the segment's ISO-8859-1 bytes and reads them back as GB2312. If
                    // either conversion throws, the exception is swallowed and the segment is used
                    // unchanged.
                    dir = new String(dir.getBytes("8859_1"), "GB2312");
                } catch (Exception e) {
                }
                f = new File(f, dir);
            }
            File parent = f;
            String subPath = dirs[dirs.length - 1];
            try {
                subPath = new String(subPath.getBytes("8859_1"), "GB2312");
            } catch (Exception e) {
            }
            f = new File(parent, subPath);
            // The check runs before mkdirs, so a rejected entry such as "../x.txt" creates no
            // directories, and extractZip skips the null result.
            if (!isInsideDir(destinationDir, f)) {
                return null;
            }
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        return f;
    }

    private static boolean isInsideDir(String baseDir, File target) {
        try {
            // Canonical paths resolve ".." and symbolic links. The appended separator stops a base
            // of "/c/skin" from accepting "/c/skin2/x". An IOException counts as outside.
            String base = new File(baseDir).getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns an empty string without a context or cache dir and ignores the mkdirs results. For
     * "skin/common/", the result is "<cache>/skin/common/" with the trailing separator kept, which
     * extractZip relies on when it appends entry names to toDir.
     */
    public static String getCacheSubDir(String dir) {
        String cachePath = "";
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return cachePath;
        }
        File f = context.getCacheDir();
        if (CommonUtil.isNull(f)) {
            /* 如果居然为空 */
            return cachePath;
        }
        if (!f.exists()) {
            //文件夹不存在
            f.mkdirs();
        }
        cachePath = f.getPath();
        /* 如果目录为空 */
        if (CommonUtil.isEmptyText(dir)) {
            return cachePath;
        }
        cachePath += File.separator + dir;
        /* 拼接 */
        f = new File(cachePath);
        if (!f.exists()) {
            //文件夹不存在
            f.mkdirs();
        }
        return cachePath;
    }

    public static void recordCacheTime() {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return;
        }
        // getLastCacheTime reads back this same key, with "0" as the default.
        CatPreferences.putString(context,
                "com_peltebex_luckycat_skin_common_last_cache_time",
                String.valueOf(System.currentTimeMillis())
        );
    }

    /**
     * A null file returns at once. Any exception during extraction is swallowed and ends the entry
     * loop, yet the zip deletion and the rescan below still run.
     */
    public static void extractZip(File file, String toDir, boolean needDeleteZip) {
        if (CommonUtil.isNull(file)) {
            return;
        }
        try {
            ZipFile zipFile = new ZipFile(file);

            for (Enumeration<?> entries = zipFile.entries(); entries
                    .hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    // Directory entries are appended directly to toDir, so toDir must end with a
                    // separator. Here the whole path is re-decoded at once rather than one segment
                    // at a time.
                    String path = toDir + entry.getName();
                    path = new String(path.getBytes("8859_1"), "GB2312");
                    File directory = new File(path);
                    if (!isInsideDir(toDir, directory)) {
                        continue;
                    }
                    directory.mkdirs();
                    continue;
                }
                File outputFile = resolveFile(toDir, entry.getName());
                if (outputFile == null) {
                    continue;
                }
                BufferedOutputStream outputStream = new BufferedOutputStream(
                        new FileOutputStream(outputFile));
                BufferedInputStream inputStream = new BufferedInputStream(
                        zipFile.getInputStream(entry));
                int b;
                byte[] buffer = new byte[1024];
                // b is the number of bytes read into the 1024-byte buffer, and only that many
                // bytes are written.
                while ((b = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, b);
                }
                inputStream.close();
                outputStream.close();
            }
            zipFile.close();

        } catch (Exception e) {
        }
        // Deletion happens whether or not the extraction succeeded.
        if (needDeleteZip) {
            //解压完成后，删除该文件
            FileCacheUtils.deleteFile(file);
        }
        // 遍历该文件夹下面的每一个文件，判断是否有zip文件，有则需要继续解压
        File f = new File(toDir);
        // Only the top level of toDir is scanned. Each nested .zip is extracted into toDir itself
        // and deleted, and that call rescans toDir in turn.
        File[] files = f.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File ff : files) {
            if (ff.getAbsolutePath().endsWith(".zip")) {
                extractZip(ff, toDir, true);
            }
        }
    }

    /**
     * @description 比较文件校验值和给定值
     * @value return 比较结果
     */
    public static boolean verifyChecksum(File apkFile, String serverMD5) {
        // If hashing throws, the exception is swallowed and the comparison uses the initial value
        // of localMD5.
        String localMD5 = "";
        try {
            localMD5 = FileHashUtils.getFileHash(apkFile);
        } catch (Exception e) {
        }
        return StringUtils2.isEqual(localMD5, serverMD5);
    }

    public static long getLastCacheTime() {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return 0;
        }
        // Without a stored value, the default "0" is parsed, the same as the no-context result.
        return NumberParser.parseLong(CatPreferences.getString(context,
                "com_peltebex_luckycat_skin_common_last_cache_time",
                "0"));
    }

    public static String getBaseName(String url) {
        if (CommonUtil.isBlank(url)) {
            return "";
        }
        int s = url.lastIndexOf("/");
        int e = url.lastIndexOf(".");
        return url.substring(s + 1, e);
    }

    /**
     * @description 解压并删除文件
     */
    public static void extractZipAndDelete(File zipFile, String extractedDir) {
        extractZip(zipFile, extractedDir, true);
    }

    public static String getCachedSkinPath(String fileName) {
        // Returns null for a blank name or when no base name is stored. A separator is added only
        // when fileName lacks one, so the base "spring" with "config.json" gives
        // "spring/config.json".
        if (CommonUtil.isBlank(fileName) || CommonUtil.isBlank(fileName)) {
            return null;
        }
        String path = CatPreferences.getString(CommonUtils.getAppContext(),
                "com_peltebex_luckycat_skin_cached_zip_file_name",
                "");
        if (CommonUtil.isBlank(path)) {
            return null;
        }
        // 检测是否带有文件分隔符
        String separator = fileName.startsWith(File.separator)
                ? ""
                : File.separator;
        path += (separator + fileName);
        return path;
    }
}
