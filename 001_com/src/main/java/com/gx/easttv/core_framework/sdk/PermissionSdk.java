/*
 * Adds a runtime-permission step in front of BaseSdk start. The subclass supplies the permission
 * array through initNetwork, and requestPermissions stores it in permissions and asks
 * EasyPermissions with callbacks for granted, denied and rationale results. A grant that covers
 * every requested permission clears hasDenied, calls start and notifies the listener. Any gap is
 * handled as a denial, which sets hasDenied, reports the denied permissions and may open system
 * settings. checkPermissions later calls start again once permissions are granted after a denial.
 */
package com.gx.easttv.core_framework.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gx.easttv.core_framework.common.listener.Listener;
import com.gx.easttv.core_framework.easypermission.EasyPermissions;
import com.gx.easttv.core_framework.easypermission.PermissionCallback;
import com.gx.easttv.core_framework.easypermission.RationaleListener;
import com.gx.easttv.core_framework.easypermission.RationaleRequest;
import com.gx.easttv.core_framework.support.extra.components.config.BaseSdkConfig;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PermissionSdk extends BaseSdk {
    private static final String TAG2 = "c";
    //待申请的权限
    private String[] permissions;
    /**
     * 拒绝后是否跳转到系统权限设置界面
     */
    private boolean showRationale = true;
    /**
     * 是否出现过拒绝，再次检查全部允许时重新启动
     */
    private boolean hasDenied = false;

    /**
     * 需要申请的权限
     */
    protected abstract String[] initNetwork();

    /**
     * 拒绝后是否跳转到系统权限设置界面
     */
    public boolean isShowRationale() {
        return showRationale;
    }

    protected abstract PermissionSdk initConfig(Context context, boolean showRationale, BaseSdkConfig config);

    protected abstract PermissionSdk startWithConfig(Context context, BaseSdkConfig config);

    /**
     * 设置拒绝后是否跳转到系统权限设置界面
     */
    protected PermissionSdk setShowRationale(boolean isShowRationale) {
        this.showRationale = isShowRationale;
        return this;
    }

    /**
     * 请求权限
     *
     * @param activity
     */
    public void requestPermissions(Activity activity) {
            // Passes a null listener, so results reach only the onError, onMessages and onErrors
            // hooks.
            requestPermissions(activity, null);
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param listener 监听内容
     */
    public void requestPermissions(final Activity activity, final Listener listener) {
        // appContext and config are set by applyConfig, so calling this before the SDK is
        // configured throws.
        if (ObjectUtils.isEmpty(appContext)) {
            throw new IllegalArgumentException("application can't be null!!!");
        }
        if (ObjectUtils.isEmpty(config)) {
            throw new IllegalArgumentException("dFTTSdkConfig can't be null!!!");
        }

        if (ObjectUtils.isEmpty(config)) {
            throw new IllegalArgumentException("dFTTSdkConfig can't be null!!!");
        }

        // The permissions field is reloaded from initNetwork on every call, and the callbacks
        // below compare against it; a null or empty array throws.
        if (ObjectUtils.isEmpty(permissions = initNetwork())) {
            throw new IllegalArgumentException("RequestPermissions can't be null!!!");
        }

        // A missing activity is reported to the listener as success with a message, without asking
        // for anything and without calling start.
        if (ObjectUtils.isEmpty(activity)) {
            if (listener != null) {
                listener.onSuccess("activity maybe null");
            }
            return;
        }

        Log.i(TAG2, "permissions>>" + permissions);
        EasyPermissions.with(activity).builder().permissions(permissions).
                //授权回调，参数就是已授权权限合集
                onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> permissionList) {
                        doRequestPermissions(permissionList, listener);
                    }
                }).
                //拒绝权限回调，参数就是已拒绝权限合集
                        onDenied(new PermissionCallback<List<String>>() {
                            @Override
                            public void onResult(List<String> permissionList) {
                                doRejectPermissions(permissionList, listener);
                            }
                        }).
                //需要说明时继续申请并回调
                        onRationale(new RationaleListener<List<String>>() {
                            @Override
                            public void onRationale(Context context, List<String> permissionList, RationaleRequest rationaleRequest) {
                                // Lets the request continue, then reports the listed permissions
                                // through onErrors and listener.onRetry.
                                rationaleRequest.proceed();
                                doCheckPermissions(permissionList, listener);
                            }
                        }).
                request();
    }

    /**
     * 授权回调
     *
     * @param permissionList 权限合集
     * @param listener       监听事件
     */
    protected void doRequestPermissions(List<String> permissionList, Listener listener) {
        // An empty requested array or result list only calls onError; the listener gets nothing.
        if (ObjectUtils.isEmpty(permissions) || ObjectUtils.isEmpty(permissionList)) {
            onError("permissions or permissionList maybe null");
            return;
        }

        //没提权合集
        CopyOnWriteArrayList<String> noGrantList = new CopyOnWriteArrayList<String>();
        // Example: requested {CAMERA, LOCATION} and granted [CAMERA] give noGrantList [LOCATION],
        // which is passed on as a denial instead of starting.
        for (String permission : permissions) {
            if (!containsPermission(permission, permissionList)) {
                noGrantList.add(permission);
            }
        }

        //存在未授权的权限则按拒绝处理
        if (!ObjectUtils.isEmpty(noGrantList)) {
            // doRejectPermissions then keeps the requested entries found in noGrantList, so the
            // denied array in the example is [LOCATION].
            doRejectPermissions(noGrantList, listener);
            return;
        }

        // Cleared before start, so checkPermissions does not call start again after a full grant.
        hasDenied = false;
        //具体处理各业务启动服务
        start();

        if (listener != null) {
            // Copies the granted list so onSuccess receives it joined with commas, for example
            // "A,B".
            String[] grantedArr = new String[permissionList.size()];
            for (int i = 0; i < permissionList.size(); i++) {
                grantedArr[i] = permissionList.get(i);
            }
            //提权监听
            listener.onStart();
            //提权成功监听
            listener.onSuccess(TextUtils.join(",", grantedArr));
        }
        Log.i(TAG2, "all granted");
    }

    /**
     * 拒绝回调
     *
     * @param permissionList 权限合集
     * @param listener       监听事件
     */
    protected void doRejectPermissions(List<String> permissionList, Listener listener) {
        if (ObjectUtils.isEmpty(permissions) || ObjectUtils.isEmpty(permissionList)) {
            onError("permissions or permissionList maybe null");
            return;
        }

        //拒绝权限合集
        CopyOnWriteArrayList<String> deniedList = new CopyOnWriteArrayList<String>();
        // Keeps the requested order and drops result entries that are not in the requested array.
        for (String permission : permissions) {
            if (containsPermission(permission, permissionList)) {
                deniedList.add(permission);
            }
        }

        // Set whenever this point is reached, even if no requested permission matched and
        // deniedList is empty.
        hasDenied = true;
        StringBuilder sb = new StringBuilder();
        for (String denied : deniedList) {
            sb.append(denied + "\n");
        }
        Log.i(TAG2, sb.toString() + ">>is denied");
        String[] deniedArr = new String[deniedList.size()];
        for (int j = 0; j < deniedList.size(); j++) {
            deniedArr[j] = deniedList.get(j);
        }
        onMessages(deniedArr);
        if (listener != null) {
            //提权取消监听
            listener.onCancel(deniedArr);
        }

        //到系统权限设置界面进行主动授权
        if (showRationale && !ObjectUtils.isEmpty(appContext)) {
            // Opens the settings screen with the application context; showRationale defaults to
            // true, so this happens after every denial unless it is turned off.
            EasyPermissions.with(appContext).
                    builder().
                    //请求用户手动授权，跳入应用设置界面
                            openSettings();
        }
    }

    /**
     * 说明回调
     *
     * @param permissionList 权限合集
     * @param listener       监听事件
     */
    protected void doCheckPermissions(List<String> permissionList, Listener listener) {
        // Filters like the denial path, but leaves hasDenied unchanged and never opens settings.
        if (ObjectUtils.isEmpty(permissions) || ObjectUtils.isEmpty(permissionList)) {
            onError("permissions or permissionList maybe null");
            return;
        }

        //说明权限合集
        CopyOnWriteArrayList<String> rationaleList = new CopyOnWriteArrayList<String>();
        for (String permission : permissions) {
            if (containsPermission(permission, permissionList)) {
                rationaleList.add(permission);
            }
        }


        StringBuilder sb = new StringBuilder();
        for (String denied : rationaleList) {
            sb.append(denied + "\n");
        }
        Log.i(TAG2, sb.toString() + ">>show Rational");
        String[] rationalArr = new String[rationaleList.size()];
        for (int j = 0; j < rationaleList.size(); j++) {
            rationalArr[j] = rationaleList.get(j);
        }

        onErrors(rationalArr);
        if (listener != null) {
            //权限说明监听
            listener.onRetry(rationalArr);
        }
    }

    /**
     * 系统权限设置页面手动设置
     *
     * @param context
     */
    public void openAppSettings(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            return;
        }

        EasyPermissions.with(context).
                builder().
                //请求用户手动授权，跳入应用设置界面
                        openSettings();
    }

    /**
     * 权限检查
     *
     * @param context
     */
    public boolean checkPermissions(Activity context) {
        // Like requestPermissions, this reloads the array and throws when it is empty, before the
        // context is checked.
        if (ObjectUtils.isEmpty(permissions = initNetwork())) {
            throw new IllegalArgumentException("RequestPermissions can't be null!!!");
        }

        if (ObjectUtils.isEmpty(context)) {
            return false;
        }

        Log.i(TAG2, permissions + "");
        // hasDenied is not cleared here, so each later call that finds the permissions granted
        // runs start again; BaseSdk.start syncs time only the first time but calls onStarted every
        // time.
        boolean isGranted = EasyPermissions.hasPermissions(context, permissions);
        //非允许状态到允许状态启动
        if (hasDenied && isGranted) {
            //具体处理各业务启动服务
            start();
        }

        return isGranted;
    }

    /**
     * 权限合集包含
     *
     * @param permission     权限名称
     * @param permissionList 权限合集
     * @return
     */
    private boolean containsPermission(String permission, List<String> permissionList) {
        // An empty permission name never matches, so it always counts as not granted in
        // doRequestPermissions.
        if (StringUtils2.isEmpty(permission)) {
            return false;
        }
        // Becomes true at the first entry that StringUtils2.contains matches, and the loop stops
        // there.
        boolean rejected = false;
        for (String rejectPermission : permissionList) {
            if (StringUtils2.contains(permission, rejectPermission)) {
                rejected = true;
                break;
            }
        }
        return rejected;
    }
}
