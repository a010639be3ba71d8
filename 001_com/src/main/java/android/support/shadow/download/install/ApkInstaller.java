/*
 * Installs downloaded APK files through the system installer, launches or checks installed
 * packages, opens links in a browser, and derives MD5-based keys for URLs and files. The Safely
 * wrappers call the throwing methods and swallow any exception. installApkFromPath turns a path
 * into a File for installApkFile, which records the install time and app name through AdSdkHelper
 * after starting the installer. computeFileMd5 streams a file into a digest and formats the result
 * with bytesToHex.
 */
package android.support.shadow.download.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.shadow.AdSdkHelper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.gx.easttv.core_framework.log.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * apk安装者
 */
@SuppressWarnings("unused")
public class ApkInstaller {

    /**
     * 安全安装app
     * 不抛异常
     */
    public static void installApkSafely(Context context, String appPath, String appName) {
        try {
            installApkFromPath(context, appPath, appName);
        } catch (Exception ignored) {
        }
    }

    /**
     * 安全打开app
     * 不抛异常
     */
    public static void launchAppSafely(Context context, String packageName) {
        try {
            launchApp(context, packageName);
        } catch (Exception ignored) {
        }
    }

    /**
     * 启动app
     */
    public static boolean launchApp(Context context, String packageName) {
        // A null context yields false. getLaunchIntentForPackage returns null for packages that
        // are not installed or have no launcher activity, which also yields false.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return false;
        }
        try {
            // Starting an activity from a non-Activity context, such as the Application, needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (!(context instanceof Activity)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(launchIntent);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 安装apk
     */
    public static void installApkFromPath(Context context, String appPath, String appName) {
        installApkFile(context, new File(appPath), appName);
    }

    /**
     * 安装apk
     */
    public static void installApkFile(Context context, File appFile, String appName) {
        // A missing file shows a toast and returns before any intent is built, so no install time
        // or name is recorded.
        if (appFile == null || !appFile.exists()) {
            AdSdkHelper.showToastMessage("安装包不存在");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, AdSdkHelper.getAppContext().getPackageName() + ".fileprovider", appFile);
            intent.setData(contentUri);
        } else {
            intent.setData(Uri.fromFile(appFile));
        }
        context.startActivity(intent);
        // These values are written right after the installer screen is started, not when the
        // installation finishes.
        AdSdkHelper.saveLongValue("install_time", System.currentTimeMillis());
        AdSdkHelper.saveStringValue("install_package", appName);
    }

    /**
     * Opens the URL in the system browser; nothing happens when it is empty or no app can show it.
     */
    public static void openInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }

    /**
     * 判断packageName对应的app是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // exception is logged and reported as false.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e(e);
        }
        return false;
    }

    public static String shortKeyOf(String url) {
        String key = ApkInstaller.computeKey(url);
        if (key == null)
            return null;
        // Keeps characters 8 through 23 of the key, which is 16 characters. The key must be at
        // least 24 characters long or substring throws.
        return key.substring(8, 24);
    }

    public static String computeKey(String url) {
        // A null or empty URL gives null, which shortKeyOf passes on unchanged.
        if (url == null || url.equals("")) {
            return null;
        }
        String hashStr = AdSdkHelper.getMd5Hash(url);
        return hashStr;
    }

    public static String computeFileMd5(File file) {
        // Directories and missing paths give null, and any failure while reading also returns
        // null.
        if (!file.isFile()) {
            return null;
        }
        byte buffer[] = new byte[1024];
        int len = 0;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Reads in 1 KB chunks and feeds only the len bytes actually read into the digest.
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

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int digital = bytes[i] & 0xFF;
            String hexstr = Integer.toHexString(digital);
            // toHexString drops leading zeros, so single-digit values are padded: byte 0x05 gives
            // "5", which is written as "05". This keeps two characters per byte.
            if (hexstr.length() < 2) {
                md5str.append(0);
            }
            md5str.append(hexstr);
        }
        return md5str.toString();
    }
}
