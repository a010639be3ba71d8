/*
 * Toast helpers that quietly drop a call with no context or no text.
 */
package com.peltebex.ble.ui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the band screens.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        if (context == null || ObjectUtils.isEmpty(message)) {
            return;
        }
        // The application context is used so the toast holds no reference to the calling activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
