/*
 * Static helpers that configure and query the shared SDK singletons. initSdk fills SdkConfig and
 * starts SdkApp. attachActivity, updateAppId and the query methods then work against that same
 * SdkApp instance. Changing the app id through updateAppId resets the session by refreshing
 * server-time app info and flagging the HTTP client to refresh. The channel and version helpers
 * read values from the installed package.
 */
package com.peltebex.luckycat.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.gx.easttv.core_framework.common.net.ServerTimeClient;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.VersionUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.AppConfig2;
import com.melrivik.core.app.GsonSerializer;
import com.melrivik.core.app.sdk.ActivityDispatcher;
import com.melrivik.core.app.sdk.SdkApp;
import com.melrivik.core.app.sdk.SdkConfig;
import com.melrivik.core.app.sdk.listener.AppForegroundTracker;
import com.melrivik.core.app.sdk.listener.AppInitializer;
import com.melrivik.core.common.util.AppConstants;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.walle_channel_reader.WalleChannelReader;
import com.melrivik.core.common.walle_channel_reader.reader.ChannelInfo;
import com.peltebex.luckycat.R;

public class AppHelper {

    /**
     * Returns null for a null context. Otherwise it returns the channel read from the package,
     * falling back to AppConfig2.subChannel when that channel is missing or empty.
     */
    public static String getChannelName(Context context) {
        if (context == null) return null;

        String name = "";
        ChannelInfo channel = WalleChannelReader.getChannelInfo(context);
        if (channel != null) {
            name = channel.getChannel();
        }
        return StringUtils2.isEmpty(name) ? AppConfig2.subChannel : name;
    }

    public static void initSdk(final Application app, String appQid, String localStoreDir, boolean debugMode) {
        if (StringUtils2.isEmpty(localStoreDir)) {
            localStoreDir = app.getString(R.string.local_store_dir);
        }

        // The debug flag is set before the process check, so it applies in every process, while
        // the rest of the setup runs only in the main process.
        AppConfig2.debugMode = debugMode;
        if (!CommonUtil.isMainProcess(app)) {
            return;
        }

        app.registerActivityLifecycleCallbacks(new AppForegroundTracker());
        String subChannel;
        // An absent appQid falls back to the configured sub-channel, and the chosen value becomes
        // both the channel and the original app id.
        if (CommonUtil.isNull(appQid)) {
            subChannel = AppConfig2.subChannel;
        } else {
            subChannel = appQid;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Replaces the VM policy with an empty one, which turns off every VM-level check,
            // including the file URI exposure check that Android N added.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        String appId = app.getString(R.string.app_type_id);
        String defaultVal = app.getString(R.string.app_default);
        SdkConfig.getInstance()
                .setApplication(app)
                .setDebug(debugMode)
                .setLocalStoreDir(localStoreDir)
                .setSoftType(defaultVal)
                .setSoftName(defaultVal)
                .setAppTypeId(appId)
                .setTypeName(defaultVal)
                .setProductName(defaultVal)
                .setChannel(subChannel)
                .setAppQidOrigin(subChannel);
        SdkApp.getInstance().setJsonSerializer(new GsonSerializer());
        // Every request gets no retries and a 3000 ms timeout, with caching off; all of this is
        // set before initWith is called.
        SdkApp.getInstance().setRetryCountValue(0).setAllTimeouts(3000L).setUseCache(false);
        SdkApp.getInstance().initWith(app, SdkConfig.getInstance());
    }

    public static void resetSession() {
        ServerTimeClient.getInstance().prepareAppInfo();
        initNetwork();
    }

    public static void attachActivity(Activity activity) {
        attachActivityWithCallback(activity, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化逻辑代码
    ///////////////////////////////////////////////////////////////////////////

    public static void attachActivityWithCallback(Activity activity, AppInitializer initializer) {
        // A null or finishing activity is skipped silently, and the initializer is then not passed
        // on.
        boolean needInit = !CommonUtil.isNull(activity) && !ContextUtils.isFinishing(activity);
        if (needInit) {
            SdkApp.getInstance().attach(activity, initializer);
        }
    }

    public static void updateAppId(String appQid, QidCallback callback) {
        Context context = getContext();
        // If the id is empty or there is no SDK context, onDone is called when a callback exists,
        // and the SDK config is left unchanged.
        if (CommonUtil.isEmpty(appQid) || CommonUtil.isNull(context)) {
            if (!CommonUtil.isNull(callback)) {
                callback.onDone();
                return;
            }
            return;
        }

        // Both ids are read before the update, so the callback can report the original id and the
        // one being replaced.
        String originQid = AppConstants.getString(context, "com_gx_dfttsdk_components_config_appqid_origin");
        String old = SdkConfig.getInstance().getAppQid();

        // 更新 APP-QID
        SdkConfig.getInstance().setAppQid(appQid);

        // 重置会话
        resetSession();

        if (!CommonUtil.isNull(callback)) {
            callback.onDoneWithIds(originQid, old);
        }
    }

    public static String getVersionCode(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }

        String versionCode = "";
        String version = VersionUtils.getVersionName(context);
        // Each dot-separated part is zero-padded to at least two digits, so "1.2.10" becomes
        // "010210". A non-numeric part counts as 0 and yields "00", and parts above 99 keep all
        // their digits.
        String[] split = StringUtils2.split(version, ".");
        for (String s : split) {
            versionCode += String.format("%1$02d", NumberParser.parseInt(s, 0));
        }
        return versionCode;
    }

    public static void release() {
        SdkApp.getInstance().reset2();
    }

    public static boolean isActivityAttached(Activity activity) {
        return !CommonUtil.isNull(activity) && !ContextUtils.isFinishing(activity) && SdkApp.getInstance().isAttached(activity);
    }

    public static Context getContext() {
        return SdkApp.getInstance().getContext();
    }

    public static boolean checkActivity(Activity activity) {
        return SdkApp.getInstance().hasPermissions(activity);
    }

    public static JsonConverter getComponentHolder() {
        return ActivityDispatcher.getInstance().getConverter();
    }

    /**
     * Synchronized on the AppHelper class. It is true once SdkApp.isAllGranted reports true, and
     * InitCallbackManager uses it to decide whether to notify a listener at once.
     */
    public synchronized static boolean isInitialized() {
        return SdkApp.getInstance().isAllGranted();
    }

    private static void initNetwork() {
        OkHttpUtils.getInstance().setRefresh(true);
    }

    /**
     * Callback for updateAppId: onDone when nothing was changed, and onDoneWithIds with the
     * original and previous ids after an update.
     */
    public interface QidCallback {
        void onDone();

        void onDoneWithIds(String originQid, String oldQid);
    }
}
