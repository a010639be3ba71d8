/*
 * Wraps ApkInstaller to install and launch apps without throwing, and checks whether a package is
 * both installed and launchable. It also reads labels and archive package names and resolves the
 * directory that downloads are stored in. getDownloadPath keeps the path in a static field and
 * saves it through AdSdkHelper, so the saved value can be returned when external storage is
 * unavailable.
 */
package android.support.shadow.download.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.download.install.ApkInstaller;
import android.text.TextUtils;

import java.io.File;

public class PackageUtils {

    /**
     * 安全安装app
     * 不抛异常
     */
    public static void installApkSafely(Context context, String appPath, String appName) {
        try {
            ApkInstaller.installApkFromPath(context, appPath, appName);
        } catch (Exception ignored) {
        }
    }

    /**
     * 安全打开app
     * 不抛异常
     */
    public static void launchAppSafely(Context context, String packageName) {
        try {
            ApkInstaller.launchApp(context, packageName);
        } catch (Exception ignored) {
        }
    }

    /**
     * 指定apk是否安装并可以启动
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || "none".equals(packageName)) {
            return false;
        }
        boolean isInstalled = ApkInstaller.isPackageInstalled(context, packageName);
        // A package counts only if it is installed and has a launcher intent; an installed package
        // without a launcher activity gives false.
        boolean isLaunched = context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        return isInstalled && isLaunched;
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA).loadLabel(packageManager).toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getArchivePackageName(Context mContext, String apkPath) {
        PackageManager pm = mContext.getPackageManager();
        // Returns "" when the file cannot be parsed as an APK.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null && info.applicationInfo != null) {
            return info.packageName;
        } else {
            return "";
        }
    }

    /**
     * Process-wide cache. It stays empty until external storage has returned a directory at least
     * once.
     */
    private static String downloadPathCache = "";

    public static String getDownloadPath(Context context) {
        if (!TextUtils.isEmpty(downloadPathCache)) {
            return downloadPathCache;
        }
        // getExternalFilesDir returns null when shared storage is unavailable. The fallback is the
        // value saved by an earlier call, or else the default app-specific Download path built
        // from the package name.
        File downloadParentFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadParentFile != null) {
            downloadPathCache = downloadParentFile.getAbsolutePath();
            AdSdkHelper.saveStringValue("app_storage_path", downloadPathCache);
            return downloadPathCache;
        } else {
            return AdSdkHelper.getCachedString("app_storage_path", "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files" + "/Download");
        }

    }
}
