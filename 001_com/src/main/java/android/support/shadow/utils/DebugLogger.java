/*
 * Writes debug lines to logcat only while AdSdkHelper reports debug mode. Every call checks the
 * flag again, so a change of mode takes effect at once.
 */
package android.support.shadow.utils;

import android.support.shadow.AdSdkHelper;
import android.util.Log;

/**
 * Debug logging of the ad loaders, written only where the ad SDK runs in debug mode.
 */
public class DebugLogger {

    /**
     * True when this device may write the debug log, that is when the ad SDK runs in debug mode.
     */
    public static boolean isCurrentDeviceAllowed() {
        return AdSdkHelper.isDebugMode();
    }

    public static void logDebug(String tag, String message) {
        if (isCurrentDeviceAllowed()) {
            // String.valueOf logs a null message as the text "null", so Log.d never receives a
            // null message.
            Log.d(tag, String.valueOf(message));
        }
    }
}
