/*
 * Draws a step-count gauge made of four layers: an open ring arc with a faint glow band, a
 * translucent track, a progress arc built from one-degree colored segments, and labels for "0" and
 * the maximum at the two arc ends. Each onDraw recomputes the outer bounds from the text width. It
 * then draws the glow and labels, then the track, then the progress. drawTrack must run before
 * drawProgress, because drawTrack computes the inset bounds that the progress arc reuses. Callers
 * change the values through setProgressAnimated or reset, and every value, including each animated
 * frame, reaches the screen through setProgress, which requests a redraw.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.peltebex.luckycat.R;

public class LinkStepProgressView extends View {

    //弧形的起始角度
    private float startAngle = -230;
    //弧形扫过的角度
    private float sweepAngle = 285;


    /**
     * Inset copy of arcRect that drawTrack fills and drawProgress draws into, so it holds stale
     * bounds until drawTrack has run in the same frame.
     */
    private RectF progressRect;
    /**
     * Outer arc bounds, inset on every side by the width of "000" so the end labels have room;
     * updateArcBounds recomputes them each frame.
     */
    private RectF arcRect;

    //轨道宽度
    private int trackWidth;
    //轨道画笔
    private Paint trackPaint;
    //轨道颜色
    private int trackColor;

    //光晕宽度
    private int glowWidth;
    //光晕画笔
    private Paint glowPaint;
    //光晕颜色
    private int glowColor;

    //进度画笔
    private Paint progressPaint;
    //进度条宽度
    private int progressWidth;
    //进度颜色起始颜色
    private int progressStartColor;
    //进度颜色结束颜色
    private int progressEndColor;

    //刻度画笔
    private Paint textPaint;

    /**
     * Blends the start and end colors per degree in drawGradientArc.
     */
    private ArgbEvaluator argbEvaluator;

    /**
     * Value that maps to the full 285-degree sweep; it is also printed as the end label.
     */
    private int maxProgress = 6000;
    private int progress = 0;

    /**
     * Created on the first animated call and reused afterwards. It is cancelled before each
     * restart, by reset, and by non-animated updates, so a running animation cannot overwrite the
     * new value.
     */
    private ValueAnimator animator;

    public LinkStepProgressView(Context context) {
        this(context, null);
    }

    public LinkStepProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkStepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        //进度轨道画笔
        trackWidth = DensityUtils.dp2px(6.0F);
        trackPaint = new Paint();
        trackColor = ContextCompat.getColor(context, R.color._99ffffff);
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        //轨道光晕画笔
        glowWidth = DensityUtils.dp2px(8.0F);
        glowColor = ContextCompat.getColor(context, R.color._290196a0);
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setDither(true);
        glowPaint.setStrokeWidth(glowWidth);
        glowPaint.setColor(glowColor);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        // Calling setAlpha after setColor replaces the color's own alpha with 40 of 255, so the
        // glow band is mostly transparent.
        glowPaint.setAlpha(40);

        //进度画笔
        progressStartColor = ContextCompat.getColor(context, R.color._ffd739);
        progressEndColor = ContextCompat.getColor(context, R.color._ffd739);
        progressWidth = DensityUtils.dp2px(6.0F);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        //刻度画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 10.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));

        progressRect = new RectF();
        arcRect = new RectF();
        argbEvaluator = new ArgbEvaluator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore leave the canvas state unchanged for whatever draws after this view.
        int layer = canvas.save();
        updateArcBounds();
        drawScale(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
        canvas.restoreToCount(layer);
    }

    private void drawScale(Canvas canvas) {
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, glowPaint);
        int[] size = measureText("000");
        int offset = size[0];
        int textHeight = size[1];
        // The label radius uses the height only: a height of 300px with "000" 30px wide gives (300
        // - 60) / 2 = 120px from the center.
        float scaleRadius = (this.getHeight() - offset * 2f) / 2;
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;

        String start = "0";
        // At -230 degrees the cosine is about -0.64 and the sine about 0.77, and canvas y points
        // down, so the "0" label sits lower left; it is shifted a further 10dp left.
        double startX = centerX + scaleRadius * Math.cos(Math.toRadians(startAngle)) - DensityUtils.dp2px(10.0F);
        double startY = centerY + scaleRadius * Math.sin(Math.toRadians(startAngle));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Adding the text height moves the baseline down, so the label hangs below the arc end
        // instead of sitting on it.
        canvas.drawText(start, 0, start.length(), (float) startX, (float) startY + textHeight, textPaint);

        String end = String.valueOf(maxProgress);
        // The end angle is -230 + 285 = 55 degrees, which is lower right; this label is pushed
        // 20dp right because the maximum is wider than "0".
        double endX = centerX + scaleRadius * Math.cos(Math.toRadians(startAngle + sweepAngle)) + DensityUtils.dp2px(20.0F);
        double endY = centerY + scaleRadius * Math.sin(Math.toRadians(startAngle + sweepAngle));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(end, 0, end.length(), (float) endX, (float) endY + textHeight, textPaint);
    }

    private void drawGradientArc(Canvas canvas, float startAngle, int drawAngle, int startColor, int endColor, Paint paint, RectF rect) {
        // Each iteration paints one degree in the color at fraction i / drawAngle. When drawAngle
        // is 0 the loop body never runs, so no division happens.
        for (int i = 0; i < drawAngle; i++) {
            paint.setColor((int) argbEvaluator.evaluate(i / (float) drawAngle, startColor, endColor));
            canvas.drawArc(rect, startAngle + i, 1, false, paint);
        }
    }


    private int[] measureText(String text) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    private void updateArcBounds() {
        // The width of "000" is a fixed inset for all four sides, whatever the real maximum label
        // is.
        int maxTextSize = measureText("000")[0];
        arcRect.left = maxTextSize;
        arcRect.top = maxTextSize;
        arcRect.right = this.getWidth() - maxTextSize;
        arcRect.bottom = this.getHeight() - maxTextSize;
    }

    private void drawTrack(Canvas canvas) {
        // dp2px returns ints, so the difference is whole pixels before the division: at 3px per
        // dp, (24 - 18) / 5f gives a 1.2px inset.
        float offset = (glowWidth - progressWidth) / 5f;
        progressRect.left = arcRect.left + offset;
        progressRect.right = arcRect.right - offset;
        progressRect.top = arcRect.top + offset;
        progressRect.bottom = arcRect.bottom - offset;
        canvas.drawArc(progressRect, startAngle, sweepAngle, false, trackPaint);
    }

    private void drawProgress(Canvas canvas) {
        // A zero maximum yields 0 and an empty arc instead of a division by zero.
        float percent = maxProgress > 0 ? (float) progress / (float) maxProgress : 0f;
        // Progress is drawn as two halves whose gradients run in opposite directions: color goes
        // from start to end up to the midpoint, then back toward start.
        if (percent <= 0.5f) {
            int drawAngle = (int) (percent * sweepAngle);
            drawGradientArc(canvas, startAngle, drawAngle, progressStartColor, progressEndColor, progressPaint, progressRect);
        } else {
            // Example: 4500 of 6000 is 0.75. The first half is (int) 142.5 = 142 degrees. The
            // second half is (0.75 - 0.5) * 285 = 71.25, drawn as 71 degrees starting at -230 +
            // 142.5 = -87.5.
            int initialAngle = (int) (sweepAngle * 0.5f);
            drawGradientArc(canvas, startAngle, initialAngle, progressStartColor, progressEndColor, progressPaint, progressRect);

            int followAngle = (int) ((percent - 0.5f) * sweepAngle);
            drawGradientArc(canvas, startAngle + sweepAngle / 2f, followAngle, progressEndColor, progressStartColor, progressPaint, progressRect);
        }
    }

    /**
     * postInvalidate lets this be called from animator callbacks as well as from other threads.
     */
    private void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Restores the defaults of 0 out of 6000, stopping any animation first so it cannot reapply
     * old values.
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        progress = 0;
        maxProgress = 6000;
        postInvalidate();
    }

    public void setProgressAnimated(int progress, int maxStep, boolean animation) {
        // A negative maximum falls back to 6000. Progress is then clamped to the range 0 to
        // maxStep, so a maxStep of 0 forces progress to 0.
        if (maxStep < 0) {
            maxStep = 6000;
        }
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxStep) {
            progress = maxStep;
        }
        // Both fields are stored before any animation starts; when animating, each frame
        // overwrites progress until the animator settles on the target.
        this.progress = progress;
        this.maxProgress = maxStep;

        if (!animation) {
            if (animator != null) {
                animator.cancel();
            }
            setProgress(progress);
            return;
        }

        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // getAnimatedValue returns a boxed Integer because setIntValues was used, so
                    // this cast unboxes it.
                    int value = (int) animation.getAnimatedValue();
                    setProgress(value);
                }
            });
        } else {
            animator.cancel();
        }
        // The keyframes run from 0 up to maxStep and then down to the target over 2000ms, so the
        // ring fills completely before settling. For example, 1200 of 6000 fills the ring and
        // falls back to 20 percent.
        animator.setIntValues(0, maxStep, progress);
        animator.start();
    }
}
