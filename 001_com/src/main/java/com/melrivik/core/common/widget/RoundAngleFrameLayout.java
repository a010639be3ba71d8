/*
 * Clips everything its children draw to a rounded rectangle the size of the view. The path is
 * rebuilt on each dispatchDraw from the radii that setRadii stores, so a size change needs no
 * extra step.
 */
package com.melrivik.core.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame layout whose children are cut to rounded corners, each corner with its own radius.
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * Four x/y pairs in the layout Path.addRoundRect expects, with each corner's x and y radius
     * set equal.
     */
    private final float[] radii = new float[8];

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The corner radii in pixels, clockwise from the top left.
     */
    public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radii, Path.Direction.CW);
        // The clip is undone with restoreToCount, so it affects only the children and not whatever
        // the view draws after them.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
