/*
 * Shows system toasts one at a time. show finds the application context and builds a Toast on the
 * main thread, posting there when called from another thread. replace then cancels the previous
 * toast kept in the shared static field before it shows the new one. release cancels and clears
 * that same field.
 */
package com.melrivik.core.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The system toast behind {@link ToastUtils}: one toast at a time, a new text replaces the one on
 * screen, and calls from a worker thread are moved to the main thread.
 */
public final class PrimaryToast {

    /**
     * Handler on the main looper. Posts from worker threads run here, so every Toast is created
     * and shown on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private PrimaryToast() {
    }

    /**
     * Shows the text for the given duration ({@link Toast#LENGTH_SHORT} or
     * {@link Toast#LENGTH_LONG}). A null context or an empty text shows nothing.
     */
    public static void show(Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context outlives a screen, so a toast queued by a closing activity still
        // has a usable context. When there is no application context, the given context is used.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            replace(Toast.makeText(appContext, text, duration));
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    replace(Toast.makeText(appContext, text, duration));
                }
            });
        }
    }

    /**
     * Synchronized with release so that cancelling and reassigning current cannot interleave.
     * Cancelling first keeps at most one toast from this class on screen.
     */
    private static synchronized void replace(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        current = toast;
        current.show();
    }

    /**
     * Hides the toast on screen, if any, and drops it.
     */
    public static synchronized void release() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
