/*
 * A plain Application subclass with the same startup as BaseApplicationLike, but without Tinker.
 * It installs MultiDex and the optional library on attach. On create, it sets ApplicationHolder,
 * installs LeakCanary in non-release builds and starts SdkBootstrap, and it forwards memory
 * trimming and release to SdkBootstrap.
 */
package com.peltebex.luckycat.global;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bun.miitmdid.core.JLibrary;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.net.ApiUrls;

import java.lang.reflect.Method;

public class MApplication extends Application {

    public static final String APP_NAME = "melrivik";

    /**
     * Reflection means LeakCanary is not needed at compile time; a missing class or method only
     * prints a stack trace.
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

    /**
     * 系统兼容的初始化
     *
     * @param context
     */
    private void initJLibrary(Context context) {
        if (!CommonUtil.isMainProcess(context)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                JLibrary.InitEntry(context);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before any other startup
        // code in this class runs.
        MultiDex.install(base);
        initJLibrary(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The holder is set before SdkBootstrap.start, so anything start reaches can use it.
        ApplicationHolder.setApplication(this);
        installLeakCanary(this);
        SdkBootstrap.start(this, APP_NAME, false);
    }

    @Override
    public void onLowMemory() {
        SdkBootstrap.trimMemory(this);
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SdkBootstrap.release();
    }
}
