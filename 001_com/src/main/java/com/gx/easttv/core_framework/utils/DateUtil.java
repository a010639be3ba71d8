package com.gx.easttv.core_framework.utils;

/**
 * The date helpers of {@link DateUtils} under the name some callers use.
 */
public class DateUtil extends DateUtils {
}
