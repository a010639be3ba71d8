/*
 * Forwards the two standard view constructors to SmartRefreshLayout and adds nothing else, so it
 * behaves like its parent and can be named in XML layouts.
 */
package com.peltebex.luckycat.common.widget.flingappbarlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh layout that wraps a collapsing AppBarLayout page (walk page, group search).
 */
public class MyRefreshLayout extends SmartRefreshLayout {

    public MyRefreshLayout(Context context) {
        super(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
