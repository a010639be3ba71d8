package com.melrivik.core.common.widget.smartrefresh.layout.api;

/**
 * The header of the refresh layout.
 */
public interface RefreshHeader extends RefreshInternal {
}
