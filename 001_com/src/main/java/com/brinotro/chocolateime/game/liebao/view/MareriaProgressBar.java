/*
 * A self-drawn spinner. start() runs a ValueAnimator from 0 to 360 degrees once per second; each
 * frame stores the angle and calls invalidate, and onDraw paints a 270-degree arc starting at that
 * angle. Both stop() and detaching from the window cancel the animator, so a removed view does not
 * keep animating.
 */
package com.brinotro.chocolateime.game.liebao.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round progress spinner: an arc that turns while start() is in force, until stop().
 */
public class MareriaProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public MareriaProgressBar(Context context) {
        this(context, null);
    }

    public MareriaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#0ECDCB"));
        // The stroke is 4 dp, for example 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Starts turning the arc.
     */
    public void start() {
        // Cancelling any running animator first keeps a second start() from leaving two animators
        // redrawing the view.
        stop();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        // Repeats forever with a linear interpolator, so the turning speed stays even and there is
        // no jump at the wrap from 360 to 0, where the arc looks the same.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops the arc where it is.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box is inset by the full stroke width so the round-capped stroke, which spreads half
        // its width on each side of the path, stays inside the view. For example, a 100 px view
        // with a 12 px stroke draws on the box from 12 to 88.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The sweep is always 270 degrees, which leaves a fixed 90-degree gap that turns with the
        // angle.
        canvas.drawArc(bounds, angle, 270f, false, paint);
    }
}
