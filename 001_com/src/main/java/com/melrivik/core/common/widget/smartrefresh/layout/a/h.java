/*
 * Declares the short-named callbacks a header or footer view implements; the refresh layout calls
 * them through its wrapper as the pull moves, is released, starts work, finishes and changes
 * state. Several callbacks share the name a and differ only in parameter types, so a caller whose
 * object fits more than one type must cast to pick one.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.a;

import android.view.View;

import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header or footer of the refresh layout (short names): the layout tells it how far it is
 * pulled, when it is released, when the refresh or load finishes and each state change.
 */
public interface h {

    View getView();

    /**
     * May return null; the layout then treats the part as Translate.
     */
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /**
     * Finished; returns how many milliseconds to keep it shown before it goes back.
     */
    int a(j layout, boolean success);

    /**
     * Dragged sideways.
     */
    void a(float percentX, int offsetX, int offsetMax);

    /**
     * Attached to the layout.
     */
    void a(i kernel, int height, int maxDragHeight);

    /**
     * Pulled to the offset, or moving back after the release.
     */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Released past the trigger point.
     */
    void a(j layout, int height, int maxDragHeight);

    /**
     * The refresh or load starts.
     */
    void b(j layout, int height, int maxDragHeight);

    /**
     * The layout's state changed.
     */
    void a(j layout, RefreshState oldState, RefreshState newState);

    /**
     * Whether it follows sideways drags.
     */
    boolean v();
}
