/*
 * Empty implementations of every ActivityListener callback, so an abstract subclass overrides only
 * the events it cares about.
 */
package com.melrivik.core.app.sdk.listener;

import android.app.Activity;

public abstract class ActivityListenerAdapter implements ActivityListener {

    @Override
    public void onActivityEvent(Activity activity) {
    }

    @Override
    public void onVisibilityChanged(boolean visibility, Activity activity) {
    }

    @Override
    public void onForegroundChanged(boolean foreground, Activity activity) {
    }

}
