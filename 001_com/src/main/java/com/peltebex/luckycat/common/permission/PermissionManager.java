/*
 * Drives the app's startup consent and runtime-permission flow, and offers static helpers for
 * one-off permission requests. On startup, ensurePermissions shows the agreement dialog until it
 * is accepted, then calls requestAllPermissions, which is throttled to once every 48 hours by a
 * timestamp in CatPreferences. The singleton's permissionHandled flag links the steps: any
 * callback from the startup request sets it, ensurePermissions then does nothing, releaseActivity
 * only proceeds once it is set, and reset clears it. The static helpers check whether a permission
 * is already held, optionally show PermissionRationaleDialog, and then pass the request to
 * EasyPermissions, reporting the outcome through PermissionCallbackAdapter.
 */
package com.peltebex.luckycat.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.easypermission.EasyPermissions;
import com.gx.easttv.core_framework.easypermission.PermissionResultCallback;
import com.gx.easttv.core_framework.easypermission.model.Permission;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.sdk.SdkApp;
import com.melrivik.core.app.sdk.listener.AppInitializer;
import com.melrivik.core.common.permission.PermissionFallbackHandler;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.dialog.AgreementDialog;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.global.SdkBootstrap;

import android.support.shadow.utils.ReadPhoneStateUtils;

import java.util.List;

/**
 * 权限管理
 */

public class PermissionManager {
    private static final String TAG = "c";

    /**
     * 48 hours in milliseconds: 48 × 3,600 × 1,000 = 172,800,000. This is the minimum gap between
     * two automatic requests, used for both the startup request and the location request.
     */
    private static final long REQUEST_INTERVAL = 48 * 3600 * 1000;

    /**
     * Lazily created by getInstance, with a check inside a class lock so concurrent first calls
     * build only one instance.
     */
    private static PermissionManager instance;
    /**
     * Set to true by any of the three startup-request callbacks. It makes ensurePermissions a
     * no-op and lets releaseActivity proceed. Only reset clears it.
     */
    private boolean permissionHandled = false;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (null == instance) {
            synchronized (PermissionManager.class) {
                if (null == instance) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * When checkAfter is true, both the grant callback and the deny callback also call
     * releaseActivity. The rationale callback does not.
     */
    private void requestAllPermissions(final Activity activity, final boolean checkAfter) {
        // The default "0" means no earlier request, so the elapsed time is huge and the request
        // goes ahead. A stored value that is not a number makes parseLong throw
        // NumberFormatException.
        String last_time = CatPreferences.getString(activity,
                "com_peltebex_luckycat_last_request_permisssion_time", "0");
        // Despite its name, this is true when the last request was less than 48 hours ago.
        // Example: a request 10 hours ago gives 36,000,000 < 172,800,000, so no prompt is shown
        // and the SDK is initialised directly.
        boolean isFirstTime = System.currentTimeMillis() - Long.parseLong(last_time)
                < REQUEST_INTERVAL;
        // 距上次申请未超过间隔时不再申请，直接初始化
        if (isFirstTime) {
            SdkApp.getInstance().init();
            return;
        }
        // The timestamp is written before prompting, so a second call within 48 hours skips the
        // prompt even if the user never answers this one.
        CatPreferences.putString(activity, "com_peltebex_luckycat_last_request_permisssion_time",
                System.currentTimeMillis() + "");

        AppHelper.attachActivityWithCallback(activity, new AppInitializer() {
            @Override
            public void initApplication(Application context) {
                Log.e(TAG, "onPermissionGranted");
                permissionHandled = true;
                if (checkAfter) releaseActivity(activity);
                EventTracker.reportActivity("mop_104895", "1", "click");
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                Log.e(TAG, "onPermissionDenied>>" + new Gson().toJson(permissions));
                permissionHandled = true;
                if (checkAfter) releaseActivity(activity);
                if (permissions != null && permissions.length > 0) {
                    // The loop breaks at the first match, so the denial event with code "2" is
                    // reported at most once, and only when fine location is among the denied
                    // permissions.
                    for (String permission1 : permissions) {
                        if (StringUtils2.equals(Manifest.permission.ACCESS_FINE_LOCATION, permission1)) {
                            EventTracker.reportActivity("mop_104895", "2", "click");
                            break;
                        }
                    }
                }
            }

            @Override
            public void onRationaleShow(String... permissions) {
                Log.e(TAG, "onRationalShow>>" + new Gson().toJson(permissions));
                // Marks the flow as handled but does not call releaseActivity.
                permissionHandled = true;
            }
        });
    }

    public static void requestDefaultPermissions(final Context context, final PermissionCallbackAdapter callback) {
        // Asks for the whole EasyPermissions storage group.
        requestPermissions(context, callback, Permission.Group.STORAGE);
    }

    public static void requestPermissions(final Context context, final PermissionCallbackAdapter callback, String... permissions) {

        // With a null context or no permissions, this returns without calling either callback, so
        // the caller never hears back.
        if(CommonUtil.isNull(context) || CommonUtil.isEmptyArray(permissions)){
            return;
        }

        // Rationale and a PermissionFallbackHandler are enabled. The granted or denied list is
        // discarded, and only a bare onGranted or onDenied reaches the adapter.
        EasyPermissions.with(context)
                .enableRationale()
                .permissions(permissions)
                .fallback(new PermissionFallbackHandler())
                .onGranted(new PermissionResultCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> permissions) {
                        if (!CommonUtil.isNull(callback)) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new PermissionResultCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> permissions) {
                        if (!CommonUtil.isNull(callback)) {
                            callback.onDenied();
                        }
                    }
                })
                .request();
    }

    /**
     * 申请权限, 有rationale逻辑
     */
    public static void requestPermissionsWithRationale(final Context context, String rationale, final PermissionCallbackAdapter callback, final String... permissions) {

        // Every permission must already be held. The loop stops at the first missing one. An empty
        // array leaves this true, so onGranted fires without asking the user.
        boolean isPermissionAvailable = true;
        for (String permission : permissions) {
            if (!CommonUtil.hasPermission(context, permission)) {
                isPermissionAvailable = false;
                break;
            }
        }

        if (isPermissionAvailable) {
            if (null != callback) {
                callback.onGranted();
            }
            return;
        }

        // The system request happens only after the user confirms the explanation. Cancelling
        // reports onDenied without prompting.
        PermissionRationaleDialog.showPermissionRationale(
                context, rationale, new PermissionRationaleDialog.RationaleClickListener() {
                    @Override
                    public void onConfirm() {
                        requestPermissions(context, callback, permissions);
                    }

                    @Override
                    public void onCancel() {
                        if (!CommonUtil.isNull(callback)) {
                            callback.onDenied();
                        }
                    }
                });

    }

    /**
     * 申请定位权限
     */
    public static void requestLocationPermission(final Context context, final PermissionCallbackAdapter callback) {
        // Every early return in this method, including the one for an already-granted permission,
        // skips the callback entirely.
        if (CommonUtil.isNull(context)) {
            return;
        }

        // Uses its own timestamp key, separate from the startup request, so the two 48-hour
        // windows are throttled independently.
        String last_time = CatPreferences.getString(context,
                "com_peltebex_luckycat_last_request_location_permisssion_time", "0");
        boolean isFirstTime = System.currentTimeMillis() - Long.parseLong(last_time)
                < REQUEST_INTERVAL;
        if (isFirstTime) {
            return;
        }

        if (CommonUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        // The timestamp is written only when a prompt will actually be shown, so an earlier return
        // for an already-granted permission does not start a new 48-hour window.
        CatPreferences.putString(context, "com_peltebex_luckycat_last_request_location_permisssion_time",
                System.currentTimeMillis() + "");
        requestPermissions(context, callback, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 申请存储权限，如果存在权限直接回调
     */
    public static void requestStoragePermission(final Context context, String message, final PermissionCallbackAdapter callback) {
        // Only WRITE_EXTERNAL_STORAGE is checked here, while confirming the dialog requests the
        // full storage group through requestDefaultPermissions.
        if (CommonUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (null != callback) {
                callback.onGranted();
            }
            return;
        }

        PermissionRationaleDialog.showPermissionRationale(context, message, new PermissionRationaleDialog.RationaleClickListener() {
            @Override
            public void onConfirm() {
                requestDefaultPermissions(context, callback);
            }

            @Override
            public void onCancel() {
                if (!CommonUtil.isNull(callback)) {
                    callback.onDenied();
                }
            }
        });
    }

    /**
     * 申请read phone state权限，如果存在权限直接回调
     */
    public static void requestPhonePermission(final Context context, String rationale, final PermissionCallbackAdapter callback) {

        boolean ishasPermission = CommonUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (ishasPermission) {
            if (null != callback) {
                callback.onGranted();
            }
            return;
        }

        // Recorded each time the dialog is about to appear, before the user makes any choice.
        ReadPhoneStateUtils.recordPhoneStateRejectTime(context);
        PermissionRationaleDialog.showPermissionRationale(
                context, rationale, new PermissionRationaleDialog.RationaleClickListener() {
                    @Override
                    public void onConfirm() {
                        // Wraps the caller's callback so a null callback is tolerated on both the
                        // grant and the deny result.
                        requestPermissions(context, new PermissionCallbackAdapter() {
                            @Override
                            public void onGranted() {
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            }

                            @Override
                            public void onDenied() {
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }
                        }, Manifest.permission.READ_PHONE_STATE);
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                });
    }

    /**
     * Only an agree listener is attached. The accepted flag is saved before initialisation, so
     * later ensurePermissions calls skip the dialog. SdkBootstrap then runs before the throttled
     * permission request.
     */
    private void showAgreementDialog(final Activity activity) {
        if (ContextUtils.isInvalidActivity(activity)) {
            return;
        }
        AgreementDialog dialog = new AgreementDialog(activity);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgree() {
                CatPreferences.putBoolean(activity, "com_peltebex_luckycat_has_Accept_Agreement", true);
                SdkBootstrap.initOnAppCreate(activity.getApplication());
                requestAllPermissions(activity, true);
            }
        });
        dialog.show();

        // The show event is reported right after show() is called, whatever the user later
        // decides.
        EventTracker.reportActivity("mop_10003", "", "show");
    }

    /**
     * Reads the same preference key that onAgree writes, but through the application context. It
     * returns false when no application context is available.
     */
    public static boolean hasAcceptedAgreement() {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return false;
        }
        return CatPreferences.getBoolean(context, "com_peltebex_luckycat_has_Accept_Agreement", false);
    }

    /**
     * The checks run in order: an already-handled flow, then a null activity, then a missing
     * agreement. The permission request is reached only after the agreement has been accepted.
     */
    public void ensurePermissions(final Activity activity) {
        if (permissionHandled) {
            return;
        }

        if (CommonUtil.isNull(activity)) {
            return;
        }

        if (!CatPreferences.getBoolean(activity, "com_peltebex_luckycat_has_Accept_Agreement", false)) {
            showAgreementDialog(activity);
            return;
        }
        requestAllPermissions(activity, true);
    }


    public void reset() {
        this.permissionHandled = false;
    }

    /**
     * Does nothing until a startup-request callback has set permissionHandled. The result of
     * AppHelper.isActivityAttached is not used.
     */
    public void releaseActivity(final Activity activity) {
        if (!permissionHandled) {
            return;
        }
        if (CommonUtil.isNull(activity)) {
            return;
        }
        AppHelper.isActivityAttached(activity);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Gives onDenied an empty default, so subclasses only have to implement onGranted.
     */
    public static abstract class PermissionCallbackAdapter implements PermissionCallback {
        @Override
        public void onDenied() {
        }
    }
}
