package com.melrivik.core.app.sdk.listener;

import android.app.Application;

import com.gx.easttv.core_framework.common.listener.Listener;

/**
 * Subclasses receive the Application and do their setup in initApplication.
 */
public abstract class AppInitializer extends Listener {

    public abstract void initApplication(Application app);

}
