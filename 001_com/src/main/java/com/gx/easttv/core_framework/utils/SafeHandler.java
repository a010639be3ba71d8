package com.gx.easttv.core_framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * A handler whose messages and runnables cannot crash the looper: an exception thrown while one is
 * handled is logged and dropped. It also offers the short names that callers use for posting and
 * removing.
 */
public class SafeHandler extends Handler {
    private static final String TAG = "SafeHandler";

    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "message failed", e);
        }
    }

    /** Same as {@link #post(Runnable)}. */
    public boolean execute(Runnable task) {
        return post(task);
    }

    /** Same as {@link #postDelayed(Runnable, long)}. */
    public boolean postDelay(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    /** Same as {@link #postDelayed(Runnable, long)}. */
    public boolean postDelayedTask(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    /** Same as {@link #removeCallbacks(Runnable)}. */
    public void removeCallback(Runnable task) {
        removeCallbacks(task);
    }

    /** Same as {@link #removeCallbacksAndMessages(Object)}; null removes everything. */
    public void removeAllCallbacks(Object token) {
        removeCallbacksAndMessages(token);
    }

    /** Same as {@link #removeCallbacksAndMessages(Object)}; null removes everything. */
    public void removeAllTasks(Object token) {
        removeCallbacksAndMessages(token);
    }
}
