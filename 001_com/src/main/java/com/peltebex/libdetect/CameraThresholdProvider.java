/*
 * Returns the red-average finger threshold: -1 without a context, otherwise the shared default
 * from HealthDetectView.
 */
package com.peltebex.libdetect;

import android.content.Context;

/**
 * The red average at or above which a frame counts as a finger on the lens. Without a context
 * there is no camera to judge, and -1 (no threshold) is returned.
 */
public class CameraThresholdProvider {

    public static int getThreshold(Context context) {
        if (context == null) {
            return -1;
        }
        // Any non-null context gives the same value, because the context is only tested for null.
        return HealthDetectView.DEFAULT_RED_AVG_THRESHOLD;
    }
}
