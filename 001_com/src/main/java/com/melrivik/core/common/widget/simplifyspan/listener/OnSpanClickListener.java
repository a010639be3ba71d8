/*
 * Called by CustomClickableSpan on a click, with the clicked TextView (or the unit's own) and the
 * span.
 */
package com.melrivik.core.common.widget.simplifyspan.listener;

import android.widget.TextView;

import com.melrivik.core.common.widget.simplifyspan.customspan.CustomClickableSpan;

/**
 * Told when a clickable piece of text is clicked.
 */
public interface OnSpanClickListener {
    void onClick(TextView textView, CustomClickableSpan span);
}
