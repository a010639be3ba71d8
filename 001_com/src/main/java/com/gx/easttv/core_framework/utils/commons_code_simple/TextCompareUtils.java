package com.gx.easttv.core_framework.utils.commons_code_simple;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

/**
 * The text comparisons of {@link StringUtils2} under the name some callers use.
 */
public class TextCompareUtils extends StringUtils2 {
}
