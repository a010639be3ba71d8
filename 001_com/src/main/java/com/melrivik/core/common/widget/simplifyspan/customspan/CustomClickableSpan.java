/*
 * Draws a clickable range in colours from its ClickableUnit and passes clicks to the unit's
 * listener. The press state comes from a movement method installed by enableClicks. It marks the
 * span under the finger on touch down and clears it on up or cancel, then lets the standard link
 * handling deliver the click. Drawing reads the press state each time, so the movement method
 * invalidates the TextView whenever that state changes.
 */
package com.melrivik.core.common.widget.simplifyspan.customspan;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrivik.core.common.widget.simplifyspan.unit.ClickableUnit;

/**
 * The span behind a {@link ClickableUnit}: drawn in the unit's colours (its pressed colours while
 * a finger is on it) and telling the unit's listener on a click.
 */
public class CustomClickableSpan extends ClickableSpan {

    private final ClickableUnit unit;
    /**
     * True only between the down and the up or cancel of a touch that began on this span.
     */
    private boolean pressed;

    public CustomClickableSpan(ClickableUnit unit) {
        this.unit = unit;
    }

    @Override
    public void onClick(View widget) {
        if (unit.getListener() != null) {
            // Passes the clicked widget when it is a TextView, otherwise the unit's own; with no
            // listener the click is ignored.
            unit.getListener().onClick(widget instanceof TextView ? (TextView) widget : unit.getTextView(), this);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(pressed ? unit.getPressedTextColor() : unit.getNormalTextColor());
        // Zero, the unit's default background, draws no background.
        paint.bgColor = pressed ? unit.getPressedBackgroundColor() : unit.getNormalBackgroundColor();
        // No underline, unlike the default link look.
        paint.setUnderlineText(false);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Makes the TextView's clickable spans react to touches and show their pressed colours.
     */
    public static void enableClicks(TextView textView) {
        // Installed once per TextView, so later calls do not replace the method and lose its
        // pressed span.
        if (textView != null && !(textView.getMovementMethod() instanceof PressMovementMethod)) {
            textView.setMovementMethod(new PressMovementMethod());
            // Zero highlight removes the selection colour the link handling would draw, leaving
            // the pressed colours as the only feedback.
            textView.setHighlightColor(0);
        }
    }

    private static final class PressMovementMethod extends LinkMovementMethod {
        /**
         * Kept between events so up or cancel releases it even if the finger has moved off.
         */
        private CustomClickableSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Null when the touch misses every clickable span.
                pressedSpan = spanAt(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    widget.invalidate();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    widget.invalidate();
                }
                // Clears the selection so nothing stays highlighted after release.
                Selection.removeSelection(buffer);
            }
            // Always handed on, so LinkMovementMethod still finds the span and calls onClick.
            return super.onTouchEvent(widget, buffer, event);
        }

        private static CustomClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
            if (widget.getLayout() == null) {
                return null;
            }
            // Converts touch to layout coordinates by removing padding and adding scroll; e.g. x
            // 40 with 16 total left padding and no scroll gives 24.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = widget.getLayout().getLineForVertical(y);
            // Nearest character offset on that line, so a touch past a line's end maps to that
            // line's last offset.
            int offset = widget.getLayout().getOffsetForHorizontal(line, x);
            // An empty range at the offset also matches spans that merely touch it; when several
            // match, the first is used.
            CustomClickableSpan[] spans = buffer.getSpans(offset, offset, CustomClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
