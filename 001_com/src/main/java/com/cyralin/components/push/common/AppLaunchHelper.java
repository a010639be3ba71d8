/*
 * Checks whether this app's processes are in the foreground and, based on that, finds and starts a
 * package's launcher activity. checkForeground is the entry point. It reports false/false for a
 * null context, uses the synchronous isAppForeground below API 21, and otherwise scans running
 * processes on a shared single-thread executor. Every outcome goes through dispatchResult, which
 * posts to a main-looper handler. launchIfInBackground chains checkForeground into
 * startLauncherActivity, while isLauncherRunning combines findLauncherActivity with
 * isActivityInTasks. The static handler and executor are shared by all callers and are recreated
 * lazily if found null.
 */
package com.cyralin.components.push.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.my.sdk.core_framework.log.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppLaunchHelper {
    /**
     * Bound to the main looper, so every foreground result reaches its callback on the main
     * thread, whichever thread computed it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread runs queued foreground checks one at a time, in the order they were
     * submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Receives two flags: one for the process running this code when it is not the main process,
     * and one for the process named exactly like the package.
     */
    public interface ForegroundCallback {
        void onForegroundChecked(boolean isPushForeground, boolean isMainForeground);
    }

    /**
     * The result is always delivered later through the handler, even for a null context. Below API
     * 21 one value fills both flags, because only a package-level check is made there.
     */
    public static void checkForeground(final Context context, final ForegroundCallback callback) {
        if (ObjectUtils.isNull(context)) {
            dispatchResult(callback, false, false);
        } else if (Build.VERSION.SDK_INT < 21) {
            boolean foreground = isAppForeground(context);
            dispatchResult(callback, foreground, foreground);
        } else {
            if (ObjectUtils.isNull(executor)) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean isPushForeground = false;
                    if (ObjectUtils.isNull(context)) {
                        AppLaunchHelper.dispatchResult(callback, false, false);
                        return;
                    }
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
                    ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // If the query throws, the list stays null, the empty check below catches it,
                    // and the callback gets false/false.
                    try {
                        runningAppProcesses = systemService.getRunningAppProcesses();
                    } catch (Exception e) {
                        LogHelper.e(e);
                    }
                    if (ObjectUtils.isEmpty(runningAppProcesses)) {
                        AppLaunchHelper.dispatchResult(callback, false, false);
                        return;
                    }
                    boolean isMainForeground = false;
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                        if (!ObjectUtils.isNull(runningAppProcessInfo)) {
                            String processName = runningAppProcessInfo.processName;
                            ApplicationInfo applicationInfo = context.getApplicationInfo();
                            String packageName = null;
                            if (!ObjectUtils.isNull(applicationInfo)) {
                                packageName = applicationInfo.packageName;
                            }
                            // Entries with a blank process name or package name are skipped. Both
                            // flags then keep their false default.
                            if (!ObjectUtils.isBlank(processName) && !ObjectUtils.isBlank(packageName)) {
                                // importance 100 = foreground, 200 = visible
                                if (StringUtils2.equals(processName, packageName)) {
                                    isMainForeground = runningAppProcessInfo.importance == 100 || runningAppProcessInfo.importance == 200;
                                    LogUtils.e("judgeAppForeground processName>>" + runningAppProcessInfo.processName + "    isMainForeground>>" + isMainForeground);
                                } else if (runningAppProcessInfo.pid == android.os.Process.myPid() && StringUtils2.contains(processName, packageName)) {
                                    isPushForeground = runningAppProcessInfo.importance == 100 || runningAppProcessInfo.importance == 200;
                                    LogUtils.e("judgeAppForeground processName>>" + runningAppProcessInfo.processName + "    isPushForeground>>" + isPushForeground);
                                }
                            }
                        }
                    }
                    AppLaunchHelper.dispatchResult(callback, isPushForeground, isMainForeground);
                }
            });
        }
    }

    /**
     * Returns true when this package is judged foreground. On API 21 and above, that means a
     * process with importance 100 lists this package in its pkgList. Below API 21, the package of
     * the top activity in the most recent task must match this package. A failed or empty query
     * gives false.
     */
    private static boolean isAppForeground(Context context) {
        boolean isForeground = false;
        if (ObjectUtils.isNull(context)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.RunningAppProcessInfo> processes = null;
            try {
                processes = activityManager.getRunningAppProcesses();
            } catch (Exception e) {
            }
            if (ObjectUtils.isEmpty(processes)) {
                return false;
            }
            boolean found = false;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
                if (!ObjectUtils.isNull(runningAppProcessInfo) && !ObjectUtils.isEmpty(runningAppProcessInfo.pkgList) && runningAppProcessInfo.importance == 100) {
                    String[] pkgList = runningAppProcessInfo.pkgList;
                    int length = pkgList.length;
                    int i = 0;
                    // foundSoFar carries the flag through the loop, so one match keeps it true.
                    // For pkgList {"a","b"} with package "b", found is false after i=0 and true
                    // after i=1. A later non-matching name cannot reset it.
                    boolean foundSoFar = found;
                    while (i < length) {
                        found = StringUtils2.equals(pkgList[i], context.getPackageName()) ? true : foundSoFar;
                        i++;
                        foundSoFar = found;
                    }
                    found = foundSoFar;
                }
            }
            return found;
        }
        List<ActivityManager.RunningTaskInfo> tasks = null;
        try {
            // Asks for at most one task, the most recent one, whose top activity is compared
            // below.
            tasks = activityManager.getRunningTasks(1);
        } catch (Exception e) {
        }
        if (ObjectUtils.isEmpty(tasks)) {
            return false;
        }
        if (StringUtils2.equals(tasks.get(0).topActivity.getPackageName(), context.getPackageName())) {
            isForeground = true;
        }
        return isForeground;
    }

    /**
     * A null callback drops the result silently. Posting to the handler means the callback runs
     * after the current main-thread work, never inline.
     */
    private static void dispatchResult(final ForegroundCallback callback, final boolean isPushForeground, final boolean isMainForeground) {
        if (!ObjectUtils.isNull(callback)) {
            if (ObjectUtils.isNull(mainHandler)) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onForegroundChecked(isPushForeground, isMainForeground);
                }
            });
        }
    }

    /**
     * Queries every MAIN/LAUNCHER activity on the device and returns the class name of the first
     * one whose package equals packageName. A null context, an empty package name or no match all
     * give "", which the callers treat as "not found".
     */
    public static String findLauncherActivity(Context context, String packageName) {
        if (context == null || StringUtils2.isEmpty(packageName)) {
            return "";
        }
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (ObjectUtils.isEmpty(queryIntentActivities)) {
            return "";
        }
        for (int i = 0; i < queryIntentActivities.size(); i++) {
            String activityName = queryIntentActivities.get(i).activityInfo.name;
            String activityPackage = queryIntentActivities.get(i).activityInfo.packageName;
            if (StringUtils2.equals(packageName, activityPackage)) {
                PushLogger.warn("tempPackageName>>" + activityPackage + "\ntempLauncherActivityName>>" + activityName);
                return activityName;
            }
        }
        return "";
    }

    /**
     * Only the main-process flag decides the launch: the launcher starts when that process is
     * neither foreground nor visible. The push-process flag is ignored here.
     */
    public static void launchIfInBackground(final Context context, final String packageName) {
        if (context != null && !StringUtils2.isEmpty(packageName)) {
            checkForeground(context, new ForegroundCallback() {
                @Override
                public void onForegroundChecked(boolean isPushForeground, boolean isMainForeground) {
                    Log.e("cxx", "pushBusiness isForeground " + isMainForeground);
                    if (!isMainForeground) {
                        AppLaunchHelper.startLauncherActivity(context, packageName);
                    }
                }
            });
        }
    }

    /**
     * Class.forName loads the launcher name through this code's class loader, so the launch works
     * only when that activity class is loadable here. ClassNotFoundException is swallowed, and
     * then nothing is started.
     */
    public static void startLauncherActivity(Context context, String packageName) {
        String launcherActivity = findLauncherActivity(context, packageName);
        if (!StringUtils2.isEmpty(launcherActivity)) {
            try {
                Log.e("cxx", "_doStartApplicationWithPackageName ");
                Intent intent = new Intent(context, Class.forName(launcherActivity));
                // Needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
            }
        }
    }

    /**
     * Returns false when no launcher activity is found or its class cannot be loaded. Otherwise
     * the answer comes from isActivityInTasks.
     */
    public static boolean isLauncherRunning(Context context, String packageName) {
        String launcherActivity = findLauncherActivity(context, packageName);
        if (StringUtils2.isEmpty(launcherActivity)) {
            return false;
        }
        try {
            return isActivityInTasks(context, Class.forName(launcherActivity));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Resolves the class to a ComponentName and compares it with the base activity of recent
     * tasks. It returns false if the intent does not resolve, nothing matches, or any exception is
     * thrown while reading tasks.
     */
    public static boolean isActivityInTasks(Context context, Class<?> clazz) {
        boolean found = false;
        ComponentName resolveActivity = new Intent(context, clazz).resolveActivity(context.getPackageManager());
        if (resolveActivity != null) {
            try {
                // Requests at most ten running tasks, so a matching task beyond that limit is not
                // seen.
                Iterator it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) it.next();
                    PushLogger.warn("taskInfo>>" + runningTaskInfo.baseActivity);
                    if (runningTaskInfo.baseActivity.equals(resolveActivity)) {
                        found = true;
                        break;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return found;
    }

    /**
     * Builds an explicit intent for this package and the given class name, then confirms a
     * resolved activity with exactly that name and package. An empty name or an empty query result
     * gives false.
     */
    public static boolean isActivityDeclared(Context context, String activity) {
        if (StringUtils2.isEmpty(activity)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), activity);
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!ObjectUtils.isEmpty(queryIntentActivities)) {
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                String activityName = resolveInfo.activityInfo.name;
                String activityPackage = resolveInfo.activityInfo.packageName;
                if (StringUtils2.equals(activity, activityName) && StringUtils2.equals(context.getPackageName(), activityPackage)) {
                    PushLogger.warn("tempPackageName>>" + activityPackage + "\nsearchActivityName>>" + activityName);
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
