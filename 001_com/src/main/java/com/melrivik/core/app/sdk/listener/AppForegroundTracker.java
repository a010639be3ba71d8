/*
 * Tracks activity state as lifecycle callbacks arrive. Creation and destruction adjust a per-class
 * count of live activities, keyed by fully qualified class name, while start and stop move a
 * single visible-activity counter. Both are static, so every registered tracker instance and all
 * static queries share one state. The static queries read that state: the app is in the foreground
 * while the visible counter is above zero, and a class counts as open while its live count is
 * above zero. Class-based queries turn classes into names with getName, so they match the keys the
 * callbacks write.
 */
package com.melrivik.core.app.sdk.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melrivik.core.common.util.CommonUtil;

import java.util.LinkedHashMap;

/**
 * 前后台监听
 * onActivityCreated() --> onActivityStarted() --> onActivityResumed() --> onActivityStopped() --> onActivityDestroyed()
 *
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Live instances per activity class name. It is created lazily on the first create or destroy.
     * An entry is removed rather than stored once its count reaches zero or below, so every stored
     * value is at least 1.
     */
    private static LinkedHashMap<String, Integer> activityCounts;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. For example, A starts
     * (1), B starts (2), A stops (1): the app is still in the foreground because the count stays
     * above zero.
     */
    private static int activeActivityCount;

    /**
     * Builds multi-line text with the tag, the activity's class name, the visible count and the
     * current foreground flag.
     */
    private String describeState(Activity activity, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append("AppForegroundLifecycleHandler-").append(tag);
        sb.append("\nactivity>>").append(activity.getClass().getName());
        sb.append("\nactiveActivityCount>>").append(activeActivityCount);
        sb.append("\nisApplicationInForeground()>>").append(isApplicationInForeground());
        return sb.toString();
    }

    private synchronized void trackCreated(Activity activity) {
        if (CommonUtil.isEmpty(activity)) {
            return;
        }
        if (activityCounts == null) {
            activityCounts = new LinkedHashMap<>();
        }

        // 记录打开的 Activity 信息
        String activityName = activity.getClass().getName();
        // A missing entry counts as 0, so the first instance of a class stores 1 and a second live
        // instance of the same class stores 2.
        Integer created = activityCounts.get(activityName);
        if (CommonUtil.isEmpty(created)) {
            created = 0;
        }
        created++;
        activityCounts.put(activityName, created);
    }

    /**
     * 判断程序是否处于前台
     *
     * @see #onActivityStarted(Activity)
     * @see #onActivityStopped(Activity)
     */
    public synchronized static boolean isApplicationInForeground() {
        // In the foreground means at least one activity is between onStart and onStop.
        return activeActivityCount > 0;
    }

    public synchronized static boolean isActivityOpen(String activityName) {
        return getActivityCount(activityName) > 0;
    }


    /**
     * 判断给出的 Activity 中是否有未打开的
     */
    public synchronized static boolean hasClosedActivity(Class... activityClass) {
        return hasClosedActivity(toClassNames(activityClass));
    }

    /**
     * 判断给出的 Activity 中是否有未打开的
     */
    public synchronized static boolean hasClosedActivity(String... activityStrings) {
        // Returns false for an empty argument list and for a list whose names are all empty; it
        // turns true at the first non-empty name with no live instance.
        boolean result = false;
        if (CommonUtil.isEmpty(activityStrings)) {
            return result;
        }
        for (String activityString : activityStrings) {
            if (CommonUtil.isEmpty(activityString)) {
                continue;
            }
            if (!isActivityOpen(activityString)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 获取某个 Activity 打开的个数
     */
    public synchronized static int getActivityCount(String activityName) {
        if (CommonUtil.isEmpty(activityName)) {
            return 0;
        }
        if (CommonUtil.isEmpty(activityCounts)) {
            return 0;
        }
        Integer result = activityCounts.get(activityName);
        // Unknown names map to 0 rather than null, so callers can compare the result with > 0
        // directly.
        result = CommonUtil.isEmpty(result) ? 0 : result;
        return result;
    }

    private synchronized void trackDestroyed(Activity activity) {
        if (CommonUtil.isEmpty(activity)) {
            return;
        }
        if (activityCounts == null) {
            activityCounts = new LinkedHashMap<>();
        }

        // 记录关闭的 Activity 信息
        String activityName = activity.getClass().getName();
        Integer destroyed = activityCounts.get(activityName);
        if (CommonUtil.isEmpty(destroyed)) {
            destroyed = 0;
        }
        // For example, a stored 2 becomes 1 and is kept, and a stored 1 becomes 0 and is removed.
        // A class never counted becomes -1 and is also removed, so stray destroys cannot leave
        // negative counts.
        destroyed--;
        if (destroyed <= 0) {
            activityCounts.remove(activityName);
        } else {
            activityCounts.put(activityName, destroyed);
        }
    }

    /**
     * 判断给出的 Activity 中是否有已打开的
     */
    public synchronized static boolean isAnyActivityOpen(Class... activityClass) {
        return isAnyActivityOpen(toClassNames(activityClass));
    }

    /**
     * 判断给出的 Activity 中是否有已打开的
     */
    public synchronized static boolean isAnyActivityOpen(String... activityStrings) {
        // Mirror of hasClosedActivity: false for empty input, and true at the first non-empty name
        // that has a live instance.
        boolean result = false;
        if (CommonUtil.isEmpty(activityStrings)) {
            return result;
        }
        for (String activityString : activityStrings) {
            if (CommonUtil.isEmpty(activityString)) {
                continue;
            }
            if (isActivityOpen(activityString)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when CommonUtil reports the array empty. Skipped entries do not advance index,
     * so their slots collect at the end as nulls: {A.class, null, B.class} gives {A's name, B's
     * name, null}. The String overloads skip entries that CommonUtil reports empty.
     */
    private synchronized static String[] toClassNames(Class[] activityClass) {
        if (CommonUtil.isEmpty(activityClass)) {
            return null;
        }
        String[] names = new String[activityClass.length];
        int index = 0;
        for (Class activity : activityClass) {
            if (CommonUtil.isEmpty(activity)) {
                continue;
            }
            names[index] = activity.getName();
            index++;
        }
        return names;
    }

    /**
     * Creation raises the per-class count that onActivityDestroyed lowers; visibility is counted
     * separately in onActivityStarted and onActivityStopped.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 记录 Activity 的个数
        trackCreated(activity);
    }

    /**
     * @see #onActivityCreated(Activity, Bundle)
     * @see #onActivityStopped(Activity)
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Activity 开始可见个数
        activeActivityCount++;
    }

    /**
     * Resume and pause change neither count; only start and stop decide the foreground state.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * @see #onActivityStarted(Activity)
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Activity 可见个数
        activeActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * @see #onActivityCreated(Activity, Bundle)
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // 记录关闭的 Activity 信息
        trackDestroyed(activity);
    }
}
