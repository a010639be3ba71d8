package com.gx.easttv.core_framework.utils;

/**
 * The settings helpers of {@link PrefsWriter} under the name some callers use.
 */
public class PrefsUtils extends PrefsWriter {
}
