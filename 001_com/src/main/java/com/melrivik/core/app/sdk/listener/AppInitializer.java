package com.melrivik.core.app.sdk.listener;

import android.app.Application;

import com.gx.easttv.core_framework.common.listener.Listener;

/**
 * Subclasses receive the Application and do their setup in initApplication.
 */
public abstract class AppInitializer extends Listener {

    public abstract void initApplication(Application app);

    /**
     * Some of the permissions asked for were denied.
     */
    public void onPermissionDenied(String... permissions) {
    }

    /**
     * The system asks to explain why these permissions are needed.
     */
    public void onRationaleShow(String... permissions) {
    }

    /**
     * Asking for the permissions failed.
     */
    public void onError(String message) {
    }

    /**
     * Log lines of the permission request.
     */
    public void onLogs(String... logs) {
    }

}
