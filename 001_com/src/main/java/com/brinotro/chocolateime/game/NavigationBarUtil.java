/*
 * Sets immersive system-UI flags on the activity's decor view, and ignores a null activity or
 * window.
 */
package com.brinotro.chocolateime.game;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system navigation bar over a game, so that the game has the whole screen; a swipe
 * shows it for a moment.
 */
public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    public static void apply(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // IMMERSIVE_STICKY brings the bar back only as a passing overlay after a swipe. The LAYOUT
        // flags lay out the content as if the bar were already gone, so the game does not resize
        // when the bar appears.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
