package com.cyralin.device.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cyralin.device.report.JsonReporter;

/**
 * Follows the app's activities: how many were created, how many are started, and which one was
 * last shown; each show and hide is added to the event log.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;

    private final Context context;
    private boolean started;
    private int createdCount;
    private int startedCount;
    private String lastActivity;

    private ActivityTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker(context);
        }
        return instance;
    }

    /**
     * Registers with the application once; later calls do nothing.
     */
    public synchronized void start() {
        if (started || !(context instanceof Application)) {
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(this);
        started = true;
    }

    /**
     * "created|started|last shown activity", with "null" for what is not known yet.
     */
    public synchronized String getActivityInfo() {
        if (!started) {
            return "null|null|null";
        }
        return createdCount + "|" + startedCount + "|" + (lastActivity == null ? "null" : lastActivity);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            lastActivity = activity.getClass().getSimpleName();
        }
        JsonReporter.getInstance(context).addEvent("activity_show", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        JsonReporter.getInstance(context).addEvent("activity_hide", activity.getClass().getSimpleName());
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (createdCount > 0) {
            createdCount--;
        }
    }
}
