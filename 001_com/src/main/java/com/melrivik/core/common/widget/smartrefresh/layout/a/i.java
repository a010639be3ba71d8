package com.melrivik.core.common.widget.smartrefresh.layout.a;

/**
 * What a header or footer may ask of the layout it is in (short names).
 */
public interface i {

    /**
     * Whether the content moves down with the header while it is pulled.
     */
    i b(h internal, boolean translate);
}
