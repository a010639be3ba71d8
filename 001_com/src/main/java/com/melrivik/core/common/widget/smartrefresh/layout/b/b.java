/*
 * Single-method callback; its one method receives the layout, typed as j.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.b;

import com.melrivik.core.common.widget.smartrefresh.layout.a.j;

/**
 * Told when the layout starts to load more (short names).
 */
public interface b {
    void a(j refreshLayout);
}
