package com.fenvenex.shadow.base;

import android.app.Application;

/**
 * Hears the lifecycle of every activity of the app, through the SDK's ActivityTracker.
 */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
