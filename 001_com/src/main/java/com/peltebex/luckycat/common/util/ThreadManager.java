/*
 * Gives app code a lazily created main-thread Handler, a Handler on one background HandlerThread,
 * and a shared cached thread pool whose threads come from NamedThreadFactory. The static lock
 * guards creation of all three. execute and submit hold the lock around their use of the pool, so
 * shutdownExecutor cannot clear the field in between. After shutdown or shutdownNow the field is
 * null, and the next execute, submit or getExecutor builds a fresh pool.
 */
package com.peltebex.luckycat.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;

/**
 * 线程管理
 */
public class ThreadManager {
    /**
     * volatile because ensureExecutor reads it before taking the lock; the second check inside the
     * lock stops two threads from each building a pool.
     */
    private static volatile ExecutorService executor;
    private final static Object lock = new Object();
    private static Handler mainHandler;
    private static Handler backgroundHandler;

    /**
     * A handler on the main thread.
     */
    public static Handler getMainHandler() {
        synchronized (lock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /**
     * A handler on one background thread, started on first use, that runs posted work in order.
     */
    public static Handler getBackgroundHandler() {
        synchronized (lock) {
            if (backgroundHandler == null) {
                // start must come before getLooper, which waits for a started thread's looper and
                // returns null if the thread is not alive. This class never quits the thread.
                HandlerThread thread = new HandlerThread("ThreadManager-background");
                thread.start();
                backgroundHandler = new Handler(thread.getLooper());
            }
            return backgroundHandler;
        }
    }

    /**
     * The pool returned here may later be shut down and replaced, and a held reference then
     * rejects new tasks with RejectedExecutionException.
     */
    public static ExecutorService getExecutor() {
        ensureExecutor();
        return executor;
    }

    public static void execute(Runnable runnable) {
        if (CommonUtil.isNull(runnable)) {
            return;
        }
        synchronized (lock) {
            ensureExecutor();
            executor.execute(runnable);
        }
    }

    private static void shutdownExecutor(boolean isNow) {
        synchronized (lock) {
            if (CommonUtil.isNull(executor)) {
                return;
            }
            if (executor.isShutdown()) {
                executor = null;
                return;
            }
            if (isNow) {
                executor.shutdownNow();
            } else {
                executor.shutdown();
            }
            // Clearing the field lets ensureExecutor build a new pool on the next call.
            executor = null;
        }
    }

    public static void shutdown() {
        shutdownExecutor(false);
    }

    public static void submit(Runnable runnable) {
        if (CommonUtil.isNull(runnable)) {
            return;
        }
        synchronized (lock) {
            ensureExecutor();
            // submit wraps the task in a Future that is dropped here, so an exception thrown by
            // the task stays in that Future instead of reaching the uncaught-exception handler, as
            // it would through execute.
            executor.submit(runnable);
        }
    }

    public static void shutdownNow() {
        shutdownExecutor(true);
    }

    private static void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            synchronized (lock) {
                if (executor == null || executor.isShutdown()) {
                    // A cached pool creates a thread whenever none is idle and retires threads
                    // idle for 60 seconds, so the thread count has no fixed limit.
                    executor = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadManager"));
                }
            }
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private String namePrefix;
        /**
         * Numbers threads from 1 for each factory, giving ThreadManager-1, ThreadManager-2 and so
         * on.
         */
        private AtomicInteger threadCounter = new AtomicInteger();
        /**
         * 是否保留新线程的自定义设置，为false时重置为非守护线程和普通优先级
         */
        private boolean customSettings;

        public NamedThreadFactory(String name) {
            this(name, false);
        }

        public NamedThreadFactory(String name, boolean customSettings) {
            this.namePrefix = name;
            this.customSettings = customSettings;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            String name = namePrefix + "-" + threadCounter.incrementAndGet();
            LogHelper.e("create thread: >>>>> 【" + name + "】, current activeCount = " + Thread.activeCount());
            Thread result = new Thread(runnable, name);
            // The one-argument constructor passes false, so each pool thread is made non-daemon at
            // normal priority, overriding what a new Thread inherits from its creating thread.
            if (!customSettings) {
                if (result.isDaemon()) {
                    result.setDaemon(false);
                }
                if (result.getPriority() != Thread.NORM_PRIORITY) {
                    result.setPriority(Thread.NORM_PRIORITY);
                }
            }
            return result;
        }
    }
}
