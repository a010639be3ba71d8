/*
 * Resolves this app's launcher activity by asking the package manager for every MAIN/LAUNCHER
 * activity and matching on package name. That name then decides whether to start a screen, whether
 * to bring back the launcher screen, and whether a given activity is the main one. The start
 * methods check AppForegroundTracker so a screen already open is not started again. Every start
 * adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can be used. Separate helpers check
 * installed packages and open a fixed external app's launcher after a delay on the main thread.
 */
package com.melrivik.core.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.LooperHandler;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.sdk.listener.AppForegroundTracker;
import com.melrivik.core.toast.ToastUtils;

import java.util.List;

public class AppLauncher {
    public static Activity getActivity(View view) {
        return ContextUtils.findActivity(view);
    }

    /**
     * Walks every launcher activity on the device and returns the class name of the first one
     * whose package equals packName. It returns "" for a null context, an empty package name, a
     * failed query or no match. Being static synchronized, concurrent callers queue on the class
     * lock.
     */
    public synchronized static String getLauncherActivityName(Context context, String packName) {
        if(CommonUtil.isNull(context)){return "";}
        if(CommonUtil.isEmpty(packName)){return "";}
        final String ACTIVITY_L = "android.intent.category.LAUNCHER";
        final String ACTIVITY_ACTION = Intent.ACTION_MAIN;
        String launchName = "";
        Intent intent = new Intent(ACTIVITY_ACTION, null);
        intent.addCategory(ACTIVITY_L);
        List<ResolveInfo> localList = null;
        try {
            // A runtime failure from the package manager is logged and then treated like an empty
            // result.
            localList = context.getPackageManager().queryIntentActivities(intent, 0);
        }catch (RuntimeException e){
            LogHelper.e(e);
        }
        if(CommonUtil.isEmptyCollection(localList)){
            return "";
        }
        for (int i = 0; i < localList.size(); i++) {
            String mainActivity = localList.get(i).activityInfo.name;
            if (StringUtils2.equals(packName, (((ResolveInfo) localList.get(i)).activityInfo.packageName))) {
                launchName = mainActivity;
                break;
            }
        }
        return launchName;
    }

    /**
     * The launcher name acts only as a gate: if it cannot be resolved, or the tracker reports it
     * open, the requested class is not started. Any exception from startActivity is swallowed.
     */
    public static void startActivity(final Context ctx, final Class activityName) {
        if(CommonUtil.isNull(ctx)) return;
        String launcher_activity = getLauncherActivityName(ctx, ctx.getPackageName());
        if (StringUtils2.isEmpty(launcher_activity)) {
            return;
        }
        String activity_name = launcher_activity;
        if(AppForegroundTracker.isActivityOpen(activity_name)){
            // 启动页已打开，不再启动
        }else{
            try {
                Intent intent = new Intent(ctx, activityName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Loads the launcher class by name with Class.forName, which finds it because it belongs to
     * this app. Passing force as true starts it even when the tracker reports it already open.
     * Only ClassNotFoundException is caught.
     */
    public static void startLauncherActivity(Context ctx, boolean force) {
        if(CommonUtil.isNull(ctx))return;
        String activity_name = getLauncherActivityName(ctx, ctx.getPackageName());
        if(CommonUtil.isEmpty(activity_name))return;
        if(AppForegroundTracker.isActivityOpen(activity_name) && !force){
            // 启动页已打开且未强制，不再启动
        }else {
            try {
                Intent intent = new Intent(ctx, Class.forName(activity_name));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (ClassNotFoundException ignored) {}
        }
    }

    /**
     * Returns the tracker's application-foreground state; the context argument plays no part in
     * the result.
     */
    public static boolean isAllowed(Context ctx) {
        return AppForegroundTracker.isApplicationInForeground();
    }

    /**
     * True only when the activity's exact runtime class name equals the resolved launcher name, so
     * a subclass of the launcher activity does not match.
     */
    public static boolean isMainActivity(Context ctx, Activity activity) {
        if(CommonUtil.isNull(ctx)||CommonUtil.isNull(activity))return false;
        String launcher_activity = getLauncherActivityName(ctx, ctx.getPackageName());
        if(CommonUtil.isEmpty(launcher_activity))return false;
        return StringUtils2.equals(activity.getClass().getName(), launcher_activity);
    }

    public static Activity findActivity(View view) {
        return ContextUtils.findActivity(view);
    }

    public static void launchApp(Context context) {
        startLauncherActivity(context, false);
    }

    /**
     * 判断是否安装包
     */
    public static boolean isPackageInstalled(Context ctx, String packName) {
        if (CommonUtil.isNull(ctx)||CommonUtil.isEmpty(packName)) {
            return false;
        }

        // Linear scan of the full installed-package list; null entries are skipped, and an empty
        // list counts as not installed.
        List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
        if (CommonUtil.isEmptyCollection(packageInfos)) {
            return false;
        }

        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo info = packageInfos.get(i);
            if(CommonUtil.isNull(info))continue;
            if (StringUtils2.equals(packName, info.packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 打开微信
     */
    public static void openWeChat(final Context ctx){
        if(CommonUtil.isNull(ctx))return;
        // The start is posted to the main looper and runs 500 ms later. If nothing answers the
        // explicit component, the ActivityNotFoundException becomes a toast asking the user to
        // install the app.
        LooperHandler handler = new LooperHandler(Looper.getMainLooper());
        handler.postDelay(new Runnable() {
            @Override
            public void run() {
                try{
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cn = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    ctx.startActivity(intent);
                }catch (ActivityNotFoundException e){
                    ToastUtils.show(ctx, "检查到您手机没有安装微信，请安装后使用该功能");
                }
            }
        }, 500);

    }
}
