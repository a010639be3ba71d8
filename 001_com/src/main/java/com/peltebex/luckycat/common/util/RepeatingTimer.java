/*
 * Repeats a callback on the main looper until the callback says to stop. Each start method resets
 * the count, cancels pending ticks and posts one tick message after the initial delay. Every
 * handled tick increments the count and asks isFinished with the new value: true calls onFinish
 * and posts nothing more, and false posts the next tick after the interval. For example, start
 * with isFinished(n) returning n >= 3 ticks at about 0, 500 and 1000 ms, then calls onFinish.
 */
package com.peltebex.luckycat.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于延时和计数的定时器
 */
public class RepeatingTimer {

    /**
     * The only message code this handler reacts to.
     */
    private static final int WHAT_TICK = 6060;//触发消息类型
    private Handler handler;//处理消息
    private TickCallback callback;//当前触发回调
    private long intervalMillis = 1000;//触发间隔
    /**
     * Counts handled ticks since the last reset, so the first value passed to isFinished is 1.
     */
    private AtomicInteger tickCount = new AtomicInteger();//当前触发次数

    public RepeatingTimer() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Ticks are ignored when no callback has been set.
                if (WHAT_TICK == msg.what && callback != null) {
                    if (callback.isFinished(tickCount.incrementAndGet())) {
                        callback.onFinish();
                    } else {
                        if (handler != null) {
                            handler.sendMessageDelayed(createTickMessage(), intervalMillis);
                        }
                    }
                }
            }
        };
    }

    public static RepeatingTimer create() {
        return new RepeatingTimer();
    }


    public static void stop(RepeatingTimer timer) {
        if (timer != null) {
            timer.stop();
        }
    }

    private void scheduleMillis(long delayMillis, long intervalMillis , TickCallback callback) {
        // Resetting first removes any pending tick, so starting again replaces the current run
        // instead of adding a second chain.
        resetCount();
        this.intervalMillis = intervalMillis;
        this.callback = callback;
        // The first tick comes after the delay alone; the interval applies only between later
        // ticks.
        handler.sendMessageDelayed(createTickMessage(), delayMillis);
    }

    private Message createTickMessage() {
        Message msg = Message.obtain();
        msg.what = WHAT_TICK;
        return msg;
    }

    public void startWithDelay(long delayInSeconds, long intervalInSeconds, TickCallback callback) {
        // Seconds are converted to milliseconds, so a delay of 2 and an interval of 1 give 2000 ms
        // and 1000 ms.
        scheduleMillis(delayInSeconds * 1000,intervalInSeconds * 1000 , callback );
    }

    public void startWithInterval(long intervalInSeconds , TickCallback callback){
        scheduleMillis(0,intervalInSeconds * 1000 , callback );
    }

    public void start(TickCallback callback){
        // Fixed interval of 500 ms, with the first tick posted at once.
        scheduleMillis(0,500 , callback );
    }

    /**
     * Sets the count to 0 and drops every pending message on the handler; a null handler is
     * skipped.
     */
    public void resetCount(){
        if (tickCount == null){
            tickCount = new AtomicInteger();
        }else {
            tickCount.set(0);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void startMillisWithDelay(long delayMillis, long intervalMillis, TickCallback callback) {
        scheduleMillis(delayMillis,intervalMillis , callback );
    }

    public void startMillis(long intervalMillis,TickCallback callback){
        scheduleMillis(0,intervalMillis , callback );
    }

    public void stop() {
        if (handler != null) {
            // Cancels pending ticks and drops the handler, so later ticks check for null before
            // rescheduling.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    public interface TickCallback {
        void onFinish();

        boolean isFinished(int tickCount);
    }
}
