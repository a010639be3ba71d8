/*
 * Single-method callback whose method b receives the layout, typed as j.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.b;

import com.melrivik.core.common.widget.smartrefresh.layout.a.j;

/**
 * Told when the layout starts to refresh (short names).
 */
public interface d {
    void b(j refreshLayout);
}
