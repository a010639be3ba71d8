/*
 * Tracks which activity was resumed last and whether any activity is started, and reports resume,
 * foreground and background changes to registered listeners. The first addListener call with a
 * usable context registers one set of application lifecycle callbacks; later calls also tell the
 * new listener the current state at once. Started and stopped callbacks move startedCount, and
 * updateForegroundState compares the result with the previous state so each change fires
 * dispatchForeground or dispatchBackground once. Resumed callbacks store the activity as the
 * single activityMap entry and call onResumed on every listener.
 */
package com.melrivik.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melrivik.core.common.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * activity状态管理
 */
public class ActivityTracker {
    private static ActivityTracker instance;
    /**
     * The only key ever used in activityMap, so the map holds at most one activity.
     */
    private String topActivityKey = "key_top_activity";
    private Map<String, Activity> activityMap = new HashMap<>();
    private final AtomicBoolean callbacksRegistered = new AtomicBoolean(false);
    /**
     * Starts minus stops seen since the callbacks were registered; above zero means foreground.
     */
    private int startedCount;
    /**
     * State after the previous update; both flags start false, so the first start reports
     * foreground and a later stop reports background.
     */
    private boolean wasForeground;
    private boolean wasBackground;
    /**
     * Keyed by keyOf, so a listener with the same class and hash code as one already stored
     * replaces it.
     */
    private ConcurrentHashMap<String, Listener> listeners;

    private ActivityTracker() {
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>();
        }
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }

        }
        return instance;
    }

    /**
     * Joins the class name, an underscore and the hash code: an instance of a.B whose hashCode is
     * 42 yields "a.B_42". Returns "" for anything CommonUtil.isEmpty rejects, which addListener
     * and removeListener then ignore.
     */
    public static <T> String keyOf(T object) {
        if (CommonUtil.isEmpty(object)) {
            return "";
        }
        return object.getClass().getName() + "_" + object.hashCode();
    }

    /**
     * Compares instances. Destroying the top activity itself clears the map, which drops the only
     * entry.
     */
    private void clearIfTopActivity(Activity activity) {
        if (CommonUtil.isEmpty(activity)) {
            return;
        }
        if (CommonUtil.isEmpty(activityMap)) {
            return;
        }
        Activity topActivity = activityMap.get(topActivityKey);
        if (CommonUtil.isEmpty(topActivity)) {
            return;
        }
        // Identity check: destroying any other activity leaves the stored one in place, so
        // getTopActivity keeps returning the last resumed activity.
        if (topActivity == activity) {
            activityMap.clear();
        }
    }

    /**
     * Each early return leaves callbacksRegistered false, so a later addListener with a usable
     * context tries again.
     */
    private void registerCallbacks(Context context) {
        if (callbacksRegistered.get()) {
            return;
        }

        if (CommonUtil.isEmpty(context)) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (CommonUtil.isEmpty(applicationContext)) {
            return;
        }
        // Registering on the Application makes the callbacks cover every activity of the process.
        Application application = (Application) applicationContext;
        if (CommonUtil.isEmpty(application)) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            /**
             * 从栈顶移除掉当前activity
             * @param activity
             */
            @Override
            public void onActivityDestroyed(Activity activity) {
                clearIfTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            /**
             * 对at栈进行管理
             * @param activity
             */
            @Override
            public void onActivityResumed(Activity activity) {
                if (CommonUtil.isEmpty(activity)) {
                    return;
                }
                // Overwrites the single entry, so the map always holds the most recently resumed
                // activity.
                activityMap.put(topActivityKey, activity);
                notifyResumed(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            /**
             * 增加一个计数器,activity start+1,用于判断前后台显示逻辑
             * @param activity
             */
            @Override
            public void onActivityStarted(Activity activity) {
                // With two activities: A starts (1, foreground fired), B starts (2, nothing), A
                // stops (1, nothing), B stops (0, background fired).
                startedCount++;
                updateForegroundState();
            }

            /**
             * 当close app时，activity stop-1
             * @param activity
             */
            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                updateForegroundState();
            }
        });
        // Set only after registration, so the state addListener reports later comes from a counter
        // that is already being updated.
        callbacksRegistered.set(true);
    }

    /**
     * Synchronized on the tracker like addListener and removeListener; iterating ConcurrentHashMap
     * entries does not throw if the map changes meanwhile.
     */
    private synchronized void notifyResumed(Activity activity) {
        if (CommonUtil.isEmpty(listeners)) {
            return;
        }
        final Set<Map.Entry<String, Listener>> entries = listeners.entrySet();

        for (Map.Entry<String, Listener> entry : entries) {
            if (CommonUtil.isEmpty(entry)) {
                continue;
            }
            final Listener listener = entry.getValue();
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onResumed(activity);
        }
    }

    private void notifyForeground(Listener l) {
        if (CommonUtil.isEmpty(l)) {
            return;
        }
        l.onForeground();
    }

    private void notifyBackground(Listener l) {
        if (CommonUtil.isEmpty(l)) {
            return;
        }
        l.onBackground();
    }

    /**
     * Runs after every counter change but fires only on a change of state; the flags are written
     * last so the next call compares against this one.
     */
    private void updateForegroundState() {
        boolean isFront = isForeground();
        boolean isBack = !isFront;

        // 触发“进入前台”
        if (!wasForeground && isFront) {
            dispatchForeground();
        }

        // 触发“进入后台”
        if (!wasBackground && isBack) {
            dispatchBackground();
        }
        wasForeground = isFront;
        wasBackground = isBack;
    }

    private synchronized void dispatchForeground() {
        if (CommonUtil.isEmpty(listeners)) {
            return;
        }
        final Set<Map.Entry<String, Listener>> entries = listeners.entrySet();
        for (Map.Entry<String, Listener> entry : entries) {
            if (CommonUtil.isEmpty(entry)) {
                continue;
            }
            final Listener listener = entry.getValue();
            notifyForeground(listener);
        }
    }

    private synchronized void dispatchBackground() {
        if (CommonUtil.isEmpty(listeners)) {
            return;
        }
        final Set<Map.Entry<String, Listener>> entries = listeners.entrySet();
        for (Map.Entry<String, Listener> entry : entries) {
            if (CommonUtil.isEmpty(entry)) {
                continue;
            }
            final Listener listener = entry.getValue();
            notifyBackground(listener);
        }
    }

    /**
     * Order matters: the listener is stored first, told the current state only if the callbacks
     * already run, and only then is registration attempted, so the very first listener gets no
     * state call from addListener itself. An empty context drops the listener entirely.
     */
    public synchronized void addListener(Context context, Listener listener) {
        if (CommonUtil.isEmpty(context)) {
            return;
        }
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>();
        }
        String key = keyOf(listener);
        if (CommonUtil.isBlank(key)) {
            return;
        }
        listeners.put(key, listener);
        if (callbacksRegistered.get()) {
            if (isForeground()) {
                notifyForeground(listener);
            } else {
                notifyBackground(listener);
            }
        }
        registerCallbacks(context);
    }

    public synchronized void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        String key = keyOf(listener);
        if (CommonUtil.isBlank(key)) {
            return;
        }
        // Removes by key, so it drops whichever stored listener shares the class and hash code.
        listeners.remove(key);
    }

    /**
     * app是否在前台
     *
     * @return
     */
    public boolean isForeground() {
        // Stays false until a start is seen after registration.
        return startedCount > 0;
    }

    /**
     * Null before any resume and after the last resumed activity is destroyed.
     */
    public Activity getTopActivity() {
        if (CommonUtil.isEmpty(activityMap)) {
            return null;
        }
        return activityMap.get(topActivityKey);
    }

    public interface Listener {
        void onForeground();

        void onResumed(Activity activity);

        void onBackground();
    }

    /**
     * Gives onResumed an empty body, so subclasses implement only onForeground and onBackground.
     */
    public abstract static class SimpleListener implements Listener {
        @Override
        public void onResumed(Activity activity) {
        }
    }
}
