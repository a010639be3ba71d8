/*
 * Decides once, when the singleton is first built, where the ad plugin code comes from, prepares
 * it on disk and hands out an AdPlugin built from it. The constructor either asks SdkToolsLoader
 * for a class loader over an installed tools or demo APK, or runs the release path. The release
 * path is pluginUpdate, then initClassLoader, then copyJarAndReleaseSo and releaseSo, with
 * autoRollbackPlugin taking over when loading fails. That path leaves dexClassLoader, baseAdPlugin
 * and adPlugin filled in for loadAdPlugin, and reload can later swap adPlugin for a newer
 * instance. Paths, versions and the last failure code live in instance fields shared by all these
 * steps, and buildEnvString turns them into report text.
 */
package com.talmetec.sdk.client.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talmetec.sdk.client.SdkConfiguration;
import com.talmetec.sdk.client.config.ClientGlobalConfig;
import com.talmetec.sdk.client.plugin.interfaces.AdPlugin;
import com.talmetec.sdk.client.plugin.interfaces.AdPluginDefaultImpl;
import com.talmetec.sdk.client.report.ReportManager;
import com.talmetec.sdk.client.update.UpdateCallback;
import com.talmetec.sdk.client.update.UpdateManager;
import com.talmetec.sdk.common.log.ClientLogger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能：首次构建 AdPlugin 实例
 */
public class PluginLoader {
    // 全局变量 ---------------------------------------------
    private static final String TAG = "PLG";

    /**
     * The loader reads this public, non-final name each time it loads. The named class must
     * declare a static no-argument getInstance whose result can be cast to AdPlugin.
     */
    public static String PLUGIN_IMPL_CLASS_NAME = "com.talmetec.sdk.facade.AdPluginImpl";
    /**
     * SDK 插件模式
     */
    private boolean SDK_PLUGIN_MODEL = true;


    // 实例变量 ----------------------------------------------

    private static Context sContext;
    /**
     * Static and overwritten by every getInstance call, with null when the one-argument overload
     * is used. reload reads it only when its posted task runs, so it gets the value current at
     * that moment.
     */
    private static SdkConfiguration sdkConfiguration;
    /**
     * Non-null means a loader was built, either over the plugin jar or over the tools APK; isReady
     * and getClassLoader simply expose it.
     */
    private volatile DexClassLoader dexClassLoader;

    /**
     * Starts as homeDir plus the run plugin file name. pluginUpdate points it at a versioned
     * subdirectory, setPath resets it, and getResources adds it as an asset path.
     */
    private String pluginJarPath;
    private File dexOutputDir;
    private String deviceCpuABI;

    private int sdkVersion;
    private int pluginVersion;
    private File homeDir;

    /**
     * Counts consecutive load failures that led to a rollback. initClassLoader only rolls back
     * while this is below 2 and resets it to 0 on success, which keeps rollback and reload from
     * recursing without end.
     */
    private AtomicInteger initClassLoaderFailTimes = new AtomicInteger(0);
    /**
     * Together with initDexClassLoaderCode, holds the outcome of the latest load attempt. A code
     * of 0 with a null throwable means the attempt succeeded, and loadAdPlugin puts both into the
     * default plugin's message.
     */
    private Throwable initDexClassLoaderException = null;
    private int initDexClassLoaderCode = 0;
    /**
     * adPlugin is what callers get and may be replaced by reload, while baseAdPlugin is the
     * instance built by the loader here. adPlugin falls back to baseAdPlugin whenever a reload
     * fails.
     */
    private volatile AdPlugin adPlugin; // 首次初始化后，或回滚后的AdPlugin
    private volatile AdPlugin baseAdPlugin; //原始插件AdPlugin对象
    /**
     * Used as the attempt count both for copying the jar out of assets and for releasing native
     * libraries from it.
     */
    private static int MAX_RETRY_TIMES = 2; //最大重试次数：用于拷贝文件

    // getInstance 模式 ---------------------------------------

    private static class PluginLoaderInner {
        /**
         * Built on the first access to the holder class, which only happens inside getInstance
         * after sContext has been assigned. The constructor depends on that order.
         */
        private static PluginLoader INSTANCE = new PluginLoader();
    }

    public static PluginLoader getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Assigns the statics before touching the holder, because the constructor reads sContext.
     * Later calls still overwrite both statics, but the constructor never runs again.
     */
    public static PluginLoader getInstance(Context context, SdkConfiguration sdkConfiguration) {
        PluginLoader.sContext = context.getApplicationContext();
        PluginLoader.sdkConfiguration = sdkConfiguration;
        return PluginLoaderInner.INSTANCE;
    }

    /**
     * Everything happens here: version and home directory first, then setPath, then either the
     * tools path or the update path. Any failure on these paths shows up later as a null
     * dexClassLoader or a default plugin, not as an exception from getInstance.
     */
    private PluginLoader() {
        if (SDK_PLUGIN_MODEL) {
            sdkVersion = ClientGlobalConfig.getInstance().getSdkVersion();
            homeDir = ClientGlobalConfig.getInstance().getPluginHomeDirWithSdkVersion(sContext);

            setPath();

            // 判断使用“SDK 工具”，还是“外置插件”
            if (SdkToolsLoader.checkUseTools(sContext)) {
                //1、调试模式：使用插件
                loadSdkTools();

            } else {
                //2、发布模式：更新逻辑
                ClientLogger.i(TAG, "-- release mode -- ");
                pluginUpdate();
                // The callback only logs the code and its argument and returns false; nothing in
                // this class acts on the update result at this point.
                UpdateManager.getDefault().update(sContext, new UpdateCallback() {
                    @Override
                    public boolean callback(int code, Object object) {
                        ClientLogger.i(TAG, "pluginUpdate --- code = " + code + " arg = " + object.toString());
                        return false;
                    }
                });
            }
        }

    }

    // 初始化参数
    private void setPath() {
        // Creates the dex output directory up front so the DexClassLoader always has an existing
        // directory to write into.
        dexOutputDir = new File(homeDir, "dex");
        if (!dexOutputDir.exists()) {
            dexOutputDir.mkdirs();
        }

        String __pluginFileName = ClientGlobalConfig.getInstance().getRunPluginFileName();
        pluginJarPath = new File(homeDir, __pluginFileName).getAbsolutePath();
        // The ABI found here picks which native library folder releaseSo and releaseSoFromApk
        // extract from the jar or APK.
        deviceCpuABI = PluginHelper.getReleaseCPUAbi(PluginLoader.class.getClassLoader());
    }


    /**
     * 检查更新，更新成功后，
     * 1、删除旧版本 plugin.jar 和 lib 目录
     * 2、拷贝新版本 plugin.jar 和 so 文件
     */
    private void pluginUpdate() {
        // checkPluginUpdate stores the recorded version in pluginVersion. The special value -1000
        // goes to autoRollbackPlugin; any other version above sdkVersion switches the paths to
        // that version's directory.
        if (checkPluginUpdate()) {
            // -1000 表示回滚
            if (pluginVersion == -1000) {
                autoRollbackPlugin();

            } else {
                // For example, pluginVersion 21 gives homeDir/21/dex, homeDir/21/lib and
                // homeDir/21/<run plugin file name>.
                File pluginVersionHomeDir = new File(homeDir, pluginVersion + "");
                File updatePluginDexDir = new File(pluginVersionHomeDir, "dex");
                File updatePluginLibDir = new File(pluginVersionHomeDir, "lib");
                String runPluginFileName = ClientGlobalConfig.getInstance().getRunPluginFileName();
                File updatePluginFile = new File(pluginVersionHomeDir, runPluginFileName);
                if (updatePluginFile.exists()) {
                    // 当 lib 目录不存在时，或为空时，重新释放
                    if (!updatePluginLibDir.exists() || updatePluginLibDir.list().length <= 0) {
                        ClientLogger.i(TAG, "updatePluginLibDir = " + updatePluginLibDir + " no exists -- go release");
                        releaseSo(updatePluginFile);
                    }
                    try {
                        //删除旧版本 plugin.jar 和 lib 目录
                        PluginHelper.deleteOldDirWithFile(homeDir, pluginVersion + "", sdkVersion + "");

                    } catch (Exception e) {
                        e.printStackTrace();
                        ClientLogger.i(TAG, "exception app_dex create fail" + e.toString());
                        ReportManager.getDefault().startReport(sContext, 198126, e);

                    }
                    // The paths move to the versioned directory only if its jar exists; otherwise
                    // the defaults from setPath stay in effect.
                    pluginJarPath = updatePluginFile.getAbsolutePath();
                    dexOutputDir = updatePluginDexDir;
                }
            }
        }
        // 处理更新事件（ CPU 架构文件复制等）
        initClassLoader();
    }

    private boolean checkPluginUpdate() {
        pluginVersion = UpdateManager.getDefault().getLastPluginVersionCode(sContext);
        // With sdkVersion 20, a recorded 20 or 15 returns false, while 21 or -1000 returns true.
        if (pluginVersion <= sdkVersion && pluginVersion != -1000) {
            //版本不需要更新
            ClientLogger.i("version：" + pluginVersion + " no update");
            return false;
        } else {
            ClientLogger.i("version：" + pluginVersion + " is update or rollback");
            return true;
        }

    }

    /**
     * Ensures the jar and native libraries are on disk, builds a class loader over the jar and
     * creates the plugin through its static getInstance. Each kind of reflection failure maps to
     * its own report code, and the code then drives a bounded rollback.
     */
    private void initClassLoader() {
        //拷贝新版本 plugin.jar 和 so 文件
        if (pluginJarPath != null && dexOutputDir != null) {
            copyJarAndReleaseSo();
            //初始化 Class Loader
            try {
                // The parent is this class's own loader, so AdPlugin resolves to the host's
                // interface type and the cast below succeeds for a plugin built against it.
                dexClassLoader = new DexClassLoader(pluginJarPath, dexOutputDir.getAbsolutePath(), null, getClass().getClassLoader());
                ClientLogger.i(TAG, "this.pluginJarPath = " + pluginJarPath + "  this.dexOutputDir = " + dexOutputDir);
                Class AdPluginImplClass = dexClassLoader.loadClass(PLUGIN_IMPL_CLASS_NAME);
                Method sMethod = AdPluginImplClass.getDeclaredMethod("getInstance");
                // getInstance is static, so the class object passed as the receiver is ignored by
                // invoke.
                baseAdPlugin = (AdPlugin) sMethod.invoke(AdPluginImplClass);
                adPlugin = baseAdPlugin;
                initDexClassLoaderException = null;
                initDexClassLoaderCode = 0;
                // A success clears the failure state and the counter, so a later failure is again
                // allowed to roll back.
                initClassLoaderFailTimes.set(0);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                initDexClassLoaderException = e;
                initDexClassLoaderCode = 198162;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                initDexClassLoaderException = e;
                initDexClassLoaderCode = 198144;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                initDexClassLoaderException = e;
                initDexClassLoaderCode = 198198;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                initDexClassLoaderException = e;
                initDexClassLoaderCode = 198180;
            } catch (Throwable t) {
                initDexClassLoaderException = t;
                ClientLogger.i(TAG, "exception while init plugin class loader" + t.getMessage());
                initDexClassLoaderCode = 180000;
            }

            //因“插件版本”问题不能初始化
            if (initDexClassLoaderCode > 0) {
                //限制回滚次数 防止反复崩溃问题
                if (initClassLoaderFailTimes.get() < 2) {
                    initClassLoaderFailTimes.incrementAndGet();
                    autoRollbackPlugin();
                    // The report is sent after the rollback has run, so it carries the code and
                    // exception fields as they stand after that inner attempt.
                    ReportManager.getDefault().startReport(sContext, initDexClassLoaderCode, buildEnvString(initDexClassLoaderException));
                }
            }

        } else {
            // This branch runs only when setPath or pluginUpdate left either path null; it reports
            // the environment without trying to load.
            ReportManager.getDefault().startReport(sContext, 180072, buildEnvString());
        }

    }

    /**
     * Acts only when the jar file is absent; an existing file is left alone and its native
     * libraries are not extracted again here.
     */
    private void copyJarAndReleaseSo() {
        File pluginJarFile = new File(pluginJarPath);
        if (!pluginJarFile.getParentFile().exists()) {
            pluginJarFile.getParentFile().mkdirs();
        }

        if (!pluginJarFile.exists()) {
            try {
                // A failure to create the empty file is reported, but the copy from assets is
                // still attempted.
                pluginJarFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
                ClientLogger.i(TAG, "exception app_dex create fail" + e.getMessage());
                ReportManager.getDefault().startReport(sContext, 180054, buildEnvString(e));
            }


            // Up to MAX_RETRY_TIMES copies from assets; the loop stops at the first copy that
            // returns true.
            boolean copyResult = false;
            IOException iOException = null;
            //首次释放
            for (int i = 1; i <= MAX_RETRY_TIMES; i++) {
                //释放jar包
                try {
                    copyResult = PluginHelper.copyFileFromAssets(sContext, ClientGlobalConfig.getInstance().getRunPluginFileName(), pluginJarFile);
                } catch (IOException e) {
                    iOException = e;
                    e.printStackTrace();
                }
                ClientLogger.i(TAG, "copyResult fromAssets = " + copyResult);

                if (copyResult) { //拷贝成功 则退出
                    break;
                }
            }

            //首次释放失败后
            if (!copyResult) {
                // iOException holds the last thrown exception and is null when the copies only
                // returned false. releaseSo below still runs even after a failed copy.
                ReportManager.getDefault().startReport(sContext, 180018, buildEnvString(iOException));
            }

            //释放so包
            releaseSo(pluginJarFile);
        }
    }


    private void cpuAbiAys() {
        try {
            File soFileDir = ClientGlobalConfig.getInstance().getPluginSoDir(sContext);
            ClientLogger.i(TAG, "soDir = " + soFileDir.getAbsolutePath() + "  /  deviceCpuABI = " + deviceCpuABI);
            if (soFileDir.exists()) {
                if (!soFileDir.getAbsolutePath().contains(deviceCpuABI)) {
                    File pluginJarFile = new File(pluginJarPath);
                    if (!pluginJarFile.getParentFile().exists()) {
                        pluginJarFile.getParentFile().mkdirs();
                    }
                    // 释放 SO 文件
                    releaseSo(pluginJarFile);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Extracts native libraries for deviceCpuABI from the given jar, trying up to MAX_RETRY_TIMES
     * times. The first non-null directory is stored in ClientGlobalConfig, and a report is sent
     * only when all attempts fail.
     */
    private void releaseSo(File pluginJarFile) {
        ClientLogger.i("CpuABI: " + deviceCpuABI);
        File soDir = null;
        for (int i = 1; i <= MAX_RETRY_TIMES; i++) { //最多尝试 MAX_RETRY_TIMES 次
            soDir = PluginHelper.releaseSoFromJar(pluginJarFile.getAbsolutePath(), deviceCpuABI);
            ClientLogger.i(TAG, "releaseResult soDir = " + (soDir == null ? null : soDir.getAbsolutePath()));
            if (soDir != null) {
                ClientGlobalConfig.getInstance().setPluginSoDir(sContext, soDir); //设置下 so 文件目录地址
                break;
            }
        }
        if (soDir == null) {
            ReportManager.getDefault().startReport(sContext, 198108);
        }
    }

    /**
     * 获取 AdPlugin
     */
    public AdPlugin loadAdPlugin() {
        // In plugin mode the cached adPlugin is returned first, then baseAdPlugin. Otherwise a
        // fallback AdPluginDefaultImpl carrying a reason string is returned, so callers never get
        // null from this path.
        ClientLogger.i(TAG, "loadAdPlugin enter");

        if (!SDK_PLUGIN_MODEL) {
            ClientLogger.i(TAG, "loadAdPlugin sdk enter");
            //sdk 模式
            if (adPlugin != null) {
                return adPlugin;

            } else {
                if (baseAdPlugin != null) {
                    adPlugin = baseAdPlugin;

                } else {
                    try {
                        Class AdPluginImplClass = Class.forName(PLUGIN_IMPL_CLASS_NAME);
                        Method sMethod = AdPluginImplClass.getDeclaredMethod("getInstance");
                        baseAdPlugin = (AdPlugin) sMethod.invoke(AdPluginImplClass);
                        adPlugin = baseAdPlugin;

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        initDexClassLoaderException = e;
                        initDexClassLoaderCode = 198288;

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        initDexClassLoaderException = e;
                        initDexClassLoaderCode = 198270;

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        initDexClassLoaderException = e;
                        initDexClassLoaderCode = 198324;

                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        initDexClassLoaderException = e;
                        initDexClassLoaderCode = 198306;

                    } catch (Throwable t) {
                        initDexClassLoaderException = t;
                        ClientLogger.i(TAG, "exception while init class" + t.getMessage());
                        initDexClassLoaderCode = 198342;

                    }
                }
            }

        } else {
            //plugin模式
            ClientLogger.i(TAG, "loadAdPlugin plugin enter");
            if (adPlugin != null) {
                return adPlugin;

            } else {
                if (baseAdPlugin != null) {
                    adPlugin = baseAdPlugin;
                    return adPlugin;
                }
            }
            // A null loader means neither the constructor's loader path nor initClassLoader built
            // one.
            if (dexClassLoader == null) {
                ReportManager.getDefault().startReport(sContext, 198234);
                return new AdPluginDefaultImpl("ClassLoader NotFound");
            }
            // The loader exists but no plugin was built, so the stored failure code and message
            // become the default plugin's reason.
            if (adPlugin == null) {
                if (initDexClassLoaderException != null) {
                    return new AdPluginDefaultImpl("code = " + initDexClassLoaderCode + " message = " + initDexClassLoaderException.getMessage());
                } else {
                    return new AdPluginDefaultImpl("adPlugin == null");
                }
            }
        }

        return adPlugin;
    }

    /**
     * 自动回滚插件：措施：删除插件所在目录所有文件，使用内置插件
     */
    private void autoRollbackPlugin() {
        // Records sdkVersion as the last plugin version, so the next checkPluginUpdate returns
        // false. It then clears homeDir, resets the paths and loads again, which copies the jar
        // from assets because the jar file is gone.
        ClientLogger.i(TAG, "autoRollbackPlugin enter");
        //1、回滚插件
        UpdateManager.getDefault().saveLastPluginVersionCode(sContext, sdkVersion);
        // The deletion also removes the dex directory, which is why setPath runs next to recreate
        // it and restore the default paths.
        PluginHelper.deleteFiles(homeDir, true);
        //2、恢复现场-- 重置配置变量
        setPath();
        //3、加载回滚插件
        initClassLoader();
        // Re-reads the stored version so pluginVersion and buildEnvString show the value just
        // saved instead of the failed one.
        pluginVersion = UpdateManager.getDefault().getLastPluginVersionCode(sContext);
    }

    public boolean isReady() {
        return dexClassLoader != null;
    }

    public DexClassLoader getClassLoader() {
        return dexClassLoader;
    }

    /**
     * 获取插件资源
     */
    public Resources getResources() {
        // Builds a separate AssetManager over pluginJarPath through the reflective addAssetPath
        // call. It then pairs it with the host's display metrics and configuration, and returns
        // null if any step throws.
        AssetManager am_removed;
        Resources resources_merge = null;
        try {
            am_removed = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(am_removed, pluginJarPath);
            resources_merge = new Resources(am_removed, sContext.getResources().getDisplayMetrics(), sContext.getResources().getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resources_merge;
    }

    /**
     * The tools path builds a loader straight over the installed APK at
     * SdkToolsLoader.getApkPath() and never instantiates a plugin, so adPlugin stays null until
     * something else sets it.
     */
    private void loadSdkTools() {
        ClientLogger.i(TAG, "-- debug mode -- ");
        try {

            dexClassLoader = SdkToolsLoader.getDexClassLoader(sContext, dexOutputDir.getAbsolutePath());

            if (dexClassLoader != null && pluginJarPath != null && dexOutputDir != null) {

                // Tries to take native libraries from the tools APK first; copyJarAndReleaseSo is
                // the fallback when nothing is extracted.
                File soDir = PluginHelper.releaseSoFromApk(SdkToolsLoader.getApkPath(), homeDir.getAbsolutePath(), deviceCpuABI);

                ClientLogger.i(TAG, "SdkTools soDir= " + (soDir == null ? null : soDir.getPath()));
                if (soDir == null) { //失败：拷贝so
                    copyJarAndReleaseSo();

                }else{ //成功：设置so目录
                    ClientGlobalConfig.getInstance().setPluginSoDir(sContext, soDir); //设置下so文件目录地址
                }
            }
        } catch (Exception e) {
            ClientLogger.i(TAG, "loadSdkTools Exception = " + e.getMessage());
        }
    }

    /**
     * Releases native libraries from the new jar, then, only for osType 1, creates the new plugin
     * and initialises it on the main thread. adPlugin keeps its old value until that posted task
     * runs, and any failure restores baseAdPlugin.
     */
    public void reload(File pluginJarFile, Class pluginClass, int osType) {
        ClientLogger.i(TAG, "--- reload ---");
        try {
            releaseSo(pluginJarFile);
            if (osType == 1) {
                //加载配置更新后 更新AdPlugin 方法调用
                Method method = pluginClass.getDeclaredMethod("getInstance");
                final AdPlugin updatePlugin = (AdPlugin) method.invoke(pluginClass);
                // init runs on the main looper, so the switch of adPlugin happens after reload
                // returns and only if init completes without an exception.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (sdkConfiguration == null) {
                                updatePlugin.init(sContext);
                            } else {
                                updatePlugin.init(sContext, sdkConfiguration);
                            }
                            adPlugin = updatePlugin;
                        } catch (Exception e) {
                            e.printStackTrace();
                            ClientLogger.i(TAG, "reload adPlugin init exception = " + e.getMessage());
                            //重新赋予给 adPlugin
                            adPlugin = baseAdPlugin;
                        }
                    }
                });
            }
        } catch (Exception exception) {
            ClientLogger.i(TAG, "reload Exception = " + exception.getMessage());
            // Failures before the post, such as a missing getInstance, also restore baseAdPlugin.
            adPlugin = baseAdPlugin;
        }
    }


    private String buildEnvString() {
        return buildEnvString(null, null);
    }

    private String buildEnvString(Throwable e) {
        return buildEnvString(null, e);
    }

    /**
     * Produces one comma-separated line, for example "pluginJarPath exists = true , path =
     * /x/p.jar,dexOutputDir exists = true , path = /x/dex,...,sdkVersion = 20,pluginVersion =
     * 21,". The stack trace and extra message are appended only when present.
     */
    private String buildEnvString(String extMessage, Throwable e) {
        StringBuilder builder = new StringBuilder();
        if (null == pluginJarPath) {
            builder.append("pluginJarPath").append(" null");
        } else {
            File pluginJarFile = new File(pluginJarPath);
            builder.append("pluginJarPath").append(" exists = ").append(pluginJarFile.exists()).append(" , path = ").append(pluginJarFile.getAbsolutePath());
        }
        builder.append(",");
        if (null == dexOutputDir) {
            builder.append("dexOutputDir").append(" null");
        } else {
            builder.append("dexOutputDir").append(" exists = ").append(dexOutputDir.exists()).append(" , path = ").append(dexOutputDir.getAbsolutePath());
        }
        builder.append(",");
        if (null == homeDir) {
            builder.append("homeDir").append(" null");
        } else {
            builder.append("homeDir").append(" exists = ").append(homeDir.exists()).append(" , path = ").append(homeDir.getAbsolutePath());
        }
        builder.append(",");
        builder.append("sdkVersion").append(" = ").append(sdkVersion);
        builder.append(",");
        builder.append("pluginVersion").append(" = ").append(pluginVersion);
        builder.append(",");
        if (e != null) {
            builder.append("exp").append(" = ").append(Log.getStackTraceString(e));
        }
        if (!TextUtils.isEmpty(extMessage)) {
            builder.append("extMessage").append(" = ").append(extMessage);
        }
        return builder.toString();
    }

}
