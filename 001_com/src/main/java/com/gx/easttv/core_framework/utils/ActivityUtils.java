package com.gx.easttv.core_framework.utils;

import android.content.Context;

/**
 * Activity state checks of {@link ContextUtils}, with a finishing check for any context.
 */
public class ActivityUtils extends ContextUtils {

    /**
     * True for a null context, or one behind which stands an activity that is finishing or
     * destroyed.
     */
    public static boolean isFinishing(Context context) {
        return isContextInvalid(context);
    }
}
