package com.gx.easttv.core_framework.utils.text;

import com.gx.easttv.core_framework.utils.HashUtils;

/**
 * The text helpers of {@link StringUtils2} under the name some callers use, with a digest.
 */
public class StringUtils extends StringUtils2 {

    /** The MD5 digest of the text as hex; "" for null. */
    public static String digest(String text) {
        return HashUtils.md5(text);
    }
}
