/*
 * Draws an animated frame over a FrameLayout's children, with subclasses deciding the look in
 * drawBorder. Setters clamp negative sizes to zero and invalidate. start() runs a repeating
 * ValueAnimator that writes phase and invalidates on every tick, so each redraw reads a new phase.
 * dispatchDraw draws the children, then the frame. The helpers insetRect, rotatingGradient and
 * drawRunningBalls turn the shared fields and phase into geometry, a shader and dots. The loop
 * ends on stop() or on detach, so start() must be called again after the view is reattached.
 */
package com.peltebex.luckycat.common.widget.ads_anim.mbfl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The common part of the animated ad frames: a frame around the ad (corner radius, stroke width
 * and colour, gradient colours), a spacing for the lights that run along it, and a loop whose
 * phase (0..1, once per duration) each frame draws from, over its children.
 */
public abstract class AnimatedBorderFrameLayout extends FrameLayout {

    /**
     * One Paint shared by every subclass draw step, so any shader or mask filter set on it must be
     * cleared before the next step uses it.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float radius;
    protected float strokeWidth;
    protected int strokeColor = Color.parseColor("#FFFF4631");
    protected long duration = 2000;
    protected List<Integer> colors = new ArrayList<>();
    protected float itemSpace;
    /** Where the loop is, from 0 to 1. */
    protected float phase;
    private ValueAnimator animator;

    public AnimatedBorderFrameLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setRadius(float radius) {
        this.radius = Math.max(0, radius);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = Math.max(0, strokeWidth);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    /**
     * One loop in milliseconds; zero or less keeps the current one.
     */
    public void setDuration(long duration) {
        // duration is read only in start(), so a new value takes effect at the next start, not on
        // a loop already running.
        if (duration > 0) {
            this.duration = duration;
        }
    }

    public void setColors(List<Integer> colors) {
        // The list is stored as given, not copied; null becomes an empty list so drawing code
        // never needs a null check.
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
        invalidate();
    }

    public void setItemSpace(float itemSpace) {
        this.itemSpace = Math.max(0, itemSpace);
        invalidate();
    }

    /**
     * Starts (or restarts) the loop; it stops when the frame leaves the window.
     */
    public void start() {
        // Cancelling first keeps a second start() from leaving an earlier animator still
        // invalidating the view.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing makes phase grow in step with time, so the gradient turns and the balls
        // run at a constant speed. Each repeat jumps phase from 1 back to 0, and a 360-degree turn
        // looks the same as 0 degrees.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops invalidate() being called on a view that is no longer in a window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, then the frame, so the frame is painted over the edges of the ad.
        super.dispatchDraw(canvas);
        drawBorder(canvas);
    }

    /**
     * Draws the frame over the children.
     */
    protected abstract void drawBorder(Canvas canvas);

    /**
     * The rectangle inset by half of the given width, so a stroke of that width stays inside the
     * view.
     */
    protected RectF insetRect(float width) {
        float half = width / 2;
        // Example: width 10 on a 200x100 view gives (5, 5, 195, 95). A stroke is centred on the
        // rectangle's edge, so its outer half ends exactly at the view edge.
        return new RectF(half, half, getWidth() - half, getHeight() - half);
    }

    /**
     * A sweep gradient of the colours, turned by the phase; null with fewer than two colours.
     */
    protected SweepGradient rotatingGradient(List<Integer> gradientColors) {
        if (gradientColors == null || gradientColors.size() < 2) {
            return null;
        }
        // One slot more than the colours, so the last entry can repeat the first. Example: [R, G,
        // B] becomes [R, G, B, R], which closes the sweep without a hard seam at 0 degrees.
        int[] array = new int[gradientColors.size() + 1];
        for (int i = 0; i < gradientColors.size(); i++) {
            array[i] = gradientColors.get(i);
        }
        array[array.length - 1] = array[0];
        // Null positions spread the colours evenly around the centre of the view.
        SweepGradient gradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, array, null);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Example: phase 0.25 turns the gradient 90 degrees about the view centre. A new gradient
        // and matrix are built on every draw.
        matrix.setRotate(360 * phase, getWidth() / 2f, getHeight() / 2f);
        gradient.setLocalMatrix(matrix);
        return gradient;
    }

    /**
     * Draws balls of the radius every itemSpace along the rounded rectangle, moved on by the
     * phase, so they run around the frame.
     */
    protected void drawRunningBalls(Canvas canvas, RectF rect, float cornerRadius, float ballRadius, Paint ballPaint) {
        if (itemSpace <= 0 || ballRadius <= 0) {
            return;
        }
        // The path is rebuilt on each call, so it always follows the current rectangle and corner
        // radius.
        Path path = new Path();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        float[] pos = new float[2];
        // The first ball sits phase * itemSpace along the path. Example: itemSpace 40, phase 0.5
        // gives balls at 20, 60, 100 and so on, up to the path length. As phase goes from 0 to 1,
        // every ball moves forward one gap.
        for (float d = phase * itemSpace; d < length; d += itemSpace) {
            // A null tangent array asks only for the position.
            measure.getPosTan(d, pos, null);
            canvas.drawCircle(pos[0], pos[1], ballRadius, ballPaint);
        }
    }
}
