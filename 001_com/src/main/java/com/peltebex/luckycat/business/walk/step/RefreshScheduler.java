/*
 * Repeats a refresh heartbeat for the logged-in user on a single-thread scheduled executor. Each
 * round, 120000 ms apart, calls tick() and then notifyStop(). The enabled flag links pause() and
 * resume(): pause shuts the executor down and clears the flag, and the next resume calls tick() at
 * once, which also restarts the timer. notifyRefresh is never called by the timer; callers fire it
 * themselves.
 */
package com.peltebex.luckycat.business.walk.step;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.business.manager.UserManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时刷新调度器
 *
 * 每 2 分钟触发一次 onTick 与 onStop 回调；
 * pause() 停止计时，之后 resume() 时立即触发一次 tick。
 */
public class RefreshScheduler {

    private static RefreshScheduler instance;

    // ================== 基础配置 ==================

    /**
     * 刷新间隔：2 分钟（120000 毫秒）
     */
    private static final long INTERVAL_MS = 120_000;

    // ================== 运行状态 ==================

    /**
     * 定时器对象
     */
    private ScheduledExecutorService executor;

    /**
     * 刷新回调监听
     */
    private RefreshListener listener;

    /**
     * 是否处于计时状态：
     * - true：未暂停，resume() 时仅确保定时器已启动
     * - false：已暂停，resume() 时立即 tick 一次
     */
    private boolean enabled = true;

    /**
     * 私有构造函数，防止外部实例化
     */
    private RefreshScheduler() {
    }

    /**
     * 获取 RefreshScheduler 单例实例
     *
     * @return RefreshScheduler 实例
     */
    public static RefreshScheduler getInstance() {
        if (instance == null) {
            synchronized (RefreshScheduler.class) {
                if (instance == null) {
                    instance = new RefreshScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 启动定时器，首次延迟与周期均为一轮间隔
     */
    private void startTimer() {
        // Returns when a live executor exists, so tick()'s own startTimer call from inside a timer
        // round does nothing.
        if (!ObjectUtils.isNull(executor) && !executor.isShutdown()) {
            return; // 已有运行中的定时器，避免重复创建
        }

        try {
            // One thread, with the first run a full interval away, so startTimer alone never fires
            // at once. Rounds run on this pool thread, not on the caller's thread.
            executor = Executors.newScheduledThreadPool(1);
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    tick();
                    notifyStop();
                }
            }, INTERVAL_MS, INTERVAL_MS, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 停止定时器（shutdown 并置空 executor）
     */
    private void stopTimer() {
        try {
            if (ObjectUtils.isNull(executor)) {
                return;
            }
            if (!executor.isShutdown()) {
                // After shutdown no further periodic rounds run. Clearing the field lets the next
                // startTimer create a fresh executor.
                executor.shutdown();
            }
            executor = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置刷新监听器
     *
     * @param listener 刷新回调
     */
    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 恢复计时器
     *
     * 1. 未登录时不做任何事。
     * 2. enabled == true：确保定时器已启动。
     * 3. enabled == false（暂停过）：立即 tick 一次并恢复标志位。
     */
    public void resume() {
        // When logged out, resume leaves the timer as it is and does not tick.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        if (enabled) {
            startTimer();
        } else {
            // After a pause, this gives an immediate onTick; tick() then starts the timer, so the
            // next round comes 120000 ms later.
            tick();
            enabled = true;
        }
    }

    /**
     * 暂停计时器：停止定时器并将标志置为 false
     */
    public void pause() {
        stopTimer();
        enabled = false;
    }

    // ================== 定时心跳 ==================

    /**
     * 心跳方法：通知 onTick，然后确保定时器已启动。
     */
    public void tick() {
        // The field is read once into a local so that a release() running between the null check
        // and the call cannot turn it null.
        RefreshListener l = listener;
        if (!ObjectUtils.isNull(l)) {
            l.onTick();
        }
        startTimer();
    }

    public void release() {
        try {
            stopTimer();
            listener = null;
            // Leaving enabled false means the next resume ticks right away, with no listener
            // unless setListener is called again.
            enabled = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 通知刷新回调
     */
    public void notifyRefresh() {
        RefreshListener l = listener;
        if (!ObjectUtils.isNull(l)) {
            l.onRefresh();
        }
    }

    /**
     * 通知停止回调
     */
    public void notifyStop() {
        RefreshListener l = listener;
        if (!ObjectUtils.isNull(l)) {
            l.onStop();
        }
    }

    // ================== 外部回调接口 ==================

    /**
     * 刷新监听器
     */
    public interface RefreshListener {

        /**
         * 每次 tick() 时回调
         */
        void onTick();

        /**
         * notifyRefresh() 时回调
         */
        void onRefresh();

        /**
         * notifyStop() 时回调，定时任务每轮也会触发
         */
        void onStop();
    }
}
