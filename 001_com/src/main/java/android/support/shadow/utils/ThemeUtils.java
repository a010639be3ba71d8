/*
 * Reads the night-mode bits of the current configuration so that notifications can match a light
 * or dark system theme.
 */
package android.support.shadow.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The system theme the notifications follow.
 */
public class ThemeUtils {

    /**
     * True when the system runs in night (dark) mode.
     */
    public static boolean isDarkTheme(Context context) {
        if (context == null) {
            return false;
        }
        // The mask keeps only the night bits of uiMode, and UI_MODE_NIGHT_UNDEFINED counts as
        // light, the same as a null context.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
