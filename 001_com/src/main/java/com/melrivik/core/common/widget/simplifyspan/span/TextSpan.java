/*
 * A TextUnit with itself as type argument and only the text constructor.
 */
package com.melrivik.core.common.widget.simplifyspan.span;

import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;

/**
 * A {@link TextUnit} under the name some screens build their spans with.
 */
public class TextSpan extends TextUnit<TextSpan> {

    public TextSpan(CharSequence text) {
        super(text);
    }
}
