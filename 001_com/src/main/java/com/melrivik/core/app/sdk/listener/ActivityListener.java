package com.melrivik.core.app.sdk.listener;

import android.app.Activity;

/**
 * Callbacks for activity events, for visibility changes on start and stop, and for foreground
 * changes when the visible count crosses zero.
 */
public interface ActivityListener {

    /**
     * Activity 整体状态监听
     */
    void onActivityEvent(Activity activity);

    /**
     * Activity 窗体是否可见监听<br/>
     * {@link Activity#onStart()}<br/>
     * {@link Activity#onStop()}<br/>
     */
    void onVisibilityChanged(boolean visibility, Activity activity);

    /**
     * Activity 所有可见 Activity 的数量大于 0 则处于前台，等于 0 则处于后台<br/>
     * {@link #onVisibilityChanged(boolean, Activity)}<br/>
     */
    void onForegroundChanged(boolean foreground, Activity activity);

}
