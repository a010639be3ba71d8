package com.gx.easttv.core_framework.utils;

/**
 * The null and empty checks of {@link ObjectUtils} under the name some callers use.
 */
public class CheckUtils extends ObjectUtils {
}
