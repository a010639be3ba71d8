package com.gx.easttv.core_framework.utils;

/**
 * The device helpers of {@link DeviceUtils} under the name some callers use.
 */
public class DeviceIdUtils extends DeviceUtils {
}
