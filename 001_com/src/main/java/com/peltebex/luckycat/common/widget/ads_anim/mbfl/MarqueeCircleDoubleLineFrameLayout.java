/*
 * Adds to the running-lights frame: after the parent draws its stroke, middle line and lights, a
 * second line is drawn just inside, with its own corner radius. The drawBalls hook is overridden
 * to draw a larger shadow ball under each light, on the same path and phase so each shadow stays
 * under its light.
 */
package com.peltebex.luckycat.common.widget.ads_anim.mbfl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The running-lights frame with a second, inner line (its own corner radius) and a soft shadow
 * ball behind each light.
 */
public class MarqueeCircleDoubleLineFrameLayout extends MarqueeCircleLineFrameLayout {

    private float innerRadius;
    private float shadowBallRadius;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarqueeCircleDoubleLineFrameLayout(Context context) {
        super(context);
        shadowPaint.setColor(Color.parseColor("#80FFFFFF"));
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = Math.max(0, innerRadius);
        invalidate();
    }

    public void setShadowBallRadius(float shadowBallRadius) {
        this.shadowBallRadius = Math.max(0, shadowBallRadius);
        invalidate();
    }

    public void setShadowBallColor(int shadowBallColor) {
        shadowPaint.setColor(shadowBallColor);
        invalidate();
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        super.drawBorder(canvas);
        // The parent already skipped everything when strokeWidth is zero; the inner line also
        // needs a line width.
        if (strokeWidth <= 0 || lineWidth <= 0) {
            return;
        }
        // Example: strokeWidth 10 and lineWidth 2 give inset 18, a rectangle at 9, and a band from
        // 8 to 10. The inner edge of this line meets the inner edge of the main stroke.
        RectF inner = insetRect(strokeWidth * 2 - lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        // Drawn after super.drawBorder, so this line covers any lights that overlap it.
        canvas.drawRoundRect(inner, innerRadius, innerRadius, paint);
    }

    @Override
    protected void drawBalls(Canvas canvas, RectF rect) {
        // Shadows first, then the parent's lights over them. A zero shadow radius makes
        // drawRunningBalls draw nothing.
        drawRunningBalls(canvas, rect, radius, shadowBallRadius, shadowPaint);
        super.drawBalls(canvas, rect);
    }
}
