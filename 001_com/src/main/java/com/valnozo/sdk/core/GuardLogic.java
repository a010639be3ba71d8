/*
 * Starts the wake-up SDK once per process: the first start() loads the install's id on the calling
 * thread, then queues the config request. start() and post() share one single-thread executor, so
 * the config fetch runs first and later tasks run one at a time, in order.
 */
package com.valnozo.sdk.core;

import android.content.Context;

import com.valnozo.sdk.config.GuardRuntimeInfo;
import com.valnozo.sdk.http.GetConfigHttpPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The wake-up SDK's start: once per process it loads the install's id and fetches its config
 * from the server, off the main thread.
 */
public class GuardLogic {

    private static final GuardLogic INSTANCE = new GuardLogic();

    /**
     * compareAndSet lets only the first of any concurrent callers proceed.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private GuardLogic() {
    }

    public static GuardLogic getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK; later calls do nothing.
     */
    public void start(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // Loaded before the config task is queued, so the id is in memory when requests run; the
        // application context avoids holding an Activity.
        GuardRuntimeInfo.load(context.getApplicationContext());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The request's success result is not checked; a failed fetch is only logged
                // inside HttpPlugin.
                new GetConfigHttpPlugin().execute();
            }
        });
    }

    /**
     * Runs a request of the SDK off the main thread.
     */
    public void post(Runnable task) {
        executor.execute(task);
    }
}
