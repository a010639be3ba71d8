/*
 * Collects text into one SpannableStringBuilder. It takes plain text, TextUnit pieces that append
 * themselves, and clickable pieces that get a CustomClickableSpan over exactly their characters.
 * Every method returns the builder for chaining; the alias methods only forward. build hands out
 * the same live builder, so later appends still change text already handed out.
 */
package com.melrivik.core.common.widget.simplifyspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.melrivik.core.common.widget.simplifyspan.customspan.CustomClickableSpan;
import com.melrivik.core.common.widget.simplifyspan.unit.ClickableUnit;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;

/**
 * Builds styled text from pieces: plain text, {@link TextUnit}s with their own size, colour and
 * style, and clickable pieces.
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Appends a styled piece.
     */
    public SpanBuilder append(TextUnit unit) {
        // A null piece is skipped.
        if (unit != null) {
            unit.appendTo(builder);
        }
        return this;
    }

    /**
     * Appends plain text.
     */
    public SpanBuilder append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    /**
     * Same as {@link #append(TextUnit)}.
     */
    public SpanBuilder add(TextUnit unit) {
        return append(unit);
    }

    /**
     * Same as {@link #append(CharSequence)}.
     */
    public SpanBuilder appendText(CharSequence text) {
        return append(text);
    }

    /**
     * Appends text that reacts to clicks as the unit says, and lets the unit's TextView pass it
     * the clicks.
     */
    public SpanBuilder appendClickable(ClickableUnit unit, CharSequence text) {
        // Null or empty text appends nothing and installs no click handling.
        if (text == null || text.length() == 0) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        // Exclusive at both ends, so text appended next to the piece later stays outside it; e.g.
        // "ab" appended at length 5 covers 5 to 7.
        builder.setSpan(new CustomClickableSpan(unit), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this the TextView would not pass touches to the span; repeated calls do nothing
        // once installed.
        CustomClickableSpan.enableClicks(unit.getTextView());
        return this;
    }

    /**
     * The text built so far.
     */
    public SpannableStringBuilder build() {
        return builder;
    }
}
