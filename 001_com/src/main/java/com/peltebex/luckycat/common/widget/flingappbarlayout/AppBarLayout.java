/*
 * Adapts the support-library app bar so that offset callbacks hand listeners this subclass instead
 * of the parent type. The parent still tracks the offset and fires every callback.
 * addOnOffsetChangedListener wraps each caller's listener in one of the parent's own listeners,
 * and the offset passes through unchanged.
 */
package com.peltebex.luckycat.common.widget.flingappbarlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsing header of the walk page and the group page. It is the support library's
 * AppBarLayout, with an offset listener that gets this class; its fling is stopped and handed on
 * by behavior.AppBarLayoutBehavior when a layout names that behavior.
 */
public class AppBarLayout extends android.support.design.widget.AppBarLayout {

    /**
     * Called with the bar's vertical offset: 0 when fully expanded, -getTotalScrollRange() when
     * collapsed.
     */
    public interface OffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call wraps the listener in a new adapter, so registering the same listener twice
     * delivers every offset twice; a null listener is ignored.
     */
    public void addOnOffsetChangedListener(final OffsetChangedListener listener) {
        if (listener == null) {
            return;
        }
        addOnOffsetChangedListener(new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(android.support.design.widget.AppBarLayout layout, int verticalOffset) {
                // The layout argument is this same view typed as the parent class, so the outer
                // reference is passed to give listeners the subclass type.
                listener.onOffsetChanged(AppBarLayout.this, verticalOffset);
            }
        });
    }
}
