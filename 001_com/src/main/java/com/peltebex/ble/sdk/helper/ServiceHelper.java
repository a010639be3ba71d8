/*
 * Starts or binds a Service while limiting how often the same service class is requested.
 * maybeBindService asks checkThrottle whether to go ahead, builds an explicit Intent, then binds
 * when a ServiceConnection is given and starts the service otherwise. checkThrottle keeps one
 * ServiceRecord per class name in serviceRecords and spaces allowed calls 1, 3 and 5 seconds apart
 * before resetting. Both methods are synchronized on the singleton, so a record is read and
 * updated by one caller at a time.
 */
package com.peltebex.ble.sdk.helper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.SystemClock;

import com.peltebex.ble.sdk.util.CommonUtil;
import com.peltebex.ble.sdk.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：服务类绑定方法封装
 */
public class ServiceHelper
{
    private static final String TAG = "ServiceHelper";
    /**
     * checkThrottle returns this when the request may go ahead, and maybeBindService continues
     * only on this value.
     */
    private static final int RESULT_THROTTLED = -1;
    /**
     * checkThrottle returns this when the request must be skipped, including for a null class or
     * an empty key.
     */
    private static final int RESULT_OK = 0;
    /**
     * Any computed backoff above this resets the record instead of being applied.
     */
    private static final int MAX_BACKOFF_SECONDS = 5;
    private static ServiceHelper instance;
    /**
     * Maps "service class name" -> "service record".
     */
    private ConcurrentHashMap<String, ServiceRecord> serviceRecords = new ConcurrentHashMap<>();

    private ServiceHelper()
    {
    }

    public static synchronized ServiceHelper getInstance()
    {
        if (instance == null) {
            synchronized (ServiceHelper.class) {
                if (instance == null) {
                    instance = new ServiceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定服务方法封装, 控制 service 的启动频率
     *
     * @param serviceClass      服务类
     * @param action            服务 action
     * @param connection        连接状态监听
     * @param bindParamsChanged 是否忽略频繁调用间隔
     */
    synchronized public void maybeBindService(
            Context context, Class<? extends Service> serviceClass, String action, ServiceConnection connection,
            boolean bindParamsChanged)
    {
        // A null context or service class makes the whole call a no-op.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(serviceClass)) {
            return;
        }

        // 限流：未到下次允许的时间则跳过
        if (this.checkThrottle(serviceClass, bindParamsChanged) != RESULT_THROTTLED) {
            return;
        }

        Intent intent;
        // With a non-empty action, the intent carries the action and targets serviceClass
        // explicitly.
        if (!CommonUtil.isEmpty(action)) {
            intent = new Intent(action);
            intent.setClass(context, serviceClass);
        }else {
            intent = new Intent(context, serviceClass);
        }

        try {
            if (!CommonUtil.isNull(connection)) {
                // BIND_AUTO_CREATE makes the system create the service if needed for as long as
                // the binding exists.
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (LogUtil.isEnabled()) {
                    LogUtil.info(TAG, String.format(
                            "bindService【%1$s】, ignoreTime = %2$b", serviceClass.getName(), bindParamsChanged));
                }
            }else {
                context.startService(intent);
                if (LogUtil.isEnabled()) {
                    LogUtil.info(TAG, String.format(
                            "startService【%1$s】, ignoreTime = %2$b", serviceClass.getName(), bindParamsChanged));
                }
            }
        } catch (Exception e) {
            // Failures from bind or start are only logged, so the caller never receives the
            // exception.
            LogUtil.errorTrace(TAG, "maybeBindService", e);
        }
    }

    private synchronized int checkThrottle(Class<? extends Service> serviceClass, boolean ignoreTime)
    {
        if (CommonUtil.isNull(serviceClass)){
            return RESULT_OK;
        }

        // Changed bind parameters always let the call through and leave the record untouched, so
        // its backoff resumes later from where it was.
        if (ignoreTime){
            return RESULT_THROTTLED;
        }

        String key = this.getServiceKey(serviceClass);
        if (CommonUtil.isEmpty(key)){
            return RESULT_OK;
        }

        if (this.serviceRecords == null) {
            this.serviceRecords = new ConcurrentHashMap<>();
        }

        ServiceRecord record = this.serviceRecords.get(key);
        if (CommonUtil.isNull(record)){
            record = new ServiceRecord();
            this.serviceRecords.put(key, record);
        }

        // Seconds since boot, so changes to the wall clock do not affect the spacing.
        long curTime = SystemClock.elapsedRealtime() / 1000;
        // Still inside the waiting window set by the previous allowed call, so this request is
        // skipped.
        if (curTime - record.nextAllowedTime < 0) {
            return RESULT_OK;
        }

        // Level starts at 0, giving waits of 1, 3 and 5 seconds after successive allowed calls.
        // The fourth computes 7, which exceeds 5, so the next call is allowed at once and the
        // level drops to 1, continuing with 3, 5, then a reset.
        long backoff = 1 + 2 * record.backoffLevel;
        if (backoff > MAX_BACKOFF_SECONDS){
            record.nextAllowedTime = curTime;
            record.backoffLevel = 1;
        }else {
            record.nextAllowedTime = curTime + backoff;
            record.backoffLevel += 1;
        }
        return RESULT_THROTTLED;
    }

    private String getServiceKey(Class<? extends Service> serviceClass)
    {
        if (CommonUtil.isNull(serviceClass)){
            return "";
        }
        // The fully qualified name is the map key, so two different classes never share a record.
        return serviceClass.getName();
    }

    /**
     * A new record starts with both fields at 0, so the first request for a class is always
     * allowed.
     */
    private class ServiceRecord
    {
        /**
         * Don't allow requests with the same "service class name" before this time, in seconds.
         */
        private long nextAllowedTime;
        /**
         * backoff level
         */
        private int backoffLevel;
    }
}
