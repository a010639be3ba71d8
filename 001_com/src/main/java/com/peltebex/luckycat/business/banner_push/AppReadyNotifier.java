/*
 * Holds callbacks until a lifecycle handler registered with ActivityHandlerRegistry gets its first
 * onEvent or onDestroy, then runs them. getCurrentActivityName creates and registers that handler
 * on first call and returns its registry key. The ready flag is set only from that handler, so
 * listeners queued by whenReady can run only after getCurrentActivityName has been called and the
 * handler has fired. Once the flag is set, whenReady runs each new listener at once on the calling
 * thread.
 */
package com.peltebex.luckycat.business.banner_push;

import android.app.Activity;

import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.dispatch.handler.LifecycleHandler;
import com.melrivik.core.common.util.CommonUtil;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 文件描述：应用是否准备就绪通知工具类
 */
public class AppReadyNotifier {

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static AppReadyNotifier instance;

    /**
     * Kept after the handler unregisters itself, so later calls to getCurrentActivityName return
     * the same key and do not register a second handler.
     */
    private LifecycleHandler lifecycleListener;

    /**
     * Starts false, becomes true only inside the handler, and is never reset.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * Iteration works on a snapshot, so listeners added or removed while notifyAllListeners runs
     * do not disturb the loop.
     */
    private CopyOnWriteArrayList<ReadyListener> readyListeners = new CopyOnWriteArrayList<>();

    private AppReadyNotifier() {
        super();
    }

    /**
     * The null check is repeated inside the class lock so that two threads racing past the first
     * check still create one instance.
     */
    public static AppReadyNotifier getInstance() {
        if (instance == null) {
            synchronized (AppReadyNotifier.class) {
                if (instance == null) {
                    instance = new AppReadyNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Runs queued listeners in the order they were added, on the thread that delivers the
     * lifecycle event.
     */
    private void notifyAllListeners() {
        if (CommonUtil.isEmpty((Collection) readyListeners)) {
            return;
        }
        for (ReadyListener listener : readyListeners) {
            notifyReady(listener);
        }
    }

    private void notifyReady(ReadyListener listener) {
        if (CommonUtil.isEmpty(listener)) {
            return;
        }
        listener.onReady();
    }

    /**
     * Runs the listener immediately if ready is already set. Otherwise it is queued until the
     * handler's onEvent or onDestroy.
     */
    public void whenReady(ReadyListener listener) {
        if (CommonUtil.isEmpty(listener)) {
            return;
        }
        // After ready is set, a listener never enters the queue and runs synchronously here.
        if (ready.get()) {
            notifyReady(listener);
            return;
        }
        readyListeners.add(listener);
    }

    /**
     * Returns the registry key of the internal handler; the first call also creates the handler
     * and registers it, which is what lets ready ever become true.
     */
    public String getCurrentActivityName() {
        if (CommonUtil.isEmpty(lifecycleListener)) {
            lifecycleListener = new LifecycleHandler() {
                @Override
                public void onEvent(Activity activity, String str, String str1) {
                    // onEvent marks the notifier ready and notifies queued listeners, which
                    // stay in the list afterwards.
                    ActivityHandlerRegistry.getInstance().unregister(this);
                    ready.set(true);
                    notifyAllListeners();
                }

                @Override
                public void onDestroy(Activity activity) {
                    // A destroy also counts as ready, so queued listeners still run when no
                    // onEvent arrives first.
                    ActivityHandlerRegistry.getInstance().unregister(this);
                    ready.set(true);
                    notifyAllListeners();
                }

                @Override
                public void onResume(Activity activity) {
                }
            };
            ActivityHandlerRegistry.getInstance().register(lifecycleListener);
        }
        return ActivityHandlerRegistry.buildKey(lifecycleListener);
    }

    /**
     * A null listener or an empty queue returns at once, and any exception from the removal is
     * ignored.
     */
    public void removeReadyListener(ReadyListener listener) {
        if (CommonUtil.isEmpty((Collection) readyListeners) || CommonUtil.isEmpty(listener)) {
            return;
        }
        try {
            readyListeners.remove(listener);
        } catch (Exception e) {
        }
    }

    public interface ReadyListener {

        void onReady();
    }
}
