/*
 * Checks a downloaded plugin jar by loading it into a new DexClassLoader and resolving the plugin
 * implementation class. On success it passes the file and the class to PluginLoader.reload. Any
 * exception, including one from reload, is logged, reported with code 198252 and turns into a
 * false result.
 */
package com.talmetec.sdk.client.update;

import android.content.Context;

import com.talmetec.sdk.client.plugin.PluginLoader;
import com.talmetec.sdk.client.report.ReportManager;
import com.talmetec.sdk.common.log.ClientLogger;

import dalvik.system.DexClassLoader;

import java.io.File;

public class JarChecker {

    /**
     * 校验本地文件
     */
    public static boolean check(Context context,File pluginJarFile,int updateNow) {
        boolean isOK = false;
        try {
            // Optimized dex output goes to a "dex" folder next to the jar. It is created if
            // missing, and the result of mkdirs is not checked.
            File savePath = new File(pluginJarFile.getParent(), "dex");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            // The parent loader is this class's loader, so classes in the plugin resolve shared
            // SDK types through it; no native library path is given.
            DexClassLoader newClassLoader = new DexClassLoader(
                    pluginJarFile.getPath(),
                    savePath.getAbsolutePath(),
                    null,
                    JarChecker.class.getClassLoader());


            // The check passes only if the jar contains PLUGIN_IMPL_CLASS_NAME; otherwise
            // ClassNotFoundException sends control to the catch and false is returned.
            Class PluginImplClass = newClassLoader.loadClass(PluginLoader.PLUGIN_IMPL_CLASS_NAME);
            PluginLoader.getInstance(context).reload(pluginJarFile,PluginImplClass, updateNow);

            isOK = true;

        } catch (Exception ex) {
            ClientLogger.i("JarChecker", " check fail " + ex.getMessage());
            ex.printStackTrace();
            ReportManager.getDefault().startReport(context, 198252,ex);
        }
        if (isOK == true) {
            ClientLogger.i("JarChecker", " check success ");
            return true;
        }
        return false;
    }
}
