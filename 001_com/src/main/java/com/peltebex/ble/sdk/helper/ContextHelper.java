/*
 * Keeps the process-wide Application and a weak reference to the most recently created or resumed
 * Activity. When the system creates BleSdkInitProvider, it calls init, which registers this
 * singleton for activity lifecycle callbacks. From then on, onActivityCreated and
 * onActivityResumed update activityRef through trackActivity. Until init has run, getApplication
 * and getCurrentActivity both return null.
 */
package com.peltebex.ble.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.peltebex.ble.sdk.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：全局 Application 持有类, 记录当前 Activity
 */
public final class ContextHelper implements Application.ActivityLifecycleCallbacks
{
    /**
     * Weak so a tracked Activity can still be garbage-collected. Nothing clears it on destroy, so
     * only the next created or resumed Activity replaces it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set once init completes; any later init call only logs a warning and returns.
     */
    private AtomicBoolean initialized = new AtomicBoolean();
    private Application application;

    private ContextHelper()
    {
    }

    public static ContextHelper getInstance()
    {
        return Holder.INSTANCE;
    }

    /**
     * @return 获取当前应用程序对象
     */
    public Application getApplication()
    {
        return application;
    }

    /**
     * @return 获取用户当前操作的 Activity
     */
    public Activity getCurrentActivity()
    {
        // Null before any Activity has been tracked, and again after the referenced Activity has
        // been collected.
        return activityRef == null ? null : activityRef.get();
    }


    /**
     * 初始化
     *
     * @param context 上下文对象
     */
    public synchronized void init(Context context)
    {
        if (initialized.get()) {
            LogUtil.warnWithCaller("init: ContextHelper is initializer!");
            return;
        }
        // Keeps the application context, so the singleton never holds the provider's context or an
        // Activity strongly.
        application = (Application) context.getApplicationContext();
        // Removing first stops the same callback object from being registered twice on the
        // Application.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
        initialized.compareAndSet(false, true);
    }

    private void trackActivity(Activity activity)
    {
        // A new reference is made only when the activity differs, so repeated resumes of the same
        // Activity reuse the existing one.
        if (activityRef == null || activityRef.get() != activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        trackActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        trackActivity(activity);
    }


    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }


    private static class Holder
    {
        /**
         * Built on first access to Holder, which JVM class initialization guarantees happens once.
         */
        private static final ContextHelper INSTANCE = new ContextHelper();
    }

    public static class BleSdkInitProvider extends ContentProvider
    {
        @Override
        public boolean onCreate()
        {
            // Running init from provider creation means the host app does not have to call it
            // itself.
            ContextHelper.getInstance().init(getContext());
            // The provider serves no data; every query, insert, update, delete and type call
            // returns null or 0.
            return false;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String
                sortOrder)
        {
            return null;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }
}
