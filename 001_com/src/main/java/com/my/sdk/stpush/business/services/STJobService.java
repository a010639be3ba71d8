/*
 * Keeps the push component running on Android 6.x and 7.x by using this JobIntentService as a
 * periodic checker. ensureJobRunning asks PushHelper whether push is running, and if it is not, it
 * saves the current PushConfig state and enqueues this job. Each run of onHandleWork posts a
 * main-thread callback that calls ensureJobRunning again five minutes later, so every check that
 * enqueues work also leads to the next check. The handler field is shared between onCreate and
 * scheduleRestart.
 */
package com.my.sdk.stpush.business.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.my.sdk.core_framework.utils.EmptyChecker;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.helper.PushHelper;
import com.my.sdk.stpush.common.inner.PushConfig;

/**
 * 兼容进程保活
 */
public class STJobService extends JobIntentService {

    /**
     * All work enqueued for this class uses this single fixed job id (1073741823), as
     * JobIntentService expects one id per service class.
     */
    private static final int JOB_ID = Integer.MAX_VALUE / 2;


    /**
     * Evaluates to 300000 ms, the gap between one check and the next.
     */
    private static final long DELAY_MILLIS = 5 * 60 * 1000;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the main looper so the delayed check is not tied to the background thread that runs
        // onHandleWork.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 处理jobService正在运行
     * @param intent 执行的任务
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        scheduleRestart();
    }

    /**
     * 5分钟后再次检查任务是否在运行
     */
    public void scheduleRestart() {
        // Recreates the handler when it is missing, for example if this method runs before
        // onCreate.
        if (EmptyChecker.isEmpty(handler)) {
            handler = new Handler(Looper.getMainLooper());
        }
        try {
            // Clears every pending callback first, so repeated calls restart the five-minute wait
            // instead of queueing several checks.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ensureJobRunning(getApplicationContext());
                }
            }, DELAY_MILLIS);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public static void ensureJobRunning(Context context) {
        // Acts only from API 23 up to but not including API 26, and only with a context; on any
        // other version this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !EmptyChecker.isEmpty(context)) {
            try {
                if (!PushHelper.isRunning(context.getApplicationContext())) {
                    LogUtils.e("STJobService--enqueueWork");
                    // Stores the state before enqueueing, so it is saved even if enqueueing
                    // throws.
                    PushHelper.saveState(context.getApplicationContext(), PushConfig.getState());
                    enqueueJob(context);
                }
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
        }
    }

    // 定义方法来启动任务
    private static void enqueueJob(Context context) {
        try {
            enqueueWork(context.getApplicationContext(), STJobService.class
                    , JOB_ID
                    , new Intent());
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }
}
