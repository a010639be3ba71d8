/*
 * Base for registry-held handlers: subclasses must implement onEvent and onResume, while onCreate
 * and onDestroy default to no-ops.
 */
package com.melrivik.core.common.dispatch.handler;

import android.app.Activity;

/**
 * 生命周期事件的回调
 */
public abstract class LifecycleHandler {

    public void onCreate(Activity activity) {
    }

    public abstract void onEvent(Activity activity, String type, String event);

    public void onDestroy(Activity activity) {
    }

    public abstract void onResume(Activity activity);

}
