/*
 * Static helpers an activity calls with itself; each changes only that activity's window, and the
 * class holds no state.
 */
package com.peltebex.ble.ui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peltebex.ble.ui.R;

/**
 * Window and status bar set-up shared by the band screens.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * The keyboard pans the window and stays hidden until a field is touched.
     */
    public static void initWindow(Activity activity) {
        // Both flags go in one call, since setSoftInputMode replaces the whole mode and two calls
        // would keep only the second.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * A white status bar with dark icons (colour from Android 5, dark icons from Android 6).
     */
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.ble_status_bar));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // OR-ing into the current flags keeps any others already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
