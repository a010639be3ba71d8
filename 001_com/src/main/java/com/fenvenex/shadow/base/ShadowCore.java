/*
 * Holds one static instance of the SDK's shared state. init stores what the app hands in and
 * starts activity tracking, and the rest of the SDK reads it back through get(). Background work
 * goes through execute, which prefers the app's executor and otherwise lazily builds a small pool
 * ordered by Priority. The context, settings and reporter read as null until init has run.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.api.Reporter;

import java.util.Comparator;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sdk.support.common.util.RewardTracker;

/**
 * The mediation SDK's process-wide state: the application, the main handler, the session, the
 * background tasks, the app's ad settings and reporter. MediationImpl sets it up.
 */
public class ShadowCore {
    private static final ShadowCore INSTANCE = new ShadowCore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Made once with the instance, so every request in one process shares the same session id.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private volatile Application application;
    private volatile TaskExecutor executor;
    private volatile AdSettings settings;
    private volatile Reporter reporter;
    private ThreadPoolExecutor defaultExecutor;

    private ShadowCore() {
    }

    public static ShadowCore get() {
        return INSTANCE;
    }

    /**
     * Takes what the app handed to the SDK; an executor left null runs tasks on the SDK's own
     * threads, highest priority first.
     */
    public void init(Application application, TaskExecutor executor, AdSettings settings, Reporter reporter) {
        this.application = application;
        this.executor = executor;
        this.settings = settings;
        this.reporter = reporter;
        ActivityTracker.init(application);
    }

    public Context getContext() {
        return application;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void execute(PriorityTask task) {
        // Read once into a local, so the null check and the call use the same executor even if
        // init runs again meanwhile.
        TaskExecutor appExecutor = executor;
        if (appExecutor != null) {
            appExecutor.execute(task);
            return;
        }
        synchronized (this) {
            if (defaultExecutor == null) {
                // Two threads at most, and the priority queue is unbounded, so extra tasks wait
                // instead of starting threads. Ordering applies only to waiting tasks: while fewer
                // than two threads run, a new task starts at once.
                defaultExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                        new PriorityBlockingQueue<Runnable>(11, new Comparator<Runnable>() {
                            @Override
                            public int compare(Runnable a, Runnable b) {
                                // Lower ordinal runs first: IMMEDIATE (0) against LOW (3) gives
                                // -3.
                                return rank(a) - rank(b);
                            }
                        }));
                // Idle threads end after 30 seconds, so the pool holds no threads while unused.
                defaultExecutor.allowCoreThreadTimeOut(true);
            }
        }
        defaultExecutor.execute(task);
    }

    private static int rank(Runnable task) {
        // Anything that is not a PriorityTask ranks as NORMAL.
        return task instanceof PriorityTask ? ((PriorityTask) task).getPriority().ordinal()
                : Priority.NORMAL.ordinal();
    }

    /**
     * How long a material handed out for display stays out of its pool, whatever the strategy's
     * version.
     */
    public long getRecoverDelay(int strategyVersion) {
        return Constants.RECOVER_DELAY_MILLIS;
    }

    public boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The activity most lately resumed, while it lives.
     */
    public Activity getTopActivity() {
        return ActivityTracker.getTopActivity();
    }

    /**
     * Whether the reward of the reward video last shown was granted.
     */
    public boolean isRewardGranted() {
        return RewardTracker.isRewardVerified();
    }

    /**
     * The type a source's loader is registered under: its source id (qid), the ad type and the
     * render type, e.g. (8, 1, 1) gives 80101.
     */
    public int combineType(int source, int adType, int renderType) {
        // Ad type and render type must stay below 100 for the digits not to overlap; a render type
        // of 100 would add one to the ad type.
        return source * 10000 + adType * 100 + renderType;
    }
}
