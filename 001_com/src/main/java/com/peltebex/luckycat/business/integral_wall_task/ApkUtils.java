/*
 * Helpers for the APK side of a task. They name a downloaded APK by the MD5 hex of its download
 * URL joined to the package name, and place it in the app's external Downloads folder. They then
 * find, check and delete that file, hand it to the system installer, and start apps by package
 * name or by URL. getApkPath, getApkFile and deleteApk all rebuild the same path from the same URL
 * and package name, so a file is only found again when both inputs match the ones used to name it.
 * Install and launch calls report failure as false instead of throwing, and every package query
 * needs a non-null Context.
 */
package com.peltebex.luckycat.business.integral_wall_task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.shadow.AdSdkHelper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * APK 相关工具类。
 *
 */
public class ApkUtils {

    /**
     * 十六进制字符映射。
     */
    private final static String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * APK 文件后缀。
     */
    public static final String apkExtension = ".apk";

    /**
     * 将字节转为十六进制字符串。
     */
    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so a negative value is first moved into 0..255: -1 becomes 255,
        // then 255/16 = 15 and 255%16 = 15, giving "ff"; 10 gives 0 and 10, so "0a".
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * 获取下载目录。
     *
     * @param context 上下文
     * @return 下载目录路径
     */
    public static String getDownloadDir(Context context) {
        if (context == null) {
            return "";
        }

        // getExternalFilesDir can return null when external storage is unavailable, which is why
        // the result is checked before use.
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir != null) {
            return downloadDir.getAbsolutePath();
        }

        // Fallback path built by hand from the package name; it may not exist, so getApkFile still
        // checks that the file exists before returning it.
        return "/storage/emulated/0/Android/data/" + context.getPackageName()
                + "/files/Download";
    }

    /**
     * 获取 APK 下载路径。
     *
     * @param context     上下文
     * @param downloadUrl 下载地址
     * @param packageName 包名
     * @return APK 文件路径
     */
    public static String getApkPath(Context context, String downloadUrl, String packageName) {
        // All three inputs are required because the file name is derived from the URL and the
        // package name; an empty result makes getApkFile return null.
        if (context == null || TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return "";
        }
        return getDownloadDir(context) + File.separator
                + getApkFileName(downloadUrl, packageName);
    }

    /**
     * 获取文件的 MD5 值。
     *
     * @param file 目标文件
     * @return MD5 字符串
     */
    public static String getFileMd5(File file) {
        // Returns null for a directory or a missing file, and also returns null when opening,
        // reading or hashing throws.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Hashes the file in 1024-byte chunks, so a large APK is never held in memory at once;
            // bytesToHex then turns the 16 digest bytes into 32 lowercase hex characters.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHex(digest.digest());
    }


    public static String getShortMd5(String input) {
        // Null or empty input gives null here because md5 returns null for it.
        String md5 = md5(input);
        if (md5 == null) {
            return null;
        }
        // Keeps 16 of the 32 hex characters, indices 8 through 23.
        return md5.substring(8, 24);
    }


    /**
     * 根据下载地址和包名生成 APK 文件名。
     *
     * @param downloadUrl 下载地址
     * @param packageName 包名
     * @return APK 文件名
     */
    public static String getApkFileName(String downloadUrl, String packageName) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return "";
        }
        // The same URL and package name always give the same name, 32 hex characters plus ".apk",
        // so a later call finds the file written earlier. A different URL for the same package
        // gives a different file.
        return md5(downloadUrl + packageName) + apkExtension;
    }

    /**
     * Used by md5; every byte becomes exactly two characters through byteToHex, so a 16-byte
     * digest always gives 32 characters.
     */
    private static String bytesToHexStr(byte[] bytes) {
        String md5Str = null;
        StringBuffer stringBuffer = new StringBuffer();
        String temp;

        for (int i = 0; i < bytes.length; i++) {
            temp = byteToHex(bytes[i]);
            stringBuffer.append(temp);
        }
        md5Str = stringBuffer.toString();
        return md5Str;
    }

    /**
     * 启动系统安装页安装 APK。
     *
     * @param context 上下文
     * @param file    APK 文件
     */
    public static boolean installApk(Context context, File file) {
        if (context == null) {
            return false;
        }
        // A missing file is reported to the user with a toast, while a null context returns false
        // with no message, since no toast can be shown without it.
        if (file == null || !file.exists()) {
            ToastUtils.showToast(context, "安装包不存在");
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            // NEW_TASK lets a non-Activity context start the installer screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkUri = FileProvider.getUriForFile(context, AdSdkHelper.getAppContext().getPackageName() + ".fileprovider", file);
            } else {
                apkUri = Uri.fromFile(file);
            }

            intent.setData(apkUri);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, including no activity that can handle the intent, is logged and ends as
            // false.
            LogHelper.logError(e);
        }
        return false;
    }

    /**
     * 判断应用是否可启动。
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true 表示可启动
     */
    public static boolean isAppLaunchable(Context context, String packageName) {
        // The literal "none" is treated the same as an empty package name.
        if (context == null || TextUtils.isEmpty(packageName) || "none".equals(packageName)) {
            return false;
        }

        boolean installed = isPackageInstalled(context, packageName);
        // Both checks must pass, so an installed package with no launcher activity does not count
        // as launchable.
        boolean launchable = context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        return installed && launchable;
    }

    /**
     * 获取应用名称。
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用名称
     */
    public static String getAppLabel(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // A package that is not installed makes getApplicationInfo throw, which ends as an
            // empty label.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String string) {

        // Null or empty input gives null rather than a hash; getApkFileName checks for emptiness
        // before it calls here.
        if (TextUtils.isEmpty(string)) {

            return null;
        }

        byte[] hash;

        try {

            // On success the input is replaced by its 32-character lowercase hex digest from
            // bytesToHexStr.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());

            string = bytesToHexStr(hash);

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

        return string;

    }


    //字节转换为16进制
    private static String bytesToHex(byte[] bytes) {

        StringBuilder sb = new StringBuilder("");
        // Returns null for a null or empty array; otherwise the output has the same form as
        // bytesToHexStr.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a signed byte such as -1 into 255. Integer.toHexString gives
            // single-digit values such as "a" for 10, which the next step pads to "0a".
            int v = bytes[i] & 0xff;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 删除 APK 文件。
     *
     * @param context     上下文
     * @param downloadUrl 下载地址
     * @param packageName 包名
     * @return true 表示删除成功
     */
    public static boolean deleteApk(Context context, String downloadUrl, String packageName) {
        if (context == null || TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        // getApkFile already returns null for a missing file, so false means there was nothing to
        // delete or the delete failed.
        File file = getApkFile(context, downloadUrl, packageName);
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 获取本地 APK 文件。
     *
     * @param context     上下文
     * @param downloadUrl 下载地址
     * @param packageName 包名
     * @return APK 文件对象
     */
    public static File getApkFile(Context context, String downloadUrl, String packageName) {
        String apkPath = getApkPath(context, downloadUrl, packageName);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        File file = new File(apkPath);
        // Null means the expected file is absent; callers treat null as "not downloaded".
        return file.exists() ? file : null;
    }

    /**
     * 从 APK 文件中获取包名。
     *
     * @param context 上下文
     * @param apkPath APK 文件路径
     * @return 包名
     */
    public static String getPackageNameFromApk(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        // Reads the archive without installing it; a corrupt or non-APK file yields null, so the
        // result is an empty string that matches no real package name.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            return packageInfo.packageName;
        }
        return "";
    }

    /**
     * 按文件路径安装 APK 文件。
     *
     * @param context     上下文
     * @param downloadUrl APK 文件路径
     * @param packageName 包名（未使用）
     */
    public static void installApkFile(Context context, String downloadUrl, String packageName) {
        if (context == null) {
            return;
        }

        // The downloadUrl argument is used as a local file path here, not as a URL.
        File file = new File(downloadUrl);
        installApk(context, file);
    }

    /**
     * 根据传递过来的外链，打开其他app，如果应用未未安装，依然会跳转到web页
     */
    public static boolean openUrl(Context context, String url) {
        // Empty inputs and links containing either configured host are not opened here and return
        // false.
        if (!(CommonUtil.isEmpty(context) || CommonUtil.isEmpty(url))
                //不拦截主域名和副域名
                && !StringUtils.contains(url, LuckyCatConstants.HOST_PRIMARY)
                && !StringUtils.contains(url, LuckyCatConstants.HOST_SECONDARY)) {

            if (StringUtils.contains(url, "intent://")) {
                return openIntentUri(context, url);
            }

            try {
                // Whichever app handles ACTION_VIEW for the URI opens it; when none can, the
                // exception is logged and false is returned.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                LogHelper.logDebug("url>>" + url + "\ne>>" + e);
            }
        }
        return false;
    }

    /**
     * 直接打开app
     *
     * @return 无此app, 或者跳转失败, 返回false
     */
    public static boolean launchApp(Context context, String pkgName) {
        boolean openAppSuccess = false;
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        Intent i = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (i != null) {
            try {
                // An Activity context can start the app in its own task; other contexts need
                // NEW_TASK or startActivity throws.
                if (!(context instanceof Activity)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
                openAppSuccess = true;
            } catch (Exception e) {
                // Do nothing, return false
            }
        }
        return openAppSuccess;
    }

    /**
     * 根据包名判断而是是否安装了应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line shows that the package is present.
            pm.getPackageInfo(packageName, 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logError(e);
        }
        return result;
    }

    /**
     * 跳转到由url根据intent的形式，会去尝试调用其他应用，比如去拨号，发短信、开其他app的界面
     */
    private static boolean openIntentUri(Context context, String url) {
        if (!(CommonUtil.isEmpty(context) || CommonUtil.isEmpty(url))) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector limit the parsed Intent
                // to activities that accept links from browsers, so the string cannot aim it at an
                // explicit component.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                LogHelper.logDebug("url>>" + url + "\ne>>" + e);
            }
        }
        return false;
    }
}
