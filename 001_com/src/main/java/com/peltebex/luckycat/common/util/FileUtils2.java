/*
 * Static helpers for files on device storage: flag queries, folder sizing, text read and write,
 * recursive delete and zip extraction. The size methods build on each other: getCacheSize and
 * getImageCacheFolderSize both sum through the recursive getFolderSize, and
 * getFormattedImageCacheSize passes the byte count to formatSize for a one-decimal label. unzip
 * checks each entry through resolveEntryFile before creating that entry's file or folder, and
 * readFileText delegates to readStreamText. No state is shared between calls.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils2 {

    /**
     * 获取缓存大小
     */
    /**
     * The file's flags: whether it exists, is a plain file, can be read and can be written.
     */
    public static boolean[] getFileStatus(File file) {
        // A null file reports all four flags false instead of throwing.
        if (file == null) {
            return new boolean[]{false, false, false, false};
        }
        return new boolean[]{file.exists(), file.isFile(), file.canRead(), file.canWrite()};
    }

    public static long getCacheSize(Context context) throws Exception {
        // The external cache is added only while the external storage state is MEDIA_MOUNTED;
        // otherwise only the internal cache directory counts.
        long cacheSize = getFolderSize(context.getCacheDir().getAbsoluteFile()) + (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? getFolderSize(context.getExternalCacheDir()) : 0);
        return cacheSize;
    }

    public static String formatSize(double cacheSize) {
        // Each step divides by 1024 and stops at the first unit below 1. So 1536 gives 1.5 and
        // returns "1.5K", while 512 stays in bytes as "512.0B" because the double is concatenated
        // as is.
        double kiloByte = cacheSize / 1024;
        if (kiloByte < 1) {
            return cacheSize + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the decimal as printed, and HALF_UP then rounds
            // to one place, so 1.25 becomes 1.3.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    /**
     * 读取文件文本
     */
    public static String readFileText(File file) throws IOException {
        String result = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            result = readStreamText(input);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        return result;
    }

    /**
     * 读取流文件
     */
    public static String readStreamText(InputStream input) throws IOException {
        // Each line gets a CRLF appended, so non-empty input always ends with "\r\n" and its
        // original line endings are normalised. Bytes are decoded with the platform default
        // charset.
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\r\n");
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return buffer.toString();
    }

    /**
     * 写文件文本
     */
    public static void writeFileText(File file, String text) throws IOException {
        DataOutputStream out = null;
        try {
            // Opening without append truncates an existing file; the text is encoded with the
            // platform default charset.
            out = new DataOutputStream(new FileOutputStream(file));
            out.write(text.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * With isChild true, the top directory itself survives and only its contents are removed.
     * Every nested entry is passed false, so it is deleted after its own children. A plain file
     * passed with true is left alone.
     */
    public static void deleteRecursively(File file, boolean isChild) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory can't be listed, and then nothing is
            // deleted, including the directory itself.
            if (files == null) {
                return;
            }
            for (File child : files) {
                deleteRecursively(child, false);
            }
        }
        if (!isChild) {
            file.delete();
        }
    }

    /**
     * 解压缩
     */
    public static void unzip(String inputFile, String outputDir) throws IOException {
        File folder = new File(outputDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(inputFile));
        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Every entry path goes through resolveEntryFile, which throws for names that
                // escape outputDir, such as "../x", so extraction stops at that entry.
                File folder2 = resolveEntryFile(folder, outputDir, szName);
                folder2.mkdirs();
            } else {
                File file = resolveEntryFile(folder, outputDir, szName);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // Copies until read returns 0 or -1. The zip stream's read ends at the end of the
                // current entry, so the next getNextEntry moves on.
                while ((len = inZip.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    private static File resolveEntryFile(File folder, String outputDir, String entryName) throws IOException {
        File file = new File(outputDir + File.separator + entryName);
        String basePath = folder.getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        // The trailing separator stops a sibling with a shared prefix from passing: with base
        // /data/out, /data/out2/x fails while /data/out/x passes.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }


    /**
     * 计算图片缓存数据大小
     */
    public static String getFormattedImageCacheSize(Context context) throws Exception {
        // Only the image_manager_disk_cache subfolder of the internal cache is measured, and
        // formatSize receives the count widened to double.
        long cacheSize = getImageCacheFolderSize(context.getCacheDir().getAbsoluteFile());
        return formatSize(cacheSize + 0);
    }

    public static void deleteFile(File folder) {
        deleteRecursively(folder, false);
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // An unlistable folder or a plain file gives a null array, and the resulting exception
            // is caught. Such input counts as 0, and a failure partway returns the sum so far.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取图片文件夹大小
     */
    public static long getImageCacheFolderSize(File file) {
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Only direct children are searched, and the first one with that exact name is
                // measured; no match or a listing failure gives 0.
                if (fileList[i].getName().equals("image_manager_disk_cache")) {
                    return getFolderSize(fileList[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
