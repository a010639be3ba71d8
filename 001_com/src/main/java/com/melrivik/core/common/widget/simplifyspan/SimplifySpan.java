package com.melrivik.core.common.widget.simplifyspan;

/**
 * A {@link SpanBuilder} under the name some screens build their spans with.
 */
public class SimplifySpan extends SpanBuilder {
}
