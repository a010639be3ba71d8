package com.gx.easttv.core_framework.utils.number;

import com.gx.easttv.core_framework.utils.lang.NumberParser;

/**
 * The number parsing of {@link NumberParser}, with plain formatting of numbers given as text.
 */
public class NumberUtils extends NumberParser {

    /**
     * The number in the text without leading zeros or a fraction, e.g. "0120.0" gives "120";
     * "0" for text that is no number.
     */
    public static String format(String text) {
        return String.valueOf(parseLong(text));
    }
}
