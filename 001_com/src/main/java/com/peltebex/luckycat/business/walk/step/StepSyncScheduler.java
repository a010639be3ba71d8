/*
 * Drives periodic step syncing and foreground/background signals for one registered listener. The
 * first register call hooks application-wide activity lifecycle callbacks and asks SettingsCache
 * for the sync interval. When the config arrives, a single-thread scheduled executor starts firing
 * onPeriodicSync at that interval. The lifecycle callbacks send onTimeout when two activity pauses
 * are five or more minutes apart, and onStopped when an activity stops while the app is no longer
 * in the foreground. stop tears down the executor and forgets the listener; a later register
 * restarts the timer from the cached interval without hooking the lifecycle again.
 */
package com.peltebex.luckycat.business.walk.step;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.app.ActivityTracker;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.cache.SettingsCache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 步数同步调度器
 * 使用服务器下发的同步间隔进行周期同步，并监听应用前后台切换
 *
 * @see SettingsCache
 **/
public class StepSyncScheduler {

    /**
     * 同步状态监听
     **/
    public interface SyncListener {
        /**
         * 注册时回调
         */
        void onReset();

        /**
         * 两次暂停间隔超时
         */
        void onTimeout();

        /**
         * 周期同步
         */
        void onPeriodicSync();

        /**
         * 进入后台
         */
        void onStopped();
    }

    /**
     * 5分钟(毫秒)
     */
    private static final int BACKGROUND_TIMEOUT_MS = 1000 * 60 * 5;
    private static StepSyncScheduler instance;
    /**
     * Null while no periodic sync runs; register uses this to decide whether to restart the timer.
     */
    private ScheduledExecutorService scheduler;
    private SyncListener listener;
    /**
     * 上次暂停时间
     */
    private long lastPausedTime = 0;
    /**
     * 注册标识位
     */
    private boolean registered = false;
    /**
     * 已加载的同步间隔(秒)，未加载时为null
     */
    private Long syncPeriod = null;

    private StepSyncScheduler() {
    }

    /**
     * 获取单例
     *
     * @return this
     */
    public static StepSyncScheduler getInstance() {
        if (null == instance) {
            synchronized (StepSensor.class) {
                if (null == instance) {
                    StepSyncScheduler scheduler = new StepSyncScheduler();
                    instance = scheduler;
                }
            }
        }
        return instance;
    }

    /**
     * 开始周期同步
     *
     * @param period 同步间隔(秒)
     */
    private void startPeriodicSync(long period) {
        // Any earlier executor is shut down first so only one timer runs. A zero or negative
        // interval falls back to 1800 seconds.
        stop();
        if (period <= 0) {
            period = 30 * 60L;
        }
        LogHelper.e("ble>>>>period>>>>" + period);
        try {
            scheduler = Executors.newScheduledThreadPool(1);
            // Seconds become milliseconds for both the first delay and the period. With 600 s, the
            // first sync fires after 600000 ms and then every 600000 ms, on the executor's own
            // thread.
            scheduler.scheduleAtFixedRate(
                    new Runnable() {

                        @Override
                        public void run() {
                            notifySync();
                        }
                    },
                    period * 1000,
                    period * 1000,
                    TimeUnit.MILLISECONDS
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载同步配置
     **/
    private void loadSyncConfig() {
        SettingsCache.getInstance()
                .register(
                        new SettingsCache.SettingsListener() {
                            @Override
                            public void onConfigChanged(SettingConfig settingConfig) {
                                // The listener removes itself on the first config delivery, so the
                                // interval is read once and later config changes do not restart
                                // the timer.
                                removeSelf();
                                // A null config gives 0, which startPeriodicSync turns into the
                                // 30-minute default. The raw value is cached for register to
                                // reuse.
                                long time = ObjectUtils.isNull(settingConfig) ? 0 : settingConfig.getSyncStepTime();
                                syncPeriod = time;
                                startPeriodicSync(time);
                            }

                            /**
                             * 移除自己
                             */
                            private void removeSelf() {
                                SettingsCache.getInstance().unregister(this);
                            }
                        }
                );
    }

    /**
     * 通知重置
     */
    private void notifyReset() {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        listener.onReset();
    }

    /**
     * 通知超时
     */
    private void notifyTimeout() {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        listener.onTimeout();
    }

    /**
     * 通知同步
     **/
    private void notifySync() {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        listener.onPeriodicSync();
    }

    /**
     * 通知进入后台
     **/
    private void notifyStopped() {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        listener.onStopped();
    }

    /**
     * 唯一标识
     *
     * @param context 上下文
     * @param <T>     泛型类型
     * @return key
     */
    public <T> String identityKey(T context) {
        if (ObjectUtils.isNull(context)) {
            return "";
        }
        // Class name plus hashCode: an object whose hashCode is 1234 gives its class name followed
        // by _1234. A null argument yields an empty string.
        return context.getClass().getName() + "_" + context.hashCode();
    }

    /**
     * 注册监听
     *
     * @param context  上下文
     * @param listener 监听
     */
    public void register(Context context, SyncListener listener) {
        if (ObjectUtils.isNull(context)) {
            return;
        }
        // Registering replaces any earlier listener, and the new one gets onReset straight away.
        this.listener = listener;
        notifyReset();
        // Repeat registrations skip the lifecycle hook. They restart the timer only if stop
        // removed it and an interval is already loaded; otherwise the pending config load starts
        // it.
        if (registered) {
            if (ObjectUtils.isNull(scheduler) && syncPeriod != null) {
                startPeriodicSync(syncPeriod);
            }
            return;
        }
        Context app = context.getApplicationContext();
        if (ObjectUtils.isNull(app)) {
            return;
        }
        Application application = (Application) app;
        if (ObjectUtils.isNull(application)) {
            return;
        }
        // The flag is set before hooking, so the lifecycle callbacks and the config load happen
        // once for the process.
        this.registered = true;
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity executionActivity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity executionActivity) {
                    }

                    @Override
                    public void onActivityResumed(Activity executionActivity) {
                    }

                    @Override
                    public void onActivityPaused(Activity executionActivity) {
                        // A lastPausedTime of 0 means no earlier pause, so the first pause never
                        // times out. Pauses at t and t+6 min are 360000 ms apart, which meets the
                        // 300000 ms limit and sends onTimeout.
                        if (lastPausedTime != 0 && (System.currentTimeMillis() - lastPausedTime) >= BACKGROUND_TIMEOUT_MS) {
                            notifyTimeout();
                        }
                        // The time is updated on every pause, so the gap is measured between
                        // consecutive pauses.
                        lastPausedTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onActivityStopped(Activity executionActivity) {
                        // Stopping one activity while another is visible sends nothing; only a
                        // stop that leaves the app in the background notifies.
                        boolean foreground = ActivityTracker.getInstance().isForeground();
                        if (!foreground) {
                            notifyStopped();
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity executionActivity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity executionActivity) {
                    }
                }
        );
        // The timer starts only once SettingsCache delivers a config; until then only lifecycle
        // signals reach the listener.
        loadSyncConfig();
    }

    /**
     * 停止调度
     */
    public void stop() {
        try {
            // With no running executor this returns early, leaving the listener and pause time
            // untouched.
            if (ObjectUtils.isNull(scheduler)) {
                return;
            }
            if (!scheduler.isShutdown()) {
                scheduler.shutdown();
            }
            this.scheduler = null;
            this.lastPausedTime = 0;
            // The lifecycle callbacks stay registered but send nothing until register sets a new
            // listener.
            this.listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
