/*
 * Draws a 250-degree gauge of radial ticks around the view centre. Ticks up to the current value
 * get a colour gradient, the rest an inactive colour, and every 15th tick is labelled with its
 * step value. setValue either applies a value at once or animates it; both paths end in
 * setValueInternal, which derives the highlighted tick index and requests a redraw. onLayout
 * caches the size that onDraw uses to move the origin to the centre before drawDial rotates the
 * canvas per tick.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.peltebex.luckycat.R;

import java.math.BigDecimal;

/**
 * <pre>
 *     @desc : 自定义进度条
 * </pre>
 */
public class DashboardView extends View {

    private Paint arcPaint;
    private Paint textPaint;
    /**
     * Number of tick intervals. Ticks 0..tickCount are drawn, so there are 61 in all.
     */
    private int tickCount = 60;
    private int value;
    private int viewWidth, viewHeight;
    private int strokeWidth = 10;
    private int radiusOffset = 30;
    /**
     * Value at the last tick. A maximum of 0 passed in becomes 6000, which avoids dividing by
     * zero.
     */
    private int maxValue = 6000;
    private int highlightIndex = 0;
    private final float startAngle = -145;
    private float sweepAngle;
    /**
     * sweepAngle / tickCount rounded half-up to two decimals: 250 / 60 = 4.1666 becomes 4.17, so
     * the last tick sits at 250.2 degrees.
     */
    private float stepAngle;
    private Context context;
    private ValueAnimator valueAnimator;
    private ArgbEvaluator argbEvaluator;


    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Example: value 1234 with max 6000 gives 60 * 1234 / 6000 = 12 in integer division, so ticks
     * 0..12 are coloured. A redraw happens only when the index or the maximum changes, or when the
     * value is 0. Changes that stay within one tick leave the drawing as it is.
     */
    private void setValueInternal(int value, int maxValue) {
        int prevHighlightIndex = highlightIndex;
        int prevMaxValue = this.maxValue;
        this.value = value;

        if (maxValue == 0) {
            maxValue = 6000;
        }

        this.maxValue = maxValue;

        highlightIndex = tickCount * value / maxValue;

        if (value == 0 || prevHighlightIndex != highlightIndex || prevMaxValue != maxValue) {
            postInvalidate();
        }
    }

    private void drawDial(Canvas canvas) {
        canvas.save();
        // The start at -125 degrees plus 30 steps of 4.17 degrees puts the middle tick, i = 30,
        // almost straight up, so the arc is symmetric.
        canvas.rotate(-125, 0, 0);
        // radius is negative, so before rotation, lines drawn from y = radius start above the
        // centre and extend inward as y grows.
        int radius = -viewWidth / 2 + radiusOffset + strokeWidth;
        // The step value per tick is 6000 / 60 = 100, so the labelled ticks read 1, 1500, 3000,
        // 4500 and 6000.
        int stepStrength = maxValue / tickCount;

        for (int i = 0; i <= tickCount; ++i) {
            canvas.save();
            float angle = stepAngle * i;
            canvas.rotate(angle, 0, 0);

            // Coloured ticks blend between two colour resources by i / tickCount. With value 0, no
            // tick is coloured, even though highlightIndex is 0.
            if (value > 0 && i <= highlightIndex) {
                float progress = (float) i / (float) tickCount;
                int color = (int) argbEvaluator.evaluate(progress, ContextCompat.getColor(context, R.color._0ccfda),
                        ContextCompat.getColor(context, R.color._05ead1));
                arcPaint.setColor(color);
            } else {
                arcPaint.setColor(ContextCompat.getColor(context, R.color._edeef9));
            }

            // Ticks 0, 15, 30, 45 and 60 are long and labelled. The others are shorter and start 4
            // dp further in.
            if (i == 0 || i % 15 == 0) {
                canvas.drawLine(0, radius, 0, radius + DensityUtils.dp(17), arcPaint);

                // The label rotation stepAngle * (30 - i) adds to the tick's stepAngle * i and the
                // base -125, so every label ends up at the middle tick's near-zero angle. The
                // matching restore undoes it.
                canvas.save();

                // keep the label upright regardless of the tick's rotation
                canvas.rotate(stepAngle * (30 - i), 0, radius + DensityUtils.dp(40));


                float x = 0;
                float y = radius + DensityUtils.dp(35);
                // The middle label keeps the default position. The others get small shifts chosen
                // by angle: i = 0 is at angle 0, i = 15 (62.55) is below half the sweep, i = 45
                // (187.65) is above it, and i = 60 (250.2) reaches the sweep because of the
                // rounded step.
                if (i != tickCount / 2) {


                    if (angle == 0) {
                        x = -DensityUtils.dp(7);
                        y = radius + DensityUtils.dp(55);
                    } else if (angle > 0 && angle < sweepAngle / 2) {
                        x = 0;
                        y = radius + DensityUtils.dp(40);
                    } else if (angle > sweepAngle / 2 && angle < sweepAngle) {
                        x = -DensityUtils.dp(1);
                        y = radius + DensityUtils.dp(40);
                    } else if (angle >= sweepAngle) {
                        x = -DensityUtils.dp(2);
                        y = radius + DensityUtils.dp(55);
                    }

                    // The first label reads 1 rather than 0.
                    if (i == 0) {
                        canvas.drawText("1", x, y, textPaint);
                    } else {
                        canvas.drawText("" + i * stepStrength, x, y, textPaint);
                    }

                } else {

                    if (i == 0) {
                        canvas.drawText("1", x, y, textPaint);
                    } else {
                        canvas.drawText("" + i * stepStrength, x, y, textPaint);
                    }
                }

                canvas.restore();
            } else {
                canvas.drawLine(0, radius + DensityUtils.dp(4), 0, radius + DensityUtils.dp(17), arcPaint);
            }

            canvas.restore();
        }

        canvas.restore();
    }

    private void initPaints() {
        radiusOffset = DensityUtils.dp(20);
        strokeWidth = DensityUtils.dp(3);

        this.sweepAngle = 250;
        stepAngle = new BigDecimal(sweepAngle).divide(new BigDecimal(tickCount), 2, BigDecimal.ROUND_HALF_UP).floatValue();

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color._edeef9));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.sp(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color._a5eff0));

        argbEvaluator = new ArgbEvaluator();

    }

    /**
     * Animates from 0 up to the maximum and back down to the target over 2000 ms, and every frame
     * goes through setValueInternal with the current maximum. The single animator is reused, and a
     * running sweep is cancelled before the restart.
     */
    private void animateToValue(int value, int maxValue) {
        this.value = value;

        if (maxValue == 0) {
            maxValue = 6000;
        }
        this.maxValue = maxValue;

        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animValue = (int) animation.getAnimatedValue();
                    setValueInternal(animValue, DashboardView.this.maxValue);
                }
            });
        } else {
            valueAnimator.cancel();
        }

        valueAnimator.setIntValues(0, this.maxValue, this.value);
        valueAnimator.start();
    }

    /**
     * Cancels any sweep and redraws an empty gauge with the default maximum.
     */
    public void reset() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        value = 0;
        maxValue = 6000;
        highlightIndex = 0;
        postInvalidate();
    }

    public void setValue(int value, int maxValue, boolean animate) {
        if (animate) {
            animateToValue(value, maxValue);
        } else {
            setValueInternal(value, maxValue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // viewWidth and viewHeight are 0 until the first layout, so before then the dial is drawn
        // around the top-left corner.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        drawDial(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached for onDraw. The dial radius depends only on the width.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

    }
}
