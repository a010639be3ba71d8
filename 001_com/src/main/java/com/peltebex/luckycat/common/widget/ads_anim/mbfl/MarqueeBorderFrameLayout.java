/*
 * Draws one stroke around the children, coloured by the rotating gradient, which defaults to six
 * colours and turns once per loop.
 */
package com.peltebex.luckycat.common.widget.ads_anim.mbfl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Arrays;

/**
 * A marquee border: a rainbow stroke around the ad whose colours turn around it.
 */
public class MarqueeBorderFrameLayout extends AnimatedBorderFrameLayout {

    public MarqueeBorderFrameLayout(Context context) {
        super(context);
        // Replaces the empty default list, so the frame has a gradient before any setColors call.
        colors = Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA);
    }

    /**
     * Turns per second; zero or less keeps the current speed.
     */
    public void setMarqueeSpeed(float marqueeSpeed) {
        if (marqueeSpeed > 0) {
            // Example: speed 2 gives a 500 ms loop, and speed 0.5 gives 2000 ms. Like setDuration,
            // this applies from the next start().
            setDuration((long) (1000 / marqueeSpeed));
        }
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        if (strokeWidth <= 0) {
            return;
        }
        // The stroke's outer edge lies on the view edge.
        RectF rect = insetRect(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setShader(rotatingGradient(colors));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Cleared so the shared paint does not carry this gradient into later draws.
        paint.setShader(null);
    }
}
