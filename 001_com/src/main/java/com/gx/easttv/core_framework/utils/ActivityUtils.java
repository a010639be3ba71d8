package com.gx.easttv.core_framework.utils;

/**
 * The activity state checks of {@link ContextUtils} under the name some callers use.
 */
public class ActivityUtils extends ContextUtils {
}
