/*
 * Initializes the app's SDKs and modules in stages gated by a stored agreement flag. start records
 * the source and debug values in static fields and sets up crash reporting in every process. In
 * the main process only, it then sets up the third-party platform, device ids and, if the
 * agreement was stored earlier, tracking, push, BLE and game modules. initOnAppCreate runs that
 * gated set without checking the flag itself, reusing the fields start stored. initAfterAgreement
 * is reached from both, through an InitCallbackManager listener or directly, and runs its core
 * setup once, guarded by coreInitDone.
 */
package com.peltebex.luckycat.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.shadow.branch.BranchInitializer;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.PackageUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.java02014.onceclick.aop.OnceClickConfig;
import com.brinotro.chocolateime.game.GameStatistics;
import com.brinotro.chocolateime.game.router.GameSdkProxy;
import com.melrivik.core.app.ActivityTracker;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.ShareImageHelper;
import com.melrivik.core.common.walle_channel_reader.reader.ChannelReader;
import com.melrivik.core.toast.ToastHelper;
import com.my.sdk.stpush.StPushConfig;
import com.prefaceio.tracker.PrefaceIO;
import com.prefaceio.tracker.busparam.ICommonParamProxy;
import com.sh.sdk.shareinstall.ShareInstall;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.manager.MopDataManager;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ble.BleBridge;
import com.peltebex.luckycat.business.ble.BleHttpProxy;
import com.peltebex.luckycat.business.ble.BleManagerImpl;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.game.host.GameActivityHost;
import com.peltebex.luckycat.business.main.presenter.TopActivityTracker;
import com.peltebex.luckycat.business.manager.AdsConfigUpdater;
import com.peltebex.luckycat.business.manager.AttributionManager;
import com.peltebex.luckycat.business.manager.MsaIdManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.push.PushHelper;
import com.peltebex.luckycat.business.push.PushTagManager;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.business.statics.helper.AppStatics;
import com.peltebex.luckycat.business.statics.report.StatsUploader;
import com.peltebex.luckycat.common.base.BaseStationHelper;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.fresco.FrescoInitializer;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.util.AppVersionHelper;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.StatsReporter;
import com.tencent.bugly.crashreport.CrashReport;

import net.gaoxin.easttv.thirdplatform.ThirdPlatform;
import net.gaoxin.easttv.thirdplatform.ThirdPlatformConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkBootstrap {

    /**
     * coreInitDone guards the one-time block at the end of initAfterAgreement, and
     * deferredInitDone guards the block in start. Each is set only after its block completes, so a
     * throw leaves it false and a later call repeats the work.
     */
    private static AtomicBoolean coreInitDone = new AtomicBoolean(false);
    private static AtomicBoolean deferredInitDone = new AtomicBoolean(false);
    /**
     * debugMode and sourceTag are written by start and read by initOnAppCreate. If initOnAppCreate
     * runs before start, it passes the defaults false and the empty string.
     */
    private static boolean debugMode;
    /**
     * appContext is set by start. The tracker's common-params callback reads it for attribution
     * values, so it is null until start has run.
     */
    private static Context appContext;
    private static String sourceTag = "";

    /**
     * Releases AppHelper state first, then the shared OkHttp client instance.
     */
    public static void release() {
        AppHelper.release();
        OkHttpUtils.getInstance().release();
    }

    /**
     * Initializes the SDKs needed on application creation, then the modules that require the
     * accepted agreement.
     */
    public static void initOnAppCreate(final Application application) {
        // These are the same tracking and install-attribution calls as the agreed branch of start.
        // The difference is that the install MAC flag is set to true here, where start sets it to
        // false.
        BranchInitializer.init(application);
        StatsReporter.getInstance().init(application);
        initTracker(application);
        initDeviceStatus(application);
        AppStatics.init(application);
        ShareInstall.getInstance().init(application, CommonUtils.getChannel(application), null);
        ShareInstall.getInstance().setMacEnable(true);
        // initCommerce sets the push MAC flag to false, and the next line sets it back to true, so
        // on this path it ends true.
        initCommerce(application, sourceTag, debugMode);
        StPushConfig.getInstance().setEnableMac(true);
        // BLE and game setup get debug false here, whatever debugMode holds.
        initBle(application, false);
        initGame(application, false);
        // initAfterAgreement reads the stored agreement flag itself, so this step does nothing
        // unless the flag was saved as true before this call.
        initAfterAgreement(application, sourceTag, CommonUtils.getChannel(application), debugMode);
    }

    /**
     * Stores the source and debug flags, sets up crash reporting and, in the main process only,
     * initializes the remaining modules.
     */
    public static void start(final Application application, String source, boolean debug) {
        // These values are stored before any other step so that initOnAppCreate and the listener
        // below see them.
        SdkBootstrap.sourceTag = source;
        SdkBootstrap.debugMode = debug;
        ToastHelper.init();
        OnceClickConfig.init(false);
        ChannelReader.setDebug(debug);
        appContext = application;
        final String channel = CommonUtils.getChannel(application);

        // Crash reporting is set up before the process check, so every process reports crashes.
        // Everything after the return runs only in the main process.
        initCrashReport(application, debug, channel);
        if (!CommonUtil.isMainProcess(application)) {
            return;
        }
        initThirdPlatform(application, debug);
        // The batch id saved here is read back by the tracker callback as obatchid.
        DeviceInfo.saveBatchId(application);

        // init business dependencies
        AppHelper.initSdk(application, channel, source, debug);
        // This flag was stored by an earlier acceptance. When it is false, the tracking and
        // attribution calls below are skipped here and initOnAppCreate performs them instead.
        final boolean hasAgreed =
                CatPreferences.getBoolean(application, "com_peltebex_luckycat_has_Accept_Agreement", false);
        if (hasAgreed) {
            BranchInitializer.init(application);
            StatsReporter.getInstance().init(application);
            ShareInstall.getInstance().init(application, channel, null);
            ShareInstall.getInstance().setMacEnable(false);
            initTracker(application);
        }
        // Each call of start adds another listener. On success, initAfterAgreement runs with this
        // call's source, channel and debug values, and it repeats its own agreement check.
        InitCallbackManager.getInstance().addListener(new InitCallbackManager.Listener() {
            @Override
            public void onSuccess() {
                initAfterAgreement(application, source, channel, debug);
            }
        });
        try {
            // This block runs once per process. Lifecycle registration, the image library and the
            // activity monitor are set up whether or not the agreement is stored, while commerce,
            // BLE and game setup wait on hasAgreed.
            if (!deferredInitDone.get()) {
                TopActivityTracker.getInstance().registerLifecycle(application);
                if (hasAgreed) {
                    initDeviceStatus(application);
                    AppStatics.init(application);
                    initCommerce(application, source, debug);
                    initBle(application, debug);
                    initGame(application, debug);
                }
                FrescoInitializer.initialize(application);
                initLifecycleMonitor(application);
                deferredInitDone.set(true);
            }
        } catch (final Exception e2) {
            CrashReport.postCatchedException(e2);
        }
    }

    private static void initBle(Application application, boolean debug) {
        if (CommonUtil.isNull(application)) return;
        // The BLE data layer, HTTP proxy and bridge are configured before the service starts. The
        // device is bound only after startBleService.
        MopDataManager
                .getInstance()
                .setDebugEnabled(debug)
                .setBaseUrl(ApiUrls.BLE_BASE_URL)
                .setDataManager(BleManagerImpl.getInstance());
        HttpManager.getInstance().setProxy(BleHttpProxy.getInstance());
        MopBridgeManager.getInstance().setBridge(BleBridge.getInstance());
        BleStepManager bleStepManager = BleStepManager.getInstance();
        bleStepManager.startBleService();
        bleStepManager.bindDevice();
    }

    private static void initCrashReport(Application application, boolean debug, String channel) {
        try {
            Context context = application.getApplicationContext();
            // 获取当前包名
            String packageName = context.getPackageName();
            // 获取当前进程名
            String processName =
                    CommonUtil.readProcessCmdline(android.os.Process.myPid());
            // 设置是否为上报进程
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Only the process whose name equals the package name uploads, which is the main
            // process under Android's default naming. When the name can't be read (null), the
            // process uploads too.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            CrashReport.initCrashReport(application, application.getString(R.string.bugly_appid),
                    debug, strategy);

            CrashReport.setAppVersion(application, PackageUtils.getVersionName(application.getApplicationContext()));
            // A user id is attached only when a user is logged in at this moment.
            if (UserManager.getInstance().isLoggedIn()) {
                CrashReport.setUserId(UserManager.getInstance().getDisplayName());
            }
            CrashReport.setAppChannel(application, channel);
        } catch (Exception ignore) {
            // ignore crash initialization failure
        }
    }

    public static void trimMemory(final Context context) {
        trimGlideMemory(context);
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static void initDeviceStatus(final Application application) {
        // MsaIdManager logging runs only on Android 10 (API 29) and above. Any Throwable, errors
        // included, is swallowed so startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MsaIdManager.getInstance().logInitCode(application);
            } catch (final Throwable e) {
                // ignore error
            }
        }
    }

    private static void initAfterAgreement(final Application application, String source,
            String channel, boolean debug) {
        final boolean hasAgreed =
                CatPreferences.getBoolean(application, "com_peltebex_luckycat_has_Accept_Agreement", false);
        // Returns at once when the agreement flag isn't stored, so none of the steps below run
        // before acceptance.
        if (!hasAgreed) return;
        AttributionManager.fetchAttribution();
        DeviceInfo.cacheImei(application);
        initAntiFraud(application);
        AppHelper.resetSession();
        // Marks the first open as over once the agreed path has run.
        CatPreferences.putBoolean(application, "com_peltebex_luckycat_app_first_open", false);
        AppVersionHelper.saveVersionInfo(application);
        LocationHelper.refreshLocation(application);
        BaseStationHelper.updateBaseStation(application);
        initCommonConfig(application);
        // 1,800,000 ms is 30 minutes, the period handed to the ads config updater.
        AdsConfigUpdater.getInstance().start(application, 1800000L);
        // The steps above run again on every call, but this block is skipped once it has
        // completed.
        if (!coreInitDone.get()) {
            initSettingSwitch();
            initTaskListener();
            UserManager.getInstance().init(application);
            initSettingsAndShare(application);
            coreInitDone.set(true);
        }
    }


    private static void initCommerce(final Application application, String source,
            boolean debug) {
        if (CommonUtil.isNull(application)) return;
        // MAC is turned off for push before push is initialized. initOnAppCreate turns it back on
        // right after this method returns.
        StPushConfig.getInstance().setEnableMac(false);
        PushHelper.getInstance().init(application, source, debug);
        PushTagManager.getInstance().onAppLaunch(application);
    }

    private static void initThirdPlatform(final Application application, boolean debug) {
        // App ids and the secret come from string resources, and the debug value is applied last
        // in the chain.
        ThirdPlatformConfig config = ThirdPlatformConfig.newInstance();
        ((ThirdPlatformConfig) config.setQqAppId(application.getString(R.string.qq_app_id))
                .setWxAppId(application.getString(R.string.wx_app_id))
                .setWxAppSecret(application.getString(R.string.wx_app_secret))).setDebug(debug);
        ThirdPlatform.init(config, ThirdPlatformCallback.getInstance());
    }

    private static void initCommonConfig(final Context context) {
        if (CommonUtil.isNull(context)) return;
        // Starts the position sync and registers a callback that removes itself on its first run,
        // so it fires at most once and does nothing else.
        final PositionCache cache = PositionCache.getInstance();
        cache.startSync(context);
        cache.register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                cache.unregister(this);
            }
        });
    }

    private static void initTracker(final Application application) {
        // The proxy calls DeviceInfo.buildParams on each request for common params, so attribution
        // values fetched later show up in later events. An empty srcplat or srcqid is sent as the
        // text null, never as an empty string.
        PrefaceIO.getInstance().setCommonParams(new ICommonParamProxy() {
            @Override
            public Map<String, String> getCommonParams() {
                final LinkedHashMap<String, String> commonParamMap = DeviceInfo.buildParams();
                final String srcplat = AttributionManager.getSrcplat(appContext);
                final String srcqid = AttributionManager.getSrcqid(appContext);
                commonParamMap.put("srcplat", CommonUtil.isEmpty(srcplat)
                        ? LuckyCatConstants.NULL_TEXT : srcplat);
                commonParamMap.put("srcqid", CommonUtil.isEmpty(srcqid)
                        ? LuckyCatConstants.NULL_TEXT : srcqid);
                commonParamMap.put("obatchid",
                        DeviceInfo.getBatchId(application.getApplicationContext()));
                return commonParamMap;
            }
        });
        // Tracker debug mode is always false here, independent of debugMode.
        PrefaceIO.getInstance()
                .setDebugMode(false)
                .init(application, "YOUR_PREFACEIO_APP_KEY", false);
    }

    private static void initGame(Application application, boolean debug) {
        GameStatistics.init(application, false);
        GameSdkProxy.getInstance().setDelegate(new GameActivityHost());
    }

    private static void trimGlideMemory(final Context context) {
        if (CommonUtil.isNull(context)) return;
        try {
            final com.bumptech.glide.Glide
                    glide = com.bumptech.glide.Glide.get(context.getApplicationContext());
            if (CommonUtil.isNull(glide)) return;
            glide.onLowMemory();
        } catch (final Exception e) {
            // ignore low-memory cleanup failure
        }
    }

    private static void initSettingSwitch() {
        SettingsCache.getInstance().register(new SettingsCache.SettingsListener() {
            @Override
            public void onConfigChanged(SettingConfig config) {
                // The listener removes itself before acting, so only the first config change after
                // registration sets the switch.
                unregisterSelf();
                // The tracker stays on only when a non-null config has the no-fill switch open. A
                // null config or a closed switch turns the SDK off.
                if (!CommonUtil.isNull(config) && config.isNoFillSwitchOpen()) {
                    PrefaceIO.getInstance().setSDKOff(false);
                } else {
                    PrefaceIO.getInstance().setSDKOff(true);
                }
            }

            private void unregisterSelf() {
                SettingsCache.getInstance().unregister(this);
            }
        });
    }

    private static void initLifecycleMonitor(final Application application) {
        if (CommonUtil.isNull(application)) return;
        ActivityTracker.getInstance().addListener(application, new ActivityTracker.Listener() {

            String logPrefix = "GlobalActivityLifecycleMonitor>>";

            @Override
            public void onForeground() {
                LogHelper.e(logPrefix + "onAppForeground");
                // Foreground resumes StatsReporter and background pauses it, and each background
                // transition also uploads pending stats.
                StatsReporter.getInstance().onResume();
                BleStepManager.onPageResumed();
            }

            @Override
            public void onResumed(Activity activity) {
                LogHelper.e(logPrefix + "onActivityResumed");
                BleStepManager.onPageResumed();
                // Every resumed activity requests a location and calls refreshBaseStationIfStale,
                // both with the held application.
                LocationHelper.requestLocation(ApplicationHolder.getApplication());
                BaseStationHelper
                        .refreshBaseStationIfStale(ApplicationHolder.getApplication());
            }

            @Override
            public void onBackground() {
                LogHelper.e(logPrefix + "onAppBackground");
                StatsReporter.getInstance().onPause();
                StatsUploader.uploadPendingStats();
                // The skin is reset only when ActivityTracker reports no top activity at the
                // moment the app goes to background.
                if (ActivityTracker.getInstance().getTopActivity() == null) {
                    SkinManager2.getInstance().reset();
                }
            }
        });
    }

    private static void initTaskListener() {
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });
    }

    private static void initSettingsAndShare(Application application) {
        try {
            // Exceptions from either call are swallowed. If prepare throws, the temp image cleanup
            // is skipped for this run.
            ThirdPlatform.prepare(application);
            ShareImageHelper.clearTempImages(application);
        } catch (Exception ignore) {

        }
    }


    private static void initAntiFraud(Application application) {
        // The anti-fraud SDK is created only in the main process, with the organization taken from
        // a string resource and the package name used as the channel.
        if (CommonUtil.isMainProcess(application)) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(application.getString(R.string.sm_anti_fraud));
            option.setChannel(application.getPackageName());
            SmAntiFraud.create(application, option);
        }
    }
}
