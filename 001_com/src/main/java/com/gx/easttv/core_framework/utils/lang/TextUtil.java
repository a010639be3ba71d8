package com.gx.easttv.core_framework.utils.lang;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

/**
 * The text helpers of {@link StringUtils2} under the name some callers use.
 */
public class TextUtil extends StringUtils2 {
}
