package com.gx.easttv.core_framework.utils;

/**
 * The MD5 helpers of {@link HashUtils} under the name some callers use.
 */
public class Md5Utils extends HashUtils {
}
