/*
 * Registers one dispatcher with the Application. The dispatcher keeps a started-activity count and
 * a weak handle to the activity last resumed, then forwards every lifecycle event to the listeners
 * registered here. The count and handle change before listeners run, so a listener already sees
 * the new foreground state and top activity. All state is static and shared by the whole process.
 */
package com.fenvenex.shadow.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenvenex.shadow.base.ActivityLifecycleListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities for the mediation SDK: whether the app is in the foreground, the
 * activity on top, and the lifecycle events its listeners hear. Enabled once the SDK has started
 * with the application.
 */
public class ActivityTracker {
    /**
     * Copy-on-write, so a listener may register during a dispatch without breaking the loop; it
     * hears events from the next dispatch on.
     */
    private static final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private static Application application;
    /**
     * Weak, so tracking never keeps a finished activity from being collected.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    /**
     * Starts minus stops: A started (1), B started (2), A stopped (1) still counts as foreground.
     */
    private static int startedCount;

    private static final ActivityLifecycleListener dispatcher = new ActivityLifecycleListener() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Floored at 0, so a stop whose start came before init cannot push the count negative.
            startedCount = Math.max(0, startedCount - 1);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The handle is cleared only when the destroyed activity is the top one, so destroying
            // a background activity keeps the current top.
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    };

    /**
     * Starts following the application's activities; a second call with the same application
     * does nothing.
     */
    public static synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        // A different application replaces the old one, which first stops receiving the
        // dispatcher, so only the newest application feeds the count.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(dispatcher);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(dispatcher);
    }

    public static boolean isEnabled() {
        return application != null;
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static void register(ActivityLifecycleListener listener) {
        // Null and listeners already present by equals are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
