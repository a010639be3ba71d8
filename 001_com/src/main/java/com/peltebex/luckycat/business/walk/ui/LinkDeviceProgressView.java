/*
 * Draws a circular gauge for a value between 0 and a maximum (6000 by default). It has a ring of
 * four colored tick arcs with five labels, a plain track arc, a gradient fill proportional to the
 * value and a blurred full circle inside. onDraw runs the steps in a fixed order because
 * rectangles computed by earlier steps are read by later ones: updateBounds sets the outer ring,
 * drawTrack derives the track rectangle from it, and drawProgress and drawGlow read that track
 * rectangle. updateProgress clamps its inputs and either redraws at once or animates the shown
 * value. Every change ends in postInvalidate, so the next onDraw recomputes everything from the
 * current size.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.peltebex.luckycat.R;

/**
 * <b>功能：</b>连接设备绘制流水状态<br>
 */
public class LinkDeviceProgressView extends View {

    private Paint labelPaint;
    private Paint outerPaint;
    private Paint progressPaint;
    private Paint glowPaint;
    private Paint fillPaint;

    private int padding;
    private int outerColor, progressColor, glowColor, fillStartColor, fillEndColor;
    private int tickStroke, progressStroke, glowStroke, fillStroke;
    private int glowInset;
    private RectF outerRect, progressRect, glowRect;

    private ValueAnimator progressAnimator;
    private ArgbEvaluator colorEvaluator;

    /**
     * 刻度开始绘制的角度
     */
    private float labelStartAngle = -235;
    /**
     * 刻度角度间隔
     */
    private float tickSpacing = 45f;
    /**
     * 刻度区域角度
     */
    private float tickSegment = 70f;
    /**
     * 刻度间隔
     */
    private float tickGap = 20f;

    /**
     * 进度开始的角度
     */
    private float progressStartAngle = -230f;
    /**
     * 进度的角度
     */
    private float progressSweep = 285f;

    /**
     * 最大值
     */
    private int maxProgress = 6000;
    /**
     * 当前进度值
     */
    private int currentProgress = 0;
    /**
     * 刻度个数
     */
    private static final int TICK_COUNT = 4;

    public LinkDeviceProgressView(Context context) {
        this(context, null);
    }

    public LinkDeviceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkDeviceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors reach here, so the paints exist before the first onDraw.
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Pixel inset, from 20dp, between the tick ring and the track.
        padding = DensityUtils.dip2px(20);

        outerPaint = new Paint();
        // The tick ring stroke is 1 raw pixel, not dp, as is the glow stroke of 20 below.
        tickStroke = 1;
        outerColor = ContextCompat.getColor(context, R.color._a5eff0);
        outerPaint.setAntiAlias(true);
        outerPaint.setDither(true);
        outerPaint.setStrokeWidth(tickStroke);
        outerPaint.setColor(outerColor);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressStroke = DensityUtils.dip2px(3f);
        progressColor = ContextCompat.getColor(context, R.color._edeef9);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(progressStroke);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        glowPaint = new Paint();
        glowStroke = 20;
        glowColor = ContextCompat.getColor(context, R.color._edeef9);
        glowInset = DensityUtils.dip2px(15f);
        glowPaint.setAntiAlias(true);
        glowPaint.setDither(true);
        glowPaint.setStrokeWidth(glowStroke);
        glowPaint.setColor(glowColor);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        // Alpha 40 of 255 makes the glow ring faint; it must follow setColor, which sets alpha
        // too.
        glowPaint.setAlpha(40);

        fillStartColor = ContextCompat.getColor(context, R.color._0acddb);
        fillEndColor = ContextCompat.getColor(context, R.color._05ead1);
        fillStroke = DensityUtils.dip2px(7f);
        // No color is set here, because drawSegmentedArc sets it for every one-degree slice.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStrokeWidth(fillStroke);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        // The text size must be set before measureText is used, since label width drives the ring
        // inset.
        labelPaint.setTextSize(DensityUtils.sp2px(getContext(), 10f));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color._a5eff0));

        outerRect = new RectF();
        progressRect = new RectF();
        glowRect = new RectF();

        colorEvaluator = new ArgbEvaluator();
    }


    /**
     * Walks round the tick ring from -235 degrees in four colored arcs of 45, 70, 70 and 45
     * degrees separated by 20-degree gaps, 290 degrees in all, ending at 55. Labels sit at the gap
     * midpoints, -180 (left), -90 (top) and 0 (right), plus one at the start angle and one at the
     * end. Android angles grow clockwise from three o'clock, so -90 is straight up.
     */
    private void drawLabels(Canvas canvas) {
        float startAngle = labelStartAngle;
        float tickSwept = tickSpacing;
        float segmentSwept = tickSegment;
        float inSpace = tickGap;
        int textSize = measureText("000")[0];
        // Label radius is half the view height less twice the width of "000", which matches half
        // the height of outerRect from updateBounds.
        float arcRadius = ((getHeight() - (2 * textSize)) / 2) + (tickStroke / 2);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        //画开始
        int _start = ContextCompat.getColor(getContext(), R.color._0acddb);
        int _end = ContextCompat.getColor(getContext(), R.color._05ead1);
        drawSegmentedArc(canvas, startAngle, (int) tickSwept, _start, _end, outerPaint, outerRect);
        //画开始值前一个
        double labelX = centerX + arcRadius * Math.cos(Math.toRadians(startAngle));
        double labelY = centerY + arcRadius * Math.sin(Math.toRadians(startAngle));
        String text = "1";
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color._a5eff0));
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, 0, text.length(), (float) (labelX + DensityUtils.dip2px(15f)), (float) (labelY), labelPaint);
        // Skips past the first arc and the gap: -235 + 45 + 20 = -170.
        startAngle = startAngle + tickSwept + inSpace;
        //画左侧数值
        labelX = centerX + arcRadius * Math.cos(Math.toRadians(startAngle - inSpace / 2));
        labelY = centerY + arcRadius * Math.sin(Math.toRadians(startAngle - inSpace / 2));
        // The default max of 6000 gives 1500 here, 3000 at the top and 4500 on the right; integer
        // division truncates when max is not a multiple of 4.
        text = String.valueOf(maxProgress / 4);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color._a5eff0));
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, 0, text.length(), (float) (labelX + measureText("0")[0] + tickStroke), (float) (labelY + measureText("0")[1]), labelPaint);
        _start = ContextCompat.getColor(getContext(), R.color._77e8ec);
        drawSegmentedArc(canvas, startAngle, (int) segmentSwept, _start, ContextCompat.getColor(getContext(), R.color._7ff3d3), outerPaint, outerRect);
        // -170 + 70 + 20 = -80, so the middle label lands at -90.
        startAngle = startAngle + segmentSwept + inSpace;
        //画中间数值
        labelX = centerX + arcRadius * Math.cos(Math.toRadians(startAngle - inSpace / 2));
        labelY = centerY + arcRadius * Math.sin(Math.toRadians(startAngle - inSpace / 2));
        text = String.valueOf(maxProgress * 2 / 4);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color._9df2da));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, 0, text.length(), (float) (labelX), (float) (labelY + (measureText("0")[1] / 2)), labelPaint);
        _start = ContextCompat.getColor(getContext(), R.color._7ff3d3);
        drawSegmentedArc(canvas, startAngle, (int) segmentSwept, _start, ContextCompat.getColor(getContext(), R.color._77e8ec), outerPaint, outerRect);
        // -80 + 70 + 20 = 10, so the right label lands at 0 and the last arc covers 10 to 55.
        startAngle = startAngle + segmentSwept + inSpace;
        //画右侧数值
        labelX = centerX + arcRadius * Math.cos(Math.toRadians(startAngle - inSpace / 2));
        labelY = centerY + arcRadius * Math.sin(Math.toRadians(startAngle - inSpace / 2));
        text = String.valueOf(maxProgress * 3 / 4);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color._a5eff0));
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, 0, text.length(), (float) (labelX - measureText("0")[0] - tickStroke), (float) (labelY + measureText("0")[1]), labelPaint);
        _start = ContextCompat.getColor(getContext(), R.color._05ead1);
        drawSegmentedArc(canvas, startAngle, (int) tickSwept, _start, ContextCompat.getColor(getContext(), R.color._0acddb), outerPaint, outerRect);
        //画结束数值
        labelX = centerX + arcRadius * Math.cos(Math.toRadians(startAngle + tickSwept));
        labelY = centerY + arcRadius * Math.sin(Math.toRadians(startAngle + tickSwept));
        text = String.valueOf(maxProgress);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color._a5eff0));
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, 0, text.length(), (float) (labelX - DensityUtils.dip2px(15f)), (float) (labelY), labelPaint);
    }

    /**
     * Approximates a gradient along an arc by drawing arcSweep one-degree arcs, each colored by
     * interpolating from the start to the end color at i / arcSweep. For a 70-degree arc, slice 35
     * gets the halfway color. The last slice stops one step short of the end color, and a sweep of
     * zero or less draws nothing. The paint keeps the last slice's color afterwards.
     */
    private void drawSegmentedArc(Canvas canvas, float currentAngle, int arcSweep, int colorStartTemp, int colorEndTemp,
                                  Paint paint, RectF rectF) {
        int segments = arcSweep;
        for (int i = 0; i < segments; i++) {
            int color = (int) colorEvaluator.evaluate((float) i / (float) segments, colorStartTemp, colorEndTemp);
            paint.setColor(color);
            canvas.drawArc(rectF, currentAngle + i, 1, false, paint);
        }
    }

    /**
     * 计算文本区域
     *
     * @param text
     * @return
     */
    private int[] measureText(String text) {
        // Returns {width, height} of the tight text bounds measured with the current label paint.
        Rect rect = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    /**
     * 更新外圈区域
     */
    private void updateBounds() {
        // Insets the tick ring on every side by the pixel width of "000" to leave room for the
        // labels.
        int xPadding = measureText("000")[0];
        outerRect.left = xPadding;
        outerRect.top = xPadding;
        outerRect.right = getWidth() - xPadding;
        outerRect.bottom = getHeight() - xPadding;
    }

    /**
     * 绘制轨道
     *
     * @param canvas
     */
    private void drawTrack(Canvas canvas) {
        // Also fills progressRect, which drawProgress and drawGlow read afterwards; drawing them
        // before this would use stale bounds.
        progressRect.left = outerRect.left + padding;
        progressRect.right = outerRect.right - padding;
        progressRect.top = outerRect.top + padding;
        progressRect.bottom = outerRect.bottom - padding;
        // The track runs from -230 through 285 degrees to 55, the same end angle as the tick ring.
        canvas.drawArc(progressRect, progressStartAngle, progressSweep, false, progressPaint);
    }


    /**
     * 绘制进度
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        // Up to half, the fill goes from the start to the end color. Above half, a second arc
        // continues from the track midpoint with the colors reversed, so the gradient mirrors
        // there. For example, 4500 of 6000 gives ratio 0.75: a 142-degree first arc, then a
        // (int)(0.25 * 285) = 71-degree second arc starting at -230 + 142.5 = -87.5.
        float ratio = (float) currentProgress / maxProgress;
        if (ratio <= 0.5f) {
            int ratioAngleSwept = (int) (ratio * progressSweep);
            drawSegmentedArc(canvas, progressStartAngle, ratioAngleSwept, fillStartColor, fillEndColor, fillPaint, progressRect);
        } else {
            //前半段渐变
            int arcSweep = (int) (0.5f * progressSweep);
            drawSegmentedArc(canvas, progressStartAngle, arcSweep, fillStartColor, fillEndColor, fillPaint, progressRect);
            //后半段反向渐变
            float currentAngle = progressStartAngle + progressSweep / 2f;
            arcSweep = (int) ((ratio - 0.5f) * progressSweep);
            drawSegmentedArc(canvas, currentAngle, arcSweep, fillEndColor, fillStartColor, fillPaint, progressRect);
        }
    }

    /**
     * 绘制蒙层
     *
     * @param canvas
     */
    private void drawGlow(Canvas canvas) {
        glowRect.left = progressRect.left + glowInset;
        glowRect.right = progressRect.right - glowInset;
        glowRect.top = progressRect.top + glowInset;
        glowRect.bottom = progressRect.bottom - glowInset;
        // BlurMaskFilter needs software rendering on many Android versions, so the view switches
        // to a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        glowPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
        // A full 360-degree ring, 15dp inside the track.
        canvas.drawArc(glowRect, -270, 360, false, glowPaint);
    }


    /**
     * postInvalidate lets this run from animator callbacks or any other thread; the redraw happens
     * on the UI thread.
     */
    private void setProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        postInvalidate();
    }


    /**
     * Returns to zero of the default 6000 and redraws without animation.
     */
    public void reset() {
        currentProgress = 0;
        maxProgress = 6000;
        this.postInvalidate();
    }

    /**
     * 更新进度
     *
     * @param progress 进度
     * @param max      最大值
     * @param animate  是否带动画
     */
    public void updateProgress(int progress, int max, boolean animate) {
        // Clamps the inputs: a negative max becomes 6000, a negative progress becomes 0, and
        // progress above max is cut to max, so (7000, 5000) shows 5000.
        int targetMax = max < 0 ? 6000 : max;
        int targetProgress = progress < 0 ? 0 : progress;
        targetProgress = targetProgress > targetMax ? targetMax : targetProgress;
        this.currentProgress = targetProgress;
        this.maxProgress = targetMax;
        // Cancels first so a running animation cannot overwrite the value set directly.
        if (!animate) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            setProgress(targetProgress);
            return;
        }
        // One animator is created lazily and reused; later calls cancel it and give it new values.
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(2 * 1000);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated int is passed straight in as the progress value.
                    int startDegree = (Integer) animation.getAnimatedValue();
                    setProgress(startDegree);
                }
            });
        } else {
            progressAnimator.cancel();
        }
        // Three keyframes over 2 seconds: the shown value sweeps from 0 up to max and back down to
        // the target. With max 6000 and progress 1500, it rises to 6000 and then settles at 1500.
        progressAnimator.setIntValues(0, targetMax, targetProgress);
        progressAnimator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Saved and restored so the drawing steps leave the canvas state as they found it.
        int saved = canvas.save();
        updateBounds();
        drawLabels(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
        drawGlow(canvas);
        canvas.restoreToCount(saved);
    }
}
