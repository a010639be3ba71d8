package com.melrivik.core.common.widget.smartrefresh.layout.a;

/**
 * The footer of the refresh layout (short names).
 */
public interface f extends h {

    /**
     * Whether everything has been loaded; returns true when the footer shows it.
     */
    boolean a(boolean noMoreData);
}
