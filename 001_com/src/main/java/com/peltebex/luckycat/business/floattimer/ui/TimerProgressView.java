/*
 * Draws a circular countdown ring whose swept angle equals progress, from 0 up to maxProgress
 * degrees. startAnimation animates progress linearly from its current value to maxProgress over
 * the part of totalTime still left. Each update goes through setProgress, which clamps the value
 * and invalidates so onDraw repaints a white disc, a half-alpha black full ring and the gradient
 * arc. maxProgress and totalTime are static, so setMax, setTotalTime and reset change every
 * instance at once. onLayout builds the gradient, so it must run before onDraw.
 */
package com.peltebex.luckycat.business.floattimer.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;

public class TimerProgressView extends View {

    private SweepGradient gradient;
    private Matrix rotateMatrix;
    private Paint progressPaint, knobPaint;
    private ValueAnimator progressAnimator;
    private int strokeWidth = DensityUtils.dp2px(5f);
    /**
     * Public and static, so there is one value in degrees for all instances;
     * FloatTimerView.collectProgress reads it directly.
     */
    public static int maxProgress = 360;
    /**
     * 开始的角度 -90(12点钟方向)
     */
    private static final float START_ANGLE = -90;
    /**
     * 总角度
     */
    private static final float FULL_SWEEP = 360;

    private int startColor, endColor;
    private int viewWidth, viewHeight;
    private float radius;
    private int progress = 0;
    private RectF arcBounds;
    /**
     * Ring duration in ms, static like maxProgress; setTotalTime sets it and reset puts it back to
     * 5000.
     */
    private static int totalTime = 5 * 1000;

    public TimerProgressView(Context context) {
        this(context, null);
    }

    public TimerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private Context context;

    // 绘制阴影
    private void drawShadowArc(Canvas canvas, RectF arcBounds, Paint argPaint) {
        if (CommonUtil.isAnyNull(canvas, argPaint, argPaint)) {
            return;
        }

        // The paint's alpha, color and shader are saved and restored, so progressPaint is
        // unchanged afterwards; the shadow is black at half the alpha (255 becomes 127) over the
        // full 360 degrees.
        int alpha = argPaint.getAlpha();
        int color = argPaint.getColor();
        Shader shader = argPaint.getShader();

        // 阴影
        argPaint.setColor(0xFF000000);
        argPaint.setAlpha((int) (alpha * 0.5d));
        argPaint.setShader(null);

        canvas.save();
        canvas.drawArc(arcBounds, 0, 360, false, argPaint);
        canvas.restore();

        // 还原设置
        argPaint.setAlpha(alpha);
        argPaint.setColor(color);
        argPaint.setShader(shader);
    }

    private void initPaints() {
        arcBounds = new RectF();

        startColor = Color.parseColor("#FFFFCC32");
        endColor = Color.parseColor("#FFFF1234");
        rotateMatrix = new Matrix();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xFFFF6C54);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setDither(true);
        knobPaint.setStrokeWidth(strokeWidth);
        knobPaint.setColor(Color.WHITE);
        knobPaint.setStrokeCap(Paint.Cap.ROUND);
        knobPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Listeners are removed before cancel, so a listener passed to startAnimation gets neither
     * onAnimationCancel nor onAnimationEnd; an animator that is not running is left alone.
     */
    public void cancelAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
    }

    /**
     * 从当前进度开始计时
     *
     * @param animatorListener 计时动画监听，可为空
     */
    public void startAnimation(Animator.AnimatorListener animatorListener) {
        // Elapsed time is the progress share of totalTime: with totalTime 5000 and progress 90 of
        // 360 that is 1250 ms, leaving 3750 ms for the remaining 270 degrees, so a restart keeps
        // the same rate.
        int progress = (int) (this.progress * 1.0 / maxProgress * TimerProgressView.totalTime);
        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(TimerProgressView.totalTime - progress);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                setProgress(progress);
            }
        });

        if (!CommonUtil.isNull(animatorListener)) {
            progressAnimator.addListener(animatorListener);
        }

        progressAnimator.setIntValues(this.progress, maxProgress);
        progressAnimator.start();
    }

    /**
     * 重置
     */
    public void reset() {
        // 默认计时5s
        TimerProgressView.totalTime = 5 * 1000;
        setProgress(0);
    }

    public void release() {

    }

    public float getProgress() {
        return progress;
    }

    public int getProgressWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius - progressPaint.getStrokeWidth() / 2.0f, knobPaint);

        // Rotating the sweep gradient by -90 degrees about the centre starts its colour sweep at
        // 12 o'clock, where the arc begins.
        rotateMatrix.setRotate(START_ANGLE, viewWidth / 2.0f, viewHeight / 2.0f);
        gradient.setLocalMatrix(rotateMatrix);
        progressPaint.setShader(gradient);
        // The bounds are inset by strokeWidth on every side; the arc starts 5 degrees past 12
        // o'clock and sweeps progress degrees, so progress 180 ends 5 degrees past 6 o'clock.
        arcBounds.set(strokeWidth, strokeWidth
                , viewWidth - strokeWidth, viewHeight - strokeWidth);

        // 绘制阴影扇区
        drawShadowArc(canvas, arcBounds, progressPaint);

        // 绘制弧形
        canvas.drawArc(arcBounds
                , START_ANGLE + 5f
                , progress
                , false
                , progressPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        radius = viewWidth / 2f - strokeWidth;
        // The gradient is created only here, so it is null until the first layout and follows the
        // view's size after each layout.
        gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, startColor, endColor);

        progressPaint.setShader(gradient);
    }

    /**
     * 设置 最大进度
     *
     * @param max 最大进度
     */
    public synchronized void setMax(int max) {
        maxProgress = max;
    }

    /**
     * 设置 当前进度
     *
     * @param progress 当前进度，不超过最大进度
     */
    public void setProgress(int progress) {
        // A maxProgress of 0 disables updates. Otherwise values above the maximum are clamped (400
        // becomes 360 by default), and a redraw is requested only when the value changes.
        if (TimerProgressView.maxProgress == 0) {
            return;
        }

        if (progress != this.progress) {
            this.progress = Math.min(progress, maxProgress);
            invalidate();
        }
    }

    public synchronized void setTotalTime(int totalTime) {
        TimerProgressView.totalTime = totalTime;
    }
}
