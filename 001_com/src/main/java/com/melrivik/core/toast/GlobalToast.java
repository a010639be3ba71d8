/*
 * Shows a toast when the caller has no context. It passes the text to ToastHelper, which finds the
 * application context and draws a CustomToast.
 */
package com.melrivik.core.toast;

/**
 * A toast from code that runs outside any screen, such as a network callback after the screen has
 * closed.
 */
public final class GlobalToast {

    private GlobalToast() {
    }

    /**
     * Shows the text on the application context.
     */
    public static void show(CharSequence text) {
        ToastHelper.show(text);
    }
}
