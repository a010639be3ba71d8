package com.talmetec.sdk.client.config;

import android.content.Context;

import com.talmetec.sdk.client.update.UpdateManager;
import com.talmetec.sdk.common.log.ClientLogger;

import java.io.File;

/**
 * 配置信息
 */

public class ClientGlobalConfig {

    final static ClientGlobalConfig GLOBAL_CONFIG = new ClientGlobalConfig();

    public final static String DEX_DIR_NAME = "dex";
    public final static String LIB_DIR_NAME = "lib";

    private final static String URL_REPORT = "http://report.example:8100/api/sdklogV2";
    private final static String URL_FETCH_PLUGIN = "http://plugin.example:8100/api/getAppVersion";
    private final static String RUN_PLUGIN_FILE_CHILD_PATH = "jhads_plugin";
    private final static String RUN_PLUGIN_FILE_NAME = "run_plugin.jar";
    private final static String RUN_PLUGIN_FILE_PATH = "sdk_analytics_com_plugin";

    private int sdkVersion = 72007;

    private File pluginSoDir;

    private String reportUrl = URL_REPORT, fetchPluginUrl = URL_FETCH_PLUGIN;

    public static ClientGlobalConfig getInstance() {
        return GLOBAL_CONFIG;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getUrlReport() {
        return reportUrl;
    }

    public String getUrlFetchPlugin() {
        return fetchPluginUrl;
    }

    public File getPluginDownloadTempDir(Context context) {
        File home = getPluginDir(context);
        File file = new File(home, "download_temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public File getPluginDir(Context context) {
        File home = getPluginHomeDir(context);
        File file = new File(home, RUN_PLUGIN_FILE_CHILD_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, String.valueOf(getSdkVersion()));
    }

    public File getPluginHomeDir(Context context) {
        final File home = context.getDir(RUN_PLUGIN_FILE_PATH, Context.MODE_PRIVATE);
        if (!home.exists())
            home.mkdirs();
        return home;
    }

    public File getPluginHomeDirWithSdkVersion(Context context) {
        final StringBuffer path = new StringBuffer(RUN_PLUGIN_FILE_CHILD_PATH).append("/").append(ClientGlobalConfig.getInstance().getSdkVersion());
        File homeDir = getPluginHomeDir(context);
        File file = new File(homeDir, path.toString());
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    public String getRunPluginFileName() {
        return RUN_PLUGIN_FILE_NAME;
    }

    public File getDownloadPluginFile(Context context) {
        File pluginDir = getPluginDir(context);
        return new File(pluginDir, RUN_PLUGIN_FILE_NAME);
    }

    public File getPluginSoDir(Context context) {
        String pluginDir = UpdateManager.getDefault().getPluginSoDir(context);
        ClientLogger.i("ClientGlobalConfig  getPluginSoDir = ",pluginDir);
        pluginSoDir = new File(pluginDir);
        return pluginSoDir;
    }

    public void setPluginSoDir(Context context,File pluginDir) {
        ClientLogger.i("ClientGlobalConfig  setPluginSoDir = ",pluginDir.getAbsolutePath());
        UpdateManager.getDefault().setPluginSoDir(context,pluginDir.getAbsolutePath());
        this.pluginSoDir = pluginDir;
    }
}
