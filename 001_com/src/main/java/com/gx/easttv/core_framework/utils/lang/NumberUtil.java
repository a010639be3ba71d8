package com.gx.easttv.core_framework.utils.lang;

/**
 * The number parsing of {@link NumberParser} under the name some callers use.
 */
public class NumberUtil extends NumberParser {
}
