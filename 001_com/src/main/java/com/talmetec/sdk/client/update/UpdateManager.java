/*
 * Singleton that asks a server for a newer plugin jar, downloads it, checks it with JarChecker and
 * stores the accepted version code in SharedPreferences. Control runs from update to startFetch,
 * which posts device info and decrypts the JSON reply, then to handleUpdateInfo, which compares
 * version codes, then to startDownload, then to JarChecker.check. On success it saves the version
 * and calls back with 150. The fetching flag allows one such chain at a time, and every exit shown
 * here clears it, mostly through onFetchEnd. The public downLoad path fetches any file to a given
 * place and never touches the flag.
 */
package com.talmetec.sdk.client.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talmetec.sdk.client.ClientAes;
import com.talmetec.sdk.client.config.ClientGlobalConfig;
import com.talmetec.sdk.common.device.DeviceInfo;
import com.talmetec.sdk.common.log.ClientLogger;
import com.talmetec.sdk.common.net.NetFileRequest;
import com.talmetec.sdk.common.net.NetJsonPostRequest;
import com.talmetec.sdk.common.net.NetListener;
import com.talmetec.sdk.common.net.NetRequest;
import com.talmetec.sdk.common.net.NetResponse;
import com.talmetec.sdk.common.net.NetSubmitter;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 插件更新管理器
 */
public class UpdateManager {
    static final String TAG = "UpdateManager";
    final static UpdateManager updateManager = new UpdateManager();
    /**
     * Created lazily by checkInit. The file name includes the SDK version, so each SDK version
     * keeps its own stored plugin version and so-dir. For example, SDK version 5 uses
     * "update_manager_5".
     */
    SharedPreferences sp;
    /**
     * Set by update through compareAndSet. While a chain is running, further update calls are
     * ignored and their callbacks are never called.
     */
    AtomicBoolean fetching = new AtomicBoolean(false);

    public static UpdateManager getDefault() {
        return updateManager;
    }

    void init(Context context) {
        this.sp = context.getSharedPreferences("update_manager_" + ClientGlobalConfig.getInstance().getSdkVersion(), Context.MODE_PRIVATE);
    }

    private void checkInit(Context context) {
        if (this.sp == null) {
            this.init(context);
        }
    }

    public void update(Context context, UpdateCallback updateCallback) {
        ClientLogger.i(TAG, "update enter");
        this.checkInit(context);
        // Only the caller that moves the flag from false to true starts a fetch; a concurrent
        // caller returns with no callback at all.
        if (fetching.compareAndSet(false, true)) {
            startFetch(context, updateCallback);
        }
    }

    /**
     * 下载
     */
    public void downLoad(String url, File saveFilePath, String saveFileName, UpdateCallback updateCallback) {
        // Skips both checkInit and the fetching flag, so any number of these downloads can run
        // alongside an update.
        startDownload(url, saveFilePath, saveFileName, updateCallback);
    }

    /**
     * fetch plugin server config
     */
    private void startFetch(Context context, final UpdateCallback updateCallback) {
        ClientLogger.i(TAG, "startFetch enter");
        // 获取设备信息
        JSONObject jsonObject = new JSONObject();
        DeviceInfo deviceInfo = new DeviceInfo(context);
        // A JSONException is only printed, so the request may be sent with whatever fields were
        // added before it.
        try {
            jsonObject.put("sdk_version", ClientGlobalConfig.getInstance().getSdkVersion());
            jsonObject.put("app_package", deviceInfo.getPackageName());
            jsonObject.put("app_version", deviceInfo.getAPPVersion());
            jsonObject.put("device_id", deviceInfo.getDeviceUserId());
            jsonObject.put("phone_brand", deviceInfo.getDeviceBrand());
            jsonObject.put("phone_model", deviceInfo.getDeviceModel());
            jsonObject.put("os_version", deviceInfo.getOsVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClientLogger.i("Rest = {sdk_version: " + ClientGlobalConfig.getInstance().getSdkVersion() + ", app_package: " + deviceInfo.getPackageName() + "}");

        NetJsonPostRequest request = NetJsonPostRequest.create(ClientGlobalConfig.getInstance().getUrlFetchPlugin(), jsonObject);
        try {
            // Pretty-prints the body with an indent of 4 just for the log; a failure here does not
            // stop the request.
            ClientLogger.i(TAG, jsonObject.toString(4));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetSubmitter.sFactory.create().submit(
                request,
                NetSubmitter.Priority.High,
                new NetListener() {
                    @Override
                    public void onResponse(NetRequest netRequest, NetResponse netResponse) {
                        ClientLogger.i(TAG, "statusCode = " + netResponse.getStatusCode() + " , tid = " + Thread.currentThread().getId());
                        // Only status 200 is parsed. Any other status, such as 304 or 500, ends
                        // the chain with code 102.
                        if (netResponse.getStatusCode() == 200) {

                            try {
                                String content = netResponse.getStringContent();
                                // The body is AES-encoded text. A decode failure gives 105, an
                                // empty result 106, malformed JSON 104, and an IO error while
                                // reading the body 103.
                                String decodeContent = ClientAes.decode(content);
                                if (!TextUtils.isEmpty(decodeContent)) {
                                    ClientLogger.i(TAG, "onResponse decodeContent = " + decodeContent);
                                    JSONObject jsonObject = new JSONObject(decodeContent);
                                    //处理json
                                    UpdateInfo updateInfo = UpdateInfo.build(jsonObject);
                                    ClientLogger.i("Resp = {sdkVersionCode: " + updateInfo.getSdkVersionCode()
                                            + ", updateNow: " + updateInfo.getUpdateNow() + "}");
                                    handleUpdateInfo(context, updateInfo, updateCallback);
                                } else {
                                    onFetchEnd(106, updateCallback);
                                    ClientLogger.i(TAG, "onResponse not found content");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                onFetchEnd(103, updateCallback);
                                ClientLogger.i(TAG, "onResponse exception = " + e.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFetchEnd(104, updateCallback);
                            } catch (ClientAes.AESDecodeException e) {
                                e.printStackTrace();
                                onFetchEnd(105, updateCallback);
                            }

                        } else {
                            onFetchEnd(102, updateCallback);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        ClientLogger.i(TAG, "onException = " + e);
                        onFetchEnd(101, updateCallback);
                        fetching.set(false);
                    }
                }
        );
    }

    /**
     * 回调
     */
    private void onFetchEnd(int flag, final UpdateCallback updateCallback) {
        // The flag is cleared before the callback runs, so the callback can start a new update
        // right away.
        ClientLogger.i(TAG, "onFetchEnd enter , code = " + flag);
        this.fetching.set(false);
        // The data argument is always null here; only a successful download in startDownload
        // passes the new file.
        updateCallback.callback(flag, null);
    }

    /**
     * 处理服务端拉取的更新信息
     */
    private void handleUpdateInfo(final Context context, final UpdateInfo updateInfo, final UpdateCallback updateCallback) {
        ClientLogger.i(TAG, "handleUpdateInfo enter");
        // 服务器的版本号
        final int serverServerCode = updateInfo.getSdkVersionCode();
        ClientLogger.i(TAG, "serverServerCode = " + serverServerCode);

        int localVersionCode = getLastPluginVersionCode(context);
        ClientLogger.i(TAG, "localVersionCode = " + localVersionCode);
        // A server code of -1000 is a rollback request. If the stored code differs from the
        // built-in SDK version, -1000 itself is stored as the last plugin version. For example,
        // stored 12 with SDK 10 saves -1000. Both cases end with -1.
        if (serverServerCode == -1000){
            // 执行jar plugin 的回滚
            if (localVersionCode != ClientGlobalConfig.getInstance().getSdkVersion()) {
                saveLastPluginVersionCode(context, serverServerCode);
                ClientLogger.i(TAG, "go to rollback");
            }
            onFetchEnd(-1, updateCallback);
            return;
        } else {
            // Only equality is tested. Server 12 with local 12 ends with -1, but server 11 with
            // local 12 still downloads, because an older code is not rejected.
            if (serverServerCode == localVersionCode) {
                ClientLogger.i(TAG, "handleUpdateInfo (serverServerCode == localVersionCode)");
                onFetchEnd(-1, updateCallback);
                return;
            } else {
                // 启动更新程序
                if (TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
                    onFetchEnd(100, updateCallback);
                    ClientLogger.i(TAG, "download url empty");
                    return;
                } else {
                    // 下载
                    startDownload(context, updateInfo, updateCallback);
                }
            }
        }
    }

    /**
     * 开始下载新版本
     */
    private void startDownload(final Context context, final UpdateInfo updateInfo, final UpdateCallback updateCallback) {
        ClientLogger.i(TAG, "startDownload enter");
        NetFileRequest request = NetFileRequest.create(updateInfo.getDownloadUrl());
        NetSubmitter.sFactory.create().submit(
                request,
                NetSubmitter.Priority.High,
                new NetListener() {
                    @Override
                    public void onResponse(NetRequest netRequest, NetResponse response) {

                        // 将下载的新文件命名
                        String newPluginFileDir = String.valueOf(updateInfo.getSdkVersionCode());
                        String newPluginFileName = ClientGlobalConfig.getInstance().getRunPluginFileName();

                        File pluginDir = ClientGlobalConfig.getInstance().getPluginDir(context);
                        File newPluginFileParent = new File(pluginDir, newPluginFileDir);
                        if (!newPluginFileParent.exists()) {
                            newPluginFileParent.mkdirs();
                        }
                        File newPluginFile = new File(newPluginFileParent, newPluginFileName);
                        if (newPluginFile.exists()) {
                            // Any old file at that path is deleted first, so the exists check
                            // after getFile reflects this download only.
                            newPluginFile.delete();
                        }
                        try {
                            newPluginFile = response.getFile(newPluginFile.getAbsolutePath());
                            ClientLogger.i(TAG, "newPluginFile onResponse = " + newPluginFile.exists() + " , path = " + newPluginFile.getAbsolutePath());

                            if (newPluginFile.exists()) {
                                // 校验新更新的插件文件
                                if (JarChecker.check(context, newPluginFile, updateInfo.getUpdateNow()) == true) {
                                    // 将当前的正在使用的老版本备份
                                    if (backupCurrentRunPlugin(context) == true) {
                                        // The version is saved only after check and backup both
                                        // succeed, so a rejected jar leaves the stored code
                                        // unchanged and the next fetch tries again.
                                        saveLastPluginVersionCode(context, updateInfo.getSdkVersionCode());
                                        // Success does not go through onFetchEnd, so the flag is
                                        // cleared here before reporting 150 with the new file.
                                        fetching.set(false);
                                        updateCallback.callback(150, newPluginFile);
                                    } else {
                                        onFetchEnd(111, updateCallback);
                                    }
                                } else {
                                    // A jar that fails the check is deleted and reported as 110. A
                                    // missing file gives 109, an IO error 108 and a network
                                    // exception 107.
                                    newPluginFile.delete();
                                    onFetchEnd(110, updateCallback);
                                }
                            } else {
                                onFetchEnd(109, updateCallback);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFetchEnd(108, updateCallback);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        ClientLogger.i(TAG, "startDownload file onException = " + e);
                        onFetchEnd(107, updateCallback);
                    }
                });
    }

    private void startDownload(String url, File saveFilePath, String saveFileName, final UpdateCallback updateCallback) {
        NetFileRequest request = NetFileRequest.create(url);
        NetSubmitter.sFactory.create().submit(
                request,
                NetSubmitter.Priority.High,
                new NetListener() {
                    @Override
                    public void onResponse(NetRequest netRequest, NetResponse response) {

                        File newPluginFile = new File(saveFilePath, saveFileName);
                        // If the target file already exists it is returned with code 1 and the
                        // response body is not written. Otherwise code 1 carries the downloaded
                        // File and code 0 carries a String, so the callback's data argument takes
                        // either type.
                        if (!newPluginFile.exists()) {
                            try {
                                newPluginFile = response.getFile(newPluginFile.getAbsolutePath());
                                if (newPluginFile.exists()) {
                                    updateCallback.callback(1, newPluginFile);
                                } else {
                                    updateCallback.callback(0, "downLoad fail");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                updateCallback.callback(0, "downLoad fail");
                            }
                        } else {
                            updateCallback.callback(1, newPluginFile);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // The message passed with code 0 comes straight from the exception and may
                        // be null.
                        updateCallback.callback(0, e.getMessage());
                    }
                });
    }

    /**
     * 获取上次缓存的版本号
     */
    public int getLastPluginVersionCode(Context context) {
        this.checkInit(context);
        // When nothing is stored, the built-in SDK version is returned, so the first fetch
        // compares the server code against the built-in version.
        return this.sp.getInt("plugin_last_version_code",
                ClientGlobalConfig.getInstance().getSdkVersion());
    }

    public void removeLastPluginVersionCode(Context context) {
        this.checkInit(context);
        // commit writes to disk on the calling thread, and its boolean result is ignored here and
        // in the other setters.
        this.sp.edit().remove("plugin_last_version_code").commit();
    }

    /**
     * 缓存最新的版本号
     */
    public void saveLastPluginVersionCode(Context context, int versionCode) {
        this.checkInit(context);
        this.sp.edit().putInt("plugin_last_version_code", versionCode).commit();
    }

    public void setPluginSoDir(Context context, String dir) {
        this.checkInit(context);
        this.sp.edit().putString("plugin_so_dir", dir).commit();
    }

    public String getPluginSoDir(Context context) {
        this.checkInit(context);
        // Returns an empty string when no so-dir has been saved for this SDK version.
        return this.sp.getString("plugin_so_dir", "");
    }

    /**
     * 备份当前正在执行的run plugin；目前不做备份，始终返回成功
     */
    private boolean backupCurrentRunPlugin(Context context) {
        return true;
    }
}
