/*
 * Draws a gradient stroke around the children, then a thinner line in lineColor on the same
 * rectangle so it runs down the stroke's centre, then lights every itemSpace along that centre.
 * drawBalls is the overridable last step that subclasses use to add layers under the lights.
 */
package com.peltebex.luckycat.common.widget.ads_anim.mbfl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A frame of one line with lights (balls) running along it: the stroke in the stroke colour or
 * the turning gradient, a thin line of lineColor in its middle, and balls every itemSpace.
 */
public class MarqueeCircleLineFrameLayout extends AnimatedBorderFrameLayout {

    protected int lineColor = Color.WHITE;
    /**
     * Zero hides the middle line.
     */
    protected float lineWidth;
    /**
     * Zero, or an itemSpace of zero, hides the lights, because drawRunningBalls returns early.
     */
    protected float ballRadius;
    protected final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarqueeCircleLineFrameLayout(Context context) {
        super(context);
        ballPaint.setColor(Color.WHITE);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = Math.max(0, lineWidth);
        invalidate();
    }

    public void setBallRadius(float ballRadius) {
        this.ballRadius = Math.max(0, ballRadius);
        invalidate();
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        if (strokeWidth <= 0) {
            return;
        }
        RectF rect = insetRect(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setShader(rotatingGradient(colors));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(null);
        if (lineWidth > 0) {
            paint.setStrokeWidth(lineWidth);
            paint.setColor(lineColor);
            // Same rectangle with a narrower stroke, so the line stays centred in the wider
            // gradient stroke.
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Called last so the lights sit above both strokes.
        drawBalls(canvas, rect);
    }

    protected void drawBalls(Canvas canvas, RectF rect) {
        drawRunningBalls(canvas, rect, radius, ballRadius, ballPaint);
    }
}
