/*
 * Gives every lifecycle callback an empty body, so a listener passed to ActivityTracker.register
 * overrides only the events it handles. It implements ActivityLifecycleListener, so a subclass
 * also fits anywhere that type or Application.ActivityLifecycleCallbacks is expected.
 */
package com.fenvenex.shadow.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.fenvenex.shadow.base.ActivityLifecycleListener;

/**
 * A lifecycle listener that ignores every event; subclasses override the ones they need.
 */
public abstract class ActivityLifecycleAdapter implements ActivityLifecycleListener {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
