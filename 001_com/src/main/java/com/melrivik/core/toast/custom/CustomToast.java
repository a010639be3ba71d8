/*
 * Draws its own toast view. show moves the work to the main thread, where showNow builds a
 * TextView with padding scaled to the screen density on a rounded GradientDrawable. showNow then
 * cancels the previous toast in the shared current field and shows the new one. release cancels
 * and clears that field. The caller's context is used as given; ToastHelper passes the application
 * context.
 */
package com.melrivik.core.toast.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast drawn as white text on a rounded dark panel, centred low on the screen. One is shown at a
 * time; {@link #release()} hides it.
 */
public final class CustomToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private CustomToast() {
    }

    /**
     * Shows the text for a short time. A null context or an empty text shows nothing.
     */
    public static void show(final Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast is built at once. Otherwise it is posted through MAIN,
        // because views and toasts are created on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, text);
                }
            });
        }
    }

    private static synchronized void showNow(Context context, CharSequence text) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding and offset are given in dp and turned into pixels with the screen density. At
        // density 2.0, 16 becomes 32 px across and 10 becomes 20 px up and down.
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(0xCC000000);
        panel.setCornerRadius(8 * density);
        view.setBackground(panel);
        // Cancelling the previous toast first means rapid calls replace the text on screen instead
        // of queueing toasts one after another.
        if (current != null) {
            current.cancel();
        }
        current = new Toast(context);
        current.setView(view);
        current.setDuration(Toast.LENGTH_SHORT);
        // Centred across the bottom and lifted by 96 dp. At density 3.0 the y offset is 288 px.
        current.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, (int) (96 * density));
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
