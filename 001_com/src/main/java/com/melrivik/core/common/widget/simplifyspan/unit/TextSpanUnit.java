/*
 * Gives TextUnit a concrete type whose setters return TextSpanUnit, so chained calls keep this
 * type.
 */
package com.melrivik.core.common.widget.simplifyspan.unit;

/**
 * A {@link TextUnit} under the name some screens build their spans with.
 */
public class TextSpanUnit extends TextUnit<TextSpanUnit> {

    public TextSpanUnit(CharSequence text) {
        super(text);
    }
}
