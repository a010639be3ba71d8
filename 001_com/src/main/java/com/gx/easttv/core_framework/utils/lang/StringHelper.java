package com.gx.easttv.core_framework.utils.lang;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

/**
 * The text helpers of {@link StringUtils2} under the name some callers use.
 */
public class StringHelper extends StringUtils2 {

    /** True when the text holds any of the parts. */
    public static boolean containsAny(CharSequence text, CharSequence... parts) {
        if (text == null || parts == null) {
            return false;
        }
        for (CharSequence part : parts) {
            if (contains(text, part)) {
                return true;
            }
        }
        return false;
    }
}
