/*
 * Detects whether an installed tools or demo APK should replace the bundled plugin and builds
 * class loaders over it. checkUseTools, and checkUseDemo when the tools flag is false, read a
 * boolean resource from that package and record its package name and code path in static fields.
 * getDexClassLoader, getApkPath and getPathClassLoader later read those fields, so one of the
 * checks has to run first. Each loader is built only when the other package's signature matches
 * the host app's.
 */
package com.talmetec.sdk.client.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.talmetec.sdk.common.log.ClientLogger;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.util.List;

/**
 * 获取 AdSdkTools 工具包
 */
public class SdkToolsLoader {
    private static final String TAG = "SdkToolsLoader";
    /**
     * Fixed package names of the tools and demo APKs whose boolean resources decide the mode.
     */
    private static String PLUGIN_TOOLS_PACKAGE_NAME = "com.talmetec.sdk.tools";
    private static String DEMO_PACKAGE_NAME = "com.adsdk.demo";
    private static String label;
    /**
     * Set by checkUseTools or checkUseDemo; getDexClassLoader and getApkPath use whichever package
     * was checked last.
     */
    private static String packageCodePath;
    private static String packageName;

    /**
     * Returns true only when the tools package is installed, its is_open_dex_debug bool exists and
     * is true, or, when that bool is false, when checkUseDemo returns true. Any exception, or a
     * missing package or resource, gives false.
     */
    public static boolean checkUseTools(Context context) {
        boolean isReturn = false;

        try {
            Resources resources = SdkToolsLoader.getResources(context, PLUGIN_TOOLS_PACKAGE_NAME);
            if (resources != null) {
                PackageInfo packageInfo = SdkToolsLoader.getPackageInfoByPackageName(context, PLUGIN_TOOLS_PACKAGE_NAME);
                if (null != packageInfo) {
                    packageName = packageInfo.packageName;
                    packageCodePath = packageInfo.applicationInfo.sourceDir;
                    String isUseTools = "is_open_dex_debug";//判断 Tools 包 是否使用插件模式
                    // getIdentifier returns 0 when the resource does not exist, so a tools package
                    // without the bool counts as not in use.
                    int isOpenDexDebugIndex = resources.getIdentifier(isUseTools, "bool", PLUGIN_TOOLS_PACKAGE_NAME);
                    if (isOpenDexDebugIndex > 0) {
                        boolean isLoadPlugin = resources.getBoolean(isOpenDexDebugIndex);
                        if (isLoadPlugin) {//加载 Tools 插件
                            ClientLogger.i(TAG, "run tools ----");
                            isReturn = true;
                        } else {  //加载 Demo 插件
                            isReturn = checkUseDemo(context);
                            ClientLogger.i(TAG, "run demo ----");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ClientLogger.i(TAG, "checkUseTools Exception = " + e.getMessage());
        }

        ClientLogger.i(TAG, "checkUseTools isReturn = " + isReturn);
        return isReturn;
    }


    /**
     * Overwrites packageName and packageCodePath with the demo package as soon as its package info
     * is found, even when the is_run_demo flag later turns out false or missing.
     */
    public static boolean checkUseDemo(Context context) {
        try {
            Resources resources = SdkToolsLoader.getResources(context, DEMO_PACKAGE_NAME);

            if (resources != null) {
                PackageInfo packageInfo = SdkToolsLoader.getPackageInfoByPackageName(context, DEMO_PACKAGE_NAME);

                if (null != packageInfo) {
                    packageName = packageInfo.packageName;
                    packageCodePath = packageInfo.applicationInfo.sourceDir;
                    String runDemo = "is_run_demo";        //判断 Demo 包 是否使用
                    int isRunDemoIndex = resources.getIdentifier(runDemo, "bool", DEMO_PACKAGE_NAME);
                    if (isRunDemoIndex > 0) {
                        return resources.getBoolean(isRunDemoIndex);
                    }
                }
            }
        }catch (Exception e){
            ClientLogger.i(TAG, "checkUseDome Exception = " + e.getMessage());
        }
        return false;
    }


    /**
     * Returns null when the package is not installed or its resources cannot be read, which is how
     * the callers detect absence.
     */
    public static Resources getResources(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Resources localResources = null;
        try {
            localResources = pm.getResourcesForApplication(packageName);
        } catch (Exception localException) {
            localResources = null;
        }
        return localResources;
    }


    /**
     * Turns every lookup failure, including a package that is not installed, into null.
     */
    public static PackageInfo getPackageInfoByPackageName(Context context, String packageName) {
        try {
            return getPackageInfoByPackageName(context, packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfoByPackageName(Context context, String packageName, int getFlag) throws Exception {
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, getFlag);
            return pi;
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * Create ToolsOrDemo DexClassLoader
     *
     * @param context
     * @param dexOutputPath
     * @return DexClassLoader
     */
    public static DexClassLoader getDexClassLoader(Context context, String dexOutputPath) {
        // Returns null when the stored path is not a readable package archive, when its package is
        // not signed like the host, or when building the loader throws.
        DexClassLoader dexClassLoader = null;

        try {
            ClientLogger.i(TAG, "getDexClassLoader -- packageCodePath = "+packageCodePath);
            PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(packageCodePath, 0);
            if (archiveInfo == null || !isSignedLikeHost(context, archiveInfo.packageName)) {
                ClientLogger.i(TAG, "ToolsOrDemo signature mismatch");
                return null;
            }
            // The parent is this class's loader, so classes in the APK resolve shared SDK types to
            // the host's copies.
            dexClassLoader = new DexClassLoader(packageCodePath, dexOutputPath, null, SdkToolsLoader.class.getClassLoader());
            ClientLogger.i(TAG, " ToolsOrDemo dexClassLoader get success ");
        } catch (Exception e) {
            e.printStackTrace();
            ClientLogger.i(TAG, "ToolsOrDemo dexClassLoader = " + e.getMessage());
        }

        return dexClassLoader;
    }


    public static String getApkPath() {
        return packageCodePath;
    }


    /**
     * 检查本机是否安装 adsdk-tools apk
     *
     * @param context
     */
    public static boolean checkSdkTools(Context context) {

        // Reports whether the tools package is installed by scanning every package the
        // PackageManager lists.
        boolean existToolsApk = false;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (PackageInfo packageInfo : packageInfos) {
            // Writes the static packageName on every iteration, so after the scan it holds the
            // tools package when found and otherwise the last package listed. getPathClassLoader
            // later reads it.
            packageName = packageInfo.packageName;

            if (packageName.equals(PLUGIN_TOOLS_PACKAGE_NAME)) {
                label = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                ClientLogger.i(TAG, "packageName = " + packageName);
                ClientLogger.i(TAG, "label = " + label);
                existToolsApk = true;
                break;
            }
        }

        return existToolsApk;
    }

    public static PathClassLoader getPathClassLoader(Context context) {
        PathClassLoader pathClassLoader = null;

        try {

            // Uses the static packageName, so it loads from whichever package the last check or
            // scan left there.
            if (!isSignedLikeHost(context, packageName)) {
                ClientLogger.i(TAG, "PathClassLoader signature mismatch");
                return null;
            }
            Context mContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            // The class path is the other package's APK, and the host's loader is the parent.
            pathClassLoader = new PathClassLoader(mContext.getPackageResourcePath(), context.getClassLoader());
            ClientLogger.i(TAG, "pathClassLoader get success ");
        } catch (Exception e) {
            e.printStackTrace();
            ClientLogger.i(TAG, "PathClassLoader = " + e.getMessage());
        }

        return pathClassLoader;
    }

    private static boolean isSignedLikeHost(Context context, String pkg) {
        // Passes only when both packages have matching signatures; a null package name fails
        // without querying the PackageManager.
        return pkg != null && context.getPackageManager().checkSignatures(context.getPackageName(), pkg) == PackageManager.SIGNATURE_MATCH;
    }

}
