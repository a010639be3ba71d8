/*
 * Looks up a child view by id and returns it as whatever View type the caller assigns it to, or
 * null when the parent is null.
 */
package com.melrivik.core.common.widget.mutithemebanner.util;

import android.view.View;

/**
 * Finds a child view, typed as the caller assigns it.
 */
public final class ViewFindUtils {

    private ViewFindUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        // The cast is unchecked here, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return parent == null ? null : (T) parent.findViewById(id);
    }
}
