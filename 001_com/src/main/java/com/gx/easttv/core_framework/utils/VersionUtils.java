package com.gx.easttv.core_framework.utils;

/**
 * The version helpers of {@link AppUtils} under the name some callers use.
 */
public class VersionUtils extends AppUtils {
}
