/*
 * Singleton SDK entry on top of BaseSdk. initWith comes first, since init and onStarted pass the
 * stored application to initSdk: it stores the application, sets ServerTimeClient to a 3000 ms
 * timeout and 3 retries, applies the config with rationale off and sets the app context; attach
 * then requests permissions from an activity. The inherited permission flow answers through the
 * overridden hooks: onStarted and permitted results in onMessages start the SDK with initSdk and
 * tell the AppInitializer, while the error hooks clear permissions2 and forward to it.
 */
package com.melrivik.core.app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.gx.easttv.core_framework.Sdk;
import com.gx.easttv.core_framework.sdk.PermissionSdk;
import com.gx.easttv.core_framework.common.net.ServerTimeClient;
import com.gx.easttv.core_framework.easypermission.EasyPermissions;
import com.gx.easttv.core_framework.support.extra.components.config.BaseSdkConfig;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.AppConfig2;
import com.melrivik.core.app.sdk.listener.AppInitializer;
import com.melrivik.core.common.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 全局统一Sdk入丹
 */
public final class SdkApp extends BaseSdk {
    /**
     * Returned by initNetwork, so hasPermissions checks exactly these.
     */
    private final String[] requiredPermissions = {
            android.Manifest.permission.INTERNET,
    };
    /**
     * Empty, so the match in onMessages never succeeds and non-empty messages always take the
     * start path.
     */
    private final String[] ignoredPermissions = {
    };
    private Application application;
    private static SdkApp instance;
    private AppInitializer permissionListener;
    /**
     * Weak, so the attachment does not keep the activity alive; isAttached returns false once it
     * is collected.
     */
    private WeakReference<Activity> attachedActivity;

    protected SdkApp() {
    }

    public static SdkApp getInstance() {
        if (instance == null) {
            synchronized (SdkApp.class) {
                if (instance == null) {
                    instance = new SdkApp();
                }
            }
        }
        return instance;
    }

    /**
     * start() comes from the superclass; application is null here unless initWith ran.
     */
    public void init() {
        start();
        initSdk(application, SdkConfig.getInstance());
    }

    public SdkApp initWith(Application context, SdkConfig sdkConfig) {
        this.application = context;
        ServerTimeClient.getInstance().setTimeoutMillis(3000L).setRetryCount(3);
        // Crash handling follows SdkConfig.isDebug2, the flag its setDebug sets, while Sdk.debug
        // follows AppConfig2.debugMode instead.
        setCrashEnabled(sdkConfig.isDebug2());
        Sdk.debug = AppConfig2.debugMode;
        startWithConfig(context, sdkConfig);
        initAppContext(context, sdkConfig);
        return this;
    }

    /**
     * Asks the activity for the permissions the app needs; the initializer hears how it went
     * (initApplication once granted, else onPermissionDenied or onRationaleShow).
     */
    public void attach(Activity activity, AppInitializer initializer) {
        if (CommonUtil.isNull(activity)) {
            return;
        }
        // Replaces any earlier attachment, and the initializer replaces any earlier one.
        attachedActivity = new WeakReference<>(activity);
        setPermissionListener(initializer);
        requestPermissions(activity);
    }

    /**
     * Whether the activity is the one last attached.
     */
    public boolean isAttached(Activity activity) {
        return activity != null && attachedActivity != null && attachedActivity.get() == activity;
    }

    public SdkApp setPermissionListener(AppInitializer permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public void requestPermissions(String... permissions) {
        if (CommonUtil.isEmpty(permissions)) {
            return;
        }
        // The array and list variants for request, check and reject all end in the matching
        // do-call with a null second argument; an empty input does nothing.
        requestPermissionList(Arrays.asList(permissions));
    }

    public void requestPermissionList(List<String> permissions) {
        if (CommonUtil.isEmpty(permissions)) {
            return;
        }
        doRequestPermissions(permissions, null);
    }

    public void checkPermissionArray(String... permissions) {
        if (CommonUtil.isEmpty(permissions)) {
            return;
        }
        checkPermissions(Arrays.asList(permissions));
    }

    public void checkPermissions(List<String> permissions) {
        if (CommonUtil.isEmpty(permissions)) {
            return;
        }
        doCheckPermissions(permissions, null);
    }

    public void rejectPermissionArray(String... permissions) {
        if (CommonUtil.isEmpty(permissions)) {
            return;
        }
        rejectPermissionList(Arrays.asList(permissions));
    }

    public void rejectPermissionList(List<String> permissions) {
        if (CommonUtil.isEmpty(permissions)) {
            return;
        }
        doRejectPermissions(permissions, null);
    }

    public boolean hasPermissions(Activity activity) {
        return EasyPermissions.hasPermissions(activity, initNetwork());
    }

    @Override
    protected PermissionSdk initConfig(Context context, boolean showRationale, BaseSdkConfig sdkConfig) {
        //注意:所有配置初始化时机
        setTracingEnabled(false);
        // Tracing and reporting are switched off before applyConfig runs.
        setReportEnabled(false);
        super.applyConfig(context, sdkConfig);
        setShowRationale(showRationale);
        return this;
    }

    @Override
    public PermissionSdk startWithConfig(Context context, BaseSdkConfig sdkConfig) {
        return initConfig(context, false, sdkConfig);
    }

    @Override
    protected String[] initNetwork() {
        return requiredPermissions;
    }

    @Override
    protected void onStarted() {
        // The SDK is started before initApplication, and a missing listener skips only the
        // notification.
        permissions2.clear();
        initSdk(application, SdkConfig.getInstance());
        if (CommonUtil.isEmpty(permissionListener)) {
            return;
        }
        permissionListener.initApplication(application);
    }

    @Override
    protected void onMessages(String... msgs) {
        permissions2.clear();
        // For messages A and B: both go into permissions2, no ignored entry matches, so start and
        // initSdk run, and onPermissionDenied still receives A and B below.
        if (!CommonUtil.isEmpty(msgs)) {
            boolean permissionsDenied = false;
            for (String msg : msgs) {
                permissions2.add(msg);
                if (!CommonUtil.isEmpty(ignoredPermissions)) {
                    for (String denied : ignoredPermissions) {
                        if (StringUtils2.isEqual(msg, denied)) {
                            permissionsDenied = true;
                            break;
                        }
                    }
                }
            }
            if (!permissionsDenied) {
                start();
                initSdk(application, SdkConfig.getInstance());
            } else {
                // Joins the names with commas and hands the text, ending in "permission
                // denied!!!", to onMessage, which keeps it as the SdkConfigManager channel.
                String deniedPermissions = "";
                for (String permission : permissions2) {
                    deniedPermissions += ("," + permission);
                }
                onMessage(StringUtils2.stripPrefix(deniedPermissions, ",") + "  permission denied!!!");
            }
        }
        if (CommonUtil.isEmpty(permissionListener)) {
            return;
        }
        // Runs whenever a listener is set, also after the start path and for empty messages.
        permissionListener.onPermissionDenied(msgs);
    }

    @Override
    protected void onError(String message) {
        // Each error hook clears permissions2 first, so getPermissions only shows names from the
        // latest onMessages.
        permissions2.clear();
        if (CommonUtil.isEmpty(permissionListener)) {
            return;
        }
        permissionListener.onError(message);
    }

    @Override
    protected void onErrors(String... errors) {
        permissions2.clear();
        if (CommonUtil.isEmpty(permissionListener)) {
            return;
        }
        // Errors reach the initializer as onRationaleShow.
        permissionListener.onRationaleShow(errors);
    }

    @Override
    protected void onLogs(String... logs) {
        permissions2.clear();
        if (CommonUtil.isEmpty(permissionListener)) {
            return;
        }
        permissionListener.onLogs(logs);
    }
}
