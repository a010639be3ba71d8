/*
 * Plain enum of three constants with no fields or methods, so comparing by identity or ordinal is
 * all it offers.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.constant;

/**
 * How a header or footer moves while the layout is pulled: Translate slides it in with the
 * content, MatchLayout stretches it to the pulled height, FixedFront keeps it in place in front
 * of the content and lets it draw the pull itself.
 */
public enum SpinnerStyle {
    Translate,
    MatchLayout,
    FixedFront
}
