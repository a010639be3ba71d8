/*
 * A TextUnit with itself as type argument and only the text constructor.
 */
package com.melrivik.core.common.widget.simplifyspan.item;

import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;

/**
 * A {@link TextUnit} under the name some screens build their spans with.
 */
public class SpanItem extends TextUnit<SpanItem> {

    public SpanItem(CharSequence text) {
        super(text);
    }
}
