/*
 * A TextUnit typed as itself, adding only the text constructor.
 */
package com.melrivik.core.common.widget.simplifyspan.unit;

/**
 * A {@link TextUnit} under the name some screens build their spans with.
 */
public class SimpleSpan extends TextUnit<SimpleSpan> {

    public SimpleSpan(CharSequence text) {
        super(text);
    }
}
