/*
 * Abstract countdown that runs on its own single-thread scheduler. Every interval milliseconds it
 * subtracts interval from remaining, then calls onTick with what is left, or onFinish once that
 * drops below zero. With remaining 3000 and interval 1000 the first run is immediate, giving
 * onTick(2000), onTick(1000), onTick(0), then onFinish. Callbacks run on the scheduler thread, and
 * the schedule keeps firing until stop shuts it down.
 */
package com.peltebex.luckycat.common.util;

import com.melrivik.core.common.util.CommonUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *      description : 计时器
 * </pre>
 */
public abstract class CountdownTimer {

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private long remaining = 1000;
    private long interval = 1;

    public CountdownTimer(long remaining, long interval) {
        this.remaining = remaining;
        this.interval = interval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void stop() {
        try {
            if (CommonUtil.isNull(executor)) {
                return;
            }
            if (!executor.isShutdown()) {
                executor.shutdownNow();
            }
            executor = null;
        } catch (Exception e) {
        }
    }

    public void start() {
        stop();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // start does not restore remaining, so restarting after stop continues from the
                // value already reached.
                remaining -= interval;
                if (remaining < 0) {
                    onFinish();
                } else {
                    onTick(remaining);
                }
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }
}
