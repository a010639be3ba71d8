/*
 * Draws a layered frame from the base class's phase: a background ring, an outer line glowing in
 * the shadow colours, an inner line glowing in the colours, and dots running on the inner line.
 * Inner and outer widths and radii fall back to values derived from strokeWidth and radius when
 * left at zero. These setters do not invalidate, so a change shows at the next redraw, which the
 * running loop triggers on every frame.
 */
package com.peltebex.luckycat.common.widget.ads_anim.mbfl;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A glinting double frame: an inner background ring, an outer line with a blurred shadow in the
 * shadow colours and an inner line with a blurred glow in the colours, both gradients turning
 * with the loop, and dots every itemSpace along the inner line.
 */
public class GlintDoubleLineFrameLayout extends AnimatedBorderFrameLayout {

    /**
     * Zero means half of strokeWidth is used.
     */
    private float innerStrokeWidth;
    /**
     * Zero means strokeWidth is used.
     */
    private float outStrokeWidth;
    private float innerRadius;
    /**
     * Zero means the base radius is used for the outer line.
     */
    private float outRadius;
    /**
     * Zero skips the blurred shadow pass for that line. The outer ratio does the same for the
     * outer line.
     */
    private float innerBlurMaskRatio;
    private float outerBlurMaskRatio;
    /**
     * A multiplier on the line width giving the shadow stroke width; 1 makes the shadow as wide as
     * the line.
     */
    private float innerShadowWidthRatio = 1;
    private float outerShadowWidthRatio = 1;
    private List<Integer> shadowColors = new ArrayList<>();
    private int innerBgColor = Color.TRANSPARENT;
    private float innerBgRadius;
    private float innerBgWidth;
    /**
     * Paints the dots; it starts white.
     */
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlintDoubleLineFrameLayout(Context context) {
        super(context);
        dotPaint.setColor(Color.WHITE);
    }

    public void setInnerStrokeWidth(float innerStrokeWidth) {
        this.innerStrokeWidth = Math.max(0, innerStrokeWidth);
    }

    public void setOutStrokeWidth(float outStrokeWidth) {
        this.outStrokeWidth = Math.max(0, outStrokeWidth);
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = Math.max(0, innerRadius);
    }

    public void setOutRadius(float outRadius) {
        this.outRadius = Math.max(0, outRadius);
    }

    public void setInnerBlurMaskRatio(float ratio) {
        innerBlurMaskRatio = Math.max(0, ratio);
    }

    public void setOuterBlurMaskRatio(float ratio) {
        outerBlurMaskRatio = Math.max(0, ratio);
    }

    public void setInnerShadowWidthRatio(float ratio) {
        innerShadowWidthRatio = Math.max(0, ratio);
    }

    public void setOuterShadowWidthRatio(float ratio) {
        outerShadowWidthRatio = Math.max(0, ratio);
    }

    public void setShadowColors(List<Integer> shadowColors) {
        this.shadowColors = shadowColors == null ? new ArrayList<Integer>() : shadowColors;
    }

    public void setInnerBgColor(int innerBgColor) {
        this.innerBgColor = innerBgColor;
    }

    public void setInnerBgRadius(float innerBgRadius) {
        this.innerBgRadius = Math.max(0, innerBgRadius);
    }

    public void setInnerBgWidth(float innerBgWidth) {
        this.innerBgWidth = Math.max(0, innerBgWidth);
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        // Every width and inset below is derived from strokeWidth, so zero draws nothing.
        if (strokeWidth <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        if (innerBgWidth > 0) {
            paint.setStrokeWidth(innerBgWidth);
            paint.setColor(innerBgColor);
            // Inset strokeWidth * 2 - innerBgWidth puts the ring's inner edge at strokeWidth from
            // the view edge. Example: strokeWidth 8 and innerBgWidth 4 give inset 12, a rectangle
            // at 6, and a band from 4 to 8.
            RectF bg = insetRect(strokeWidth * 2 - innerBgWidth);
            canvas.drawRoundRect(bg, innerBgRadius, innerBgRadius, paint);
        }
        float outWidth = outStrokeWidth > 0 ? outStrokeWidth : strokeWidth;
        // The outer line lies flush against the view edge.
        RectF outer = insetRect(outWidth);
        drawGlowLine(canvas, outer, outRadius > 0 ? outRadius : radius, outWidth,
                outerShadowWidthRatio, outerBlurMaskRatio, shadowColors);
        float inWidth = innerStrokeWidth > 0 ? innerStrokeWidth : strokeWidth / 2;
        // Same placement rule as the background ring. With the default width of strokeWidth / 2,
        // the line covers the inner half of the strokeWidth band.
        RectF inner = insetRect(strokeWidth * 2 - inWidth);
        drawGlowLine(canvas, inner, innerRadius, inWidth, innerShadowWidthRatio, innerBlurMaskRatio, colors);
        // The dot radius equals the inner line width, so the dots sit centred on that line.
        drawRunningBalls(canvas, inner, innerRadius, inWidth, dotPaint);
    }

    /**
     * The blurred shadow (its width the line width times the shadow ratio, its blur the line width
     * times the blur ratio), then the line itself over it.
     */
    private void drawGlowLine(Canvas canvas, RectF rect, float corner, float width, float shadowRatio,
                              float blurRatio, List<Integer> gradientColors) {
        // The stroke colour shows only when rotatingGradient returns null, which happens with
        // fewer than two colours.
        paint.setColor(strokeColor);
        paint.setShader(rotatingGradient(gradientColors));
        // The shadow is drawn before the line so the sharp line lands on top. The mask filter is
        // removed before the line so the line itself is not blurred. Example: width 4, shadow
        // ratio 2 and blur ratio 1.5 give an 8 px shadow stroke blurred by 6.
        if (blurRatio > 0) {
            paint.setStrokeWidth(width * shadowRatio);
            paint.setMaskFilter(new BlurMaskFilter(width * blurRatio, BlurMaskFilter.Blur.NORMAL));
            canvas.drawRoundRect(rect, corner, corner, paint);
            paint.setMaskFilter(null);
        }
        paint.setStrokeWidth(width);
        canvas.drawRoundRect(rect, corner, corner, paint);
        // The shader is cleared so the next draw step on the shared paint starts without it.
        paint.setShader(null);
    }
}
