/*
 * A TextUnit typed as itself, adding only the text constructor.
 */
package com.melrivik.core.common.widget.simplifyspan.unit;

/**
 * A {@link TextUnit} under the name some screens build their spans with.
 */
public class SpecialTextUnit extends TextUnit<SpecialTextUnit> {

    public SpecialTextUnit(CharSequence text) {
        super(text);
    }
}
