/*
 * Declares the named callbacks a header or footer view implements: the layout reports attach with
 * the height and largest drag distance, each offset change, the release past the trigger, the
 * start of work, the finish and each state change. onFinish returns the milliseconds the layout
 * waits before moving the part back, and the layout passes itself as the kernel and layout
 * arguments.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.api;

import android.view.View;

import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header or footer of the refresh layout: the layout tells it how far it is pulled, when it is
 * released, when the refresh finishes and each state change.
 */
public interface RefreshInternal {

    View getView();

    /**
     * May return null; the layout then treats the part as Translate.
     */
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /**
     * Attached to the layout.
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Pulled to the offset, or moving back after the release.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Released past the trigger point.
     */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh starts.
     */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Finished; returns how many milliseconds to keep it shown before it goes back.
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /**
     * Dragged sideways.
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * Whether it follows sideways drags.
     */
    boolean isSupportHorizontalDrag();

    /**
     * The layout's state changed.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
