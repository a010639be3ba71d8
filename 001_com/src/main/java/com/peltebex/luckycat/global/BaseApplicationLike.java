/*
 * Application logic run through Tinker's delegate. When the base context is attached, it installs
 * MultiDex and an optional library. On create, it records the Application, installs LeakCanary in
 * non-release builds and starts SdkBootstrap. The low-memory and terminate callbacks are forwarded
 * to SdkBootstrap.
 */
package com.peltebex.luckycat.global;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bun.miitmdid.core.JLibrary;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.lang.reflect.Method;

public class BaseApplicationLike extends DefaultApplicationLike {

    //app name.
    public static final String APP_NAME = "melrivik";

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Reflection keeps LeakCanary optional: if the class or method is missing, the exception is
     * printed and startup continues. Release builds skip this step entirely.
     */
    private void installLeakCanary(Application application) {
        if (ApiUrls.isRelease) return;
        try {
            Class<?> aClass = Class.forName("com.squareup.leakcanary.LeakCanary");
            if (CommonUtil.isNull(aClass)) {
                return;
            }

            Method method = aClass.getMethod("install", Application.class);
            if (CommonUtil.isNull(method)) {
                return;
            }
            method.invoke(null, application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initJLibrary(Context context) {
        if (!CommonUtil.isMainProcess(context)) return;

        // Runs only on Android Q and later, in the main process. Any throwable from the library is
        // swallowed, so startup is not interrupted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                JLibrary.InitEntry(context);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        MultiDex.install(base);
        initJLibrary(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Application application = getApplication();
        application.getApplicationContext();
        // The Application is stored before SdkBootstrap.start, so code run during start can
        // already reach ApplicationHolder.
        ApplicationHolder.setApplication(application);

        installLeakCanary(application);
        SdkBootstrap.start(application, APP_NAME, false);
    }

    @Override
    public void onLowMemory() {
        // Memory is trimmed before the superclass handles the callback. On terminate the order is
        // reversed, and release runs after super.
        SdkBootstrap.trimMemory(getApplication());
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SdkBootstrap.release();
    }
}
