package com.melrivik.core.common.widget.smartrefresh.layout.api;

/**
 * The handle a header is given on {@link RefreshInternal#onInitialized} to reach the layout it
 * is in.
 */
public interface RefreshKernel {
}
