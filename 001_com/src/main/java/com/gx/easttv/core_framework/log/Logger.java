package com.gx.easttv.core_framework.log;

/**
 * The log of {@link LogHelper} under the name some callers use.
 */
public class Logger extends LogHelper {
}
