/*
 * Lazily starts one background HandlerThread and a Handler on its looper. post2 queues runnables
 * there, and they run one at a time in posting order.
 */
package com.peltebex.luckycat.business.statics.helper2;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 统计日志的后台处理线程
 */
public class LogHandler {
    private static Handler handler;
    private static final HandlerThread logThread = new HandlerThread("saveAppStatisticsLog");

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (LogHandler.class) {
                if (handler == null) {
                    // A thread can be started only once, so the start sits inside the double null
                    // check.
                    logThread.start();
                    handler = new Handler(logThread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }
}
