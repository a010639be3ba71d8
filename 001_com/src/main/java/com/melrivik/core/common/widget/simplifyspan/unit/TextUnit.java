/*
 * Holds one run of text with the size, colour and style to mark it with, and writes it into a
 * SpannableStringBuilder. The setters and their short aliases only record values and return the
 * unit typed as its subclass, so chains keep that type. Nothing is applied until appendTo, which
 * appends the text and covers exactly the appended range with one span per attribute that was set.
 * Several units can be appended to the same builder in turn, each styling only its own range.
 */
package com.melrivik.core.common.widget.simplifyspan.unit;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * A piece of text with its own size (sp), colour and style, appended by a
 * {@link com.melrivik.core.common.widget.simplifyspan.SpanBuilder}. Each setter returns the unit
 * itself, typed as the subclass it was made as.
 *
 * @param <S> the unit's own class
 */
public class TextUnit<S extends TextUnit> {

    private final CharSequence text;
    /**
     * Zero, the default, means no size span is added; only values above zero produce one.
     */
    private float textSize;
    /**
     * Boxed so that null can mean no colour was set, since every int is a valid colour value.
     */
    private Integer textColor;
    private int textStyle = Typeface.NORMAL;

    public TextUnit(CharSequence text) {
        // Null text becomes empty, so appendTo then appends nothing and adds no spans.
        this.text = text == null ? "" : text;
    }

    /**
     * The unchecked cast holds as long as each subclass passes itself as S, as TextSpan and
     * TextSpanUnit do.
     */
    @SuppressWarnings("unchecked")
    private S self() {
        return (S) this;
    }

    /**
     * The size in sp; 0 keeps the view's size.
     */
    public S setTextSize(float sp) {
        this.textSize = sp;
        return self();
    }

    public S setTextColor(int color) {
        this.textColor = color;
        return self();
    }

    /**
     * One of the {@link Typeface} styles, e.g. {@link Typeface#BOLD}.
     */
    public S setTextStyle(int style) {
        this.textStyle = style;
        return self();
    }

    /**
     * Same as {@link #setTextSize(float)}.
     */
    public S textSize(float sp) {
        return setTextSize(sp);
    }

    /**
     * Same as {@link #setTextColor(int)}.
     */
    public S textColor(int color) {
        return setTextColor(color);
    }

    /**
     * Same as {@link #setTextSize(float)}.
     */
    public S size(float sp) {
        return setTextSize(sp);
    }

    /**
     * Same as {@link #setTextColor(int)}.
     */
    public S color(int color) {
        return setTextColor(color);
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Appends the text to the builder with the unit's spans.
     */
    public void appendTo(SpannableStringBuilder builder) {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // Spans over an empty range would mark no text, so empty text gets none.
        if (start == end) {
            return;
        }
        if (textSize > 0) {
            // The size is cut to a whole number before the span is made, e.g. 14.7 gives 14;
            // EXCLUSIVE_EXCLUSIVE keeps each span from spreading onto text appended after it.
            builder.setSpan(new AbsoluteSizeSpan((int) textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != null) {
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStyle != Typeface.NORMAL) {
            builder.setSpan(new StyleSpan(textStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
