/*
 * Wraps an int mode; isSingle is true only for MODE_SINGLE, and any other value reads as not
 * single.
 */
package com.fenvenex.shadow.mediation.source;

public class ViewMode {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private int mode;

    public ViewMode(int mode) {
        this.mode = mode;
    }

    public final boolean isSingle() {
        return mode == MODE_SINGLE;
    }
}
