package com.melrivik.core.common.widget.smartrefresh.layout.a;

/**
 * The header of the refresh layout (short names).
 */
public interface g extends h {
}
