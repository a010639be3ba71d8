/*
 * Holds one process-wide list of ActivityListener and passes lifecycle events from BaseSdk's
 * callbacks on to each entry: onActivityEvent for a resume BaseSdk sees while its flag says
 * background, onForegroundChanged for every resume and onVisibilityChanged for every stop. The
 * copy-on-write list lets dispatch loops walk a snapshot, so listeners may add or remove
 * themselves during a callback. Through ConfigBase it also keeps the JSON converter that
 * BaseSdk.setJsonSerializer hands over.
 */
package com.melrivik.core.app.sdk;

import android.app.Activity;
import android.os.Looper;

import com.gx.easttv.core_framework.support.extra.components.config.ConfigBase;
import com.gx.easttv.core_framework.utils.MainHandler;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.app.sdk.listener.ActivityListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityDispatcher extends ConfigBase {
    private static ActivityDispatcher instance;
    private CopyOnWriteArrayList<ActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    private MainHandler handler;

    private ActivityDispatcher() {
    }

    public static ActivityDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchActivityResumed(Activity activity) {
        // An empty activity or an empty list sends nothing; the same guard opens every dispatch
        // method.
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(activityListeners)) {
            return;
        }
        for (ActivityListener l : activityListeners) {
            if (ObjectUtils.isEmpty(l)) {
                continue;
            }
            l.onActivityEvent(activity);
        }
    }

    public void addListener(ActivityListener l) {
        if (ObjectUtils.isEmpty(l)) {
            return;
        }
        // Locks on the class, the same monitor getInstance uses; a listener added twice is kept
        // twice and hears each event twice.
        synchronized (ActivityDispatcher.class) {
            activityListeners.add(l);
        }
    }

    /**
     * dispatch foreground event
     *
     * @param isAppForeground
     * @param activity
     */
    public void dispatchStarted(final boolean isAppForeground, final Activity activity) {
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(activityListeners)) {
            return;
        }
        for (ActivityListener l : activityListeners) {
            if (ObjectUtils.isEmpty(l)) {
                continue;
            }
            l.onForegroundChanged(isAppForeground, activity);
        }
    }

    public void removeListener(ActivityListener l) {
        if (ObjectUtils.isEmpty(activityListeners)) {
            return;
        }
        if (l == null) {
            return;
        }
        // Removes only the first equal entry, so one of two duplicates stays.
        activityListeners.remove(l);
    }

    /**
     * dispatch background event
     *
     * @param isAppForeground
     * @param activity
     */
    public void dispatchStopped(final boolean isAppForeground, final Activity activity) {
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(activityListeners)) {
            return;
        }
        for (ActivityListener l : activityListeners) {
            if (ObjectUtils.isEmpty(l)) {
                continue;
            }
            l.onVisibilityChanged(isAppForeground, activity);
        }
    }

    public MainHandler getHandler() {
        // Created on first use and bound to the main looper, so posted work runs on the UI thread.
        if (handler == null) {
            handler = new MainHandler(Looper.getMainLooper());
        }
        return handler;
    }

    public void clearListeners() {
        if (ObjectUtils.isEmpty(activityListeners)) {
            return;
        }
        activityListeners.clear();
    }
}
