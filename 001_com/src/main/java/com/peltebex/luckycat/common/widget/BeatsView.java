/*
 * Draws a scrolling chart of rate values. Each addData call appends a value, rebuilds the whole
 * path of curves beginning just past the right edge, and starts a timer that slides the chart left
 * by one point spacing over the given time. onDraw shifts the canvas by the points already added
 * plus the animated offset, so the newest point moves in from one spacing beyond the right edge to
 * the edge itself. start must be called before addData has any effect, and reset or detaching
 * stops the timer and clears everything. Paint and content size are set in onLayout.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.util.CountdownTimer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 心率文显示Beats;
 * <p>
 * 功能:
 * 1.点平滑移动;
 * 2.最长跟随点个数;
 * 3.时间段内匀速走点;
 */
public class BeatsView extends View {
    private Path path;
    private Paint paint;
    private CopyOnWriteArrayList<Integer> data = new CopyOnWriteArrayList<>();
    private int contentHeight = 0;
    private int contentWidth = 0;
    /**
     * x轴点之间的位移间距.
     */
    private int pointSpacing = 45;
    /**
     * 直线的宽度.
     */
    private int lineWidth = 6;
    /**
     * Animated slide within the current spacing, from 0 up to pointSpacing; onDraw adds it to the
     * translation.
     */
    private float offset = 0F;
    private int maxValue = 120;
    private int minValue = 40;
    /**
     * 最多显示心率点的个数.
     */
    private int maxCount = 100;
    private CountdownTimer animator;
    private boolean stopped = true;
    /**
     * Number of values added since the last reset; it sets how far onDraw shifts the canvas.
     */
    private int pointCount;

    public BeatsView(Context context) {
        super(context);
    }

    public BeatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeatsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clamps the value to just inside the range, so 120 or more becomes 119 and 40 or less becomes
     * 41. It then maps the value to y with higher values nearer the top. The multiply and divide
     * are integer math, e.g. height 300 and value 41 give 79*300/80 = 296. That lies within
     * lineWidth of the bottom, so it moves up to 290. Value 119 gives 3, which is within lineWidth
     * of the top, so it moves down to 9.
     */
    private float valueToY(Integer pointY) {
        Integer adYValue = pointY;
        if (adYValue >= maxValue) {
            adYValue = maxValue - 1;
        } else if (adYValue <= minValue) {
            adYValue = minValue + 1;
        }
        int valueRange = maxValue - minValue;
        int diff = maxValue - adYValue;
        float finalY = diff * contentHeight / valueRange;
        if (contentHeight - finalY < lineWidth) {
            finalY -= lineWidth;
        } else if (finalY < lineWidth) {
            finalY += lineWidth;
        }
        return finalY;
    }

    /**
     * Rate is pointSpacing divided by the time in ms, and the offset is that rate times the
     * elapsed time. For example, 45 px over 900 ms gives 0.05 px per ms, or 22.5 px halfway
     * through. Any earlier timer is stopped first so only one drives the offset, and onFinish pins
     * the offset to exactly one spacing.
     */
    private void startAnimation(final int animSpeed) {
        final float frameOffset = (pointSpacing * 1.0f / animSpeed);
        offset = 0f;
        if (!CommonUtil.isEmpty(animator))
            animator.stop();
        animator = new CountdownTimer(animSpeed, 8L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (stopped) {
                    return;
                }
                offset = frameOffset * (animSpeed - millisUntilFinished);
                postInvalidate();
            }

            @Override
            public void onFinish() {
                offset = pointSpacing;
            }
        };
        animator.start();
    }

    /**
     * Starts with a flat mid-height line up to contentWidth. Each later segment is a cubic curve
     * whose two control points sit at the segment's middle x: the first at the start value's
     * height, the second at the end value's. With more than maxCount values, the path restarts at
     * the first kept index with a flat mid-height segment, so only about the last maxCount points
     * are drawn.
     */
    private Path getPath() {
        if (CommonUtil.isEmpty(data))
            return null;
        int size = data.size();
        Path path = new Path();
        path.moveTo(0, contentHeight / 2);
        path.lineTo(contentWidth, contentHeight / 2);
        for (int i = 0; i < size - 1; i++) {
            if (size <= maxCount || size - i <= maxCount) {
                if (size > maxCount && size - i == maxCount) {
                    path.reset();
                    int sx = contentWidth + (i - 1) * pointSpacing;
                    int sy = contentHeight / 2;
                    int ex = contentWidth + i * pointSpacing;
                    int ey = contentHeight / 2;
                    path.moveTo(sx, sy);
                    path.lineTo(ex, ey);
                } else {
                    int sx = contentWidth + i * pointSpacing;
                    int sy = (int) valueToY(data.get(i));
                    int ex = contentWidth + (i + 1) * pointSpacing;
                    int ey = (int) valueToY(data.get(i + 1));
                    float controlX = (sx + ex) / 2;
                    path.cubicTo(controlX, sy, controlX, ey, ex, ey);
                }
            }
        }
        return path;
    }

    public void reset() {
        if (!CommonUtil.isEmpty(animator))
            animator.stop();
        if (!CommonUtil.isEmpty(data))
            data.clear();
        if (!CommonUtil.isEmpty(path))
            path.reset();
        stopped = true;
        offset = 0f;
        pointCount = 0;
        postInvalidate();
    }

    /**
     * Ignored until start has been called. Otherwise it rebuilds the full path and restarts the
     * slide over totalTime ms.
     */
    public void addData(int rate, int totalTime) {
        if (stopped) {
            return;
        }
        if (CommonUtil.isEmpty(data)) {
            data = new CopyOnWriteArrayList<>();
        }
        pointCount++;
        data.add(rate);
        if (!CommonUtil.isEmpty(path))
            path.reset();
        path = getPath();
        startAnimation(totalTime);
    }

    public void start() {
        stopped = false;
    }

    public CopyOnWriteArrayList<Integer> getData() {
        return data;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Point i sits at contentWidth + i*pointSpacing. Shifting by (pointCount-1) spacings plus
        // the offset puts the newest point at contentWidth minus the offset.
        canvas.translate(-((pointCount - 1) * pointSpacing + offset), 0);
        if (!CommonUtil.isEmpty(path))
            canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.contentHeight = getHeight();
        // One spacing past the right edge, less half the line width; for example, a 900-px view
        // gives 900+45-3 = 942.
        this.contentWidth = getWidth() + pointSpacing - lineWidth / 2;

        this.paint = new Paint();
        paint.setColor(Color.parseColor("#FF3A3A"));
        paint.setStrokeWidth(lineWidth);
        paint.setDither(true);
        //使其无锯齿
        paint.setAntiAlias(true);
        //设置线为圆弧
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }
}
