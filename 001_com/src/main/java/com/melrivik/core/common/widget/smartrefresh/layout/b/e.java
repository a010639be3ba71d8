package com.melrivik.core.common.widget.smartrefresh.layout.b;

/**
 * Told when the layout starts to refresh or to load more (short names).
 */
public interface e extends b, d {
}
