/*
 * Keeps the running application's context so that code without a context can show a CustomToast.
 * The context is found by reflection on the framework's ActivityThread. getContext repeats the
 * lookup while the context is missing, so show also works when init was never called.
 */
package com.melrivik.core.toast;

import android.app.Application;
import android.content.Context;

import com.melrivik.core.toast.custom.CustomToast;

/**
 * App-wide toasts for code that has no context of its own. {@link #init()} finds the running
 * application once at start; {@link #show(CharSequence)} then shows a {@link CustomToast} on it.
 */
public final class ToastHelper {

    private static Context appContext;

    private ToastHelper() {
    }

    /**
     * Finds the running application and keeps its context for later toasts.
     */
    public static void init() {
        // Once found, the context is kept for the rest of the process, and later calls skip the
        // reflective lookup.
        if (appContext != null) {
            return;
        }
        try {
            // currentApplication is static, hence the null receiver. If the lookup gives no
            // Application, appContext stays null and getContext tries again on the next call.
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                appContext = ((Application) app).getApplicationContext();
            }
        } catch (Exception ignored) {
            // No running application yet: toasts without a context are dropped until one is found.
        }
    }

    /**
     * The application context found by {@link #init()}, looked up again when it is still missing.
     */
    public static Context getContext() {
        if (appContext == null) {
            init();
        }
        return appContext;
    }

    /**
     * Shows the text in the app's custom toast.
     */
    public static void show(CharSequence text) {
        CustomToast.show(getContext(), text);
    }
}
