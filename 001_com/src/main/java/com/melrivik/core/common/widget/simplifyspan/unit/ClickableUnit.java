/*
 * Holds the TextView a clickable piece lives in, the listener to tell, and four colours that
 * CustomClickableSpan reads on every draw. Both text colours start as the TextView's current text
 * colour, so pressing changes nothing until a pressed colour is set; background colours start at
 * zero. Setters return the unit for chaining, and changes show at the next redraw.
 */
package com.melrivik.core.common.widget.simplifyspan.unit;

import android.widget.TextView;

import com.melrivik.core.common.widget.simplifyspan.listener.OnSpanClickListener;

/**
 * How a clickable piece of text looks (text and background colour, normal and pressed) and whom
 * it tells when it is clicked in the given TextView.
 */
public class ClickableUnit {

    private final TextView textView;
    private final OnSpanClickListener listener;
    private int normalTextColor;
    private int pressedTextColor;
    private int normalBackgroundColor;
    private int pressedBackgroundColor;

    public ClickableUnit(TextView textView, OnSpanClickListener listener) {
        this.textView = textView;
        this.listener = listener;
        // A null TextView falls back to a fixed colour, and enableClicks then installs nothing,
        // since it skips null.
        this.normalTextColor = textView == null ? 0xFF0000FF : textView.getCurrentTextColor();
        // Copied once here; a later setNormalTextColor does not change it.
        this.pressedTextColor = normalTextColor;
    }

    public ClickableUnit setNormalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    public ClickableUnit setPressedTextColor(int color) {
        this.pressedTextColor = color;
        return this;
    }

    public ClickableUnit setNormalBackgroundColor(int color) {
        this.normalBackgroundColor = color;
        return this;
    }

    public ClickableUnit setPressedBackgroundColor(int color) {
        this.pressedBackgroundColor = color;
        return this;
    }

    public TextView getTextView() {
        return textView;
    }

    public OnSpanClickListener getListener() {
        return listener;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    public int getNormalBackgroundColor() {
        return normalBackgroundColor;
    }

    public int getPressedBackgroundColor() {
        return pressedBackgroundColor;
    }
}
