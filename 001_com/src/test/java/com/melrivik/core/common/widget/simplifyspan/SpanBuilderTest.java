/*
 * Builds one spannable string from a sized, coloured, bold piece, two plain spaces and a smaller
 * grey piece, then inspects the spans by character range.
 */
package com.melrivik.core.common.widget.simplifyspan;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Each styled piece keeps its size, colour and style on its own characters; plain text gets none.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class SpanBuilderTest {

    @Test
    public void piecesKeepTheirOwnStyle() {
        // Both setter styles appear: setTextSize, setTextColor and setTextStyle on the first
        // piece, textSize and textColor on the second.
        SpannableStringBuilder text = new SpanBuilder()
                .append(new TextUnit("1234").setTextSize(42f).setTextColor(0xFF333333).setTextStyle(Typeface.BOLD))
                .append("  ")
                .append(new TextUnit("步").textSize(14).textColor(0xFF999999))
                .build();
        assertEquals("1234  步", text.toString());
        // Characters 0 to 4 are the first piece, 4 to 6 the spaces and 6 to 7 the last piece; only
        // the two styled pieces carry a size span.
        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(2, sizes.length);
        assertEquals(42, text.getSpans(0, 4, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(0xFF999999, text.getSpans(6, 7, ForegroundColorSpan.class)[0].getForegroundColor());
        // Only the first piece asked for a style, so exactly one StyleSpan exists; the spaces at 4
        // to 6 carry no colour.
        assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);
        assertEquals(0, text.getSpans(4, 6, ForegroundColorSpan.class).length);
    }
}
