/*
 * A round press button view that draws a centered icon over two green circles, which grow from the
 * icon's half-size to the view's half-size while fading out. onLayout derives the radius range,
 * and startPulse builds and starts the inner and outer animator sets. Their update listeners write
 * radius and alpha fields that onDraw reads through one shared Paint. A touch down restarts the
 * pulse and notifies the OnPressListener, while up or cancel only reports a release. Detaching
 * stops the animators but keeps the pulsing flag, so reattaching restarts them.
 */
package com.peltebex.luckycat.common.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;

public class VitalDetectBtn extends View {

    /**
     * Radius animators run from minRadius to maxRadius and alpha animators from 255 to 0, each
     * over 2 s, restarting forever.
     */
    private ValueAnimator outerRadiusAnimator, outerAlphaAnimator, innerAlphaAnimator, innerRadiusAnimator;
    private AnimatorSet innerAnimatorSet, outerAnimatorSet;
    private Bitmap icon;//圆圈中间的图标
    private Paint paint;
    private int innerAlpha = 255;
    private int outerAlpha = 255;
    private int minRadius = 0;
    private int maxRadius = 0;
    private int innerRadius = 0;
    private int outerRadius = 0;
    private int iconWidth;
    private int iconHeight;
    private int viewWidth, viewHeight;
    /**
     * When false, onTouchEvent still consumes events but neither starts the pulse nor calls the
     * listener.
     */
    private boolean touchEnabled = true;
    /**
     * True from startPulse until stopPulse; onDetachedFromWindow preserves it so
     * onAttachedToWindow can resume the pulse.
     */
    private boolean pulsing;



    public VitalDetectBtn(Context context) {
        this(context, null);
    }

    public VitalDetectBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VitalDetectBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is decoded once here; its size feeds both the centering in drawIcon and
        // minRadius in onLayout.
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_vioce_btn);
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();
        // One Paint serves both circles and the icon, so each draw method sets its own alpha
        // before drawing.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#4DD38E"));
    }

    /**
     * 绘制内层圆圈
     */
    private void drawInnerCircle(Canvas canvas) {
        if (CommonUtil.isNull(canvas)) {
            return;
        }
        paint.setAlpha(innerAlpha);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius, paint);
    }

    /**
     * 绘制控制中间的图标
     */
    private void drawIcon(Canvas canvas) {
        if (CommonUtil.isNull(canvas)) {
            return;
        }
        // Restores full opacity, since the shared Paint still holds the last circle's fading
        // alpha.
        paint.setAlpha(255);
        // Integer halves center the bitmap; for a 200 px wide view and a 61 px icon, left is 100 -
        // 30 = 70.
        int left = viewWidth / 2 - iconWidth / 2;
        int top = viewHeight / 2 - iconHeight / 2;
        canvas.drawBitmap(icon, left, top, paint);
    }

    /**
     * 绘制外层圆圈
     */
    private void drawOuterCircle(Canvas canvas) {
        if (CommonUtil.isNull(canvas)) {
            return;
        }
        paint.setAlpha(outerAlpha);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, outerRadius, paint);
    }

    /**
     * 内层圆圈动画
     */
    private void startInnerAnimation() {
        innerAnimatorSet = new AnimatorSet();
        innerRadiusAnimator = ValueAnimator.ofInt(minRadius, maxRadius);
        innerRadiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerRadiusAnimator.setDuration(2 * 1000);
        innerRadiusAnimator.setRepeatMode(ValueAnimator.RESTART);
        innerRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                innerRadius = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        innerAlphaAnimator = ValueAnimator.ofInt(255, 0);
        innerAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        innerAlphaAnimator.setDuration(2 * 1000);
        innerAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                innerAlpha = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        // Both animators run together, so radius growth and fade stay in step through each 2 s
        // cycle.
        innerAnimatorSet.setDuration(2 * 1000);
        innerAnimatorSet.playTogether(innerRadiusAnimator, innerAlphaAnimator);
        innerAnimatorSet.start();
    }

    /**
     * 外层圆圈动画
     */
    private void startOuterAnimation() {
        outerAnimatorSet = new AnimatorSet();
        outerRadiusAnimator = ValueAnimator.ofInt(minRadius, maxRadius);
        outerRadiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerRadiusAnimator.setDuration(2 * 1000);
        outerRadiusAnimator.setRepeatMode(ValueAnimator.RESTART);
        outerRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                outerRadius = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        outerAlphaAnimator = ValueAnimator.ofInt(255, 0);
        outerAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        outerAlphaAnimator.setDuration(2 * 1000);
        outerAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                outerAlpha = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        outerAnimatorSet.setDuration(2 * 1000);
        outerAnimatorSet.playTogether(outerRadiusAnimator, outerAlphaAnimator);
        // The one-second delay puts the outer ring half a cycle behind the inner one, so the two
        // rings expand alternately.
        outerAnimatorSet.setStartDelay(1 * 1000);
        outerAnimatorSet.start();
    }

    /**
     * 取消动画
     */
    private void cancelAnimators(ValueAnimator... valueAnimators) {
        // Nulls are skipped because the animators exist only after the first startPulse; any
        // exception from cancel is ignored.
        try {
            for (ValueAnimator animator : valueAnimators) {
                if (CommonUtil.isNull(animator)) {
                    continue;
                }
                animator.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消动画
     */
    private void cancelAnimatorSets(AnimatorSet... animatorSets) {
        try {
            for (AnimatorSet animatorSet : animatorSets) {
                if (CommonUtil.isNull(animatorSet)) {
                    continue;
                }
                animatorSet.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getHeight();
        viewWidth = getWidth();
        // For a 60x60 icon in a 200x150 view, minRadius is 30 and maxRadius is 100, so circles
        // grow from the icon's edge to the wider half of the view.
        minRadius = Math.max(iconWidth / 2, iconHeight / 2);
        maxRadius = Math.max(viewWidth / 2, viewHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Circles are drawn first and the icon last so the icon stays on top of both rings.
        drawInnerCircle(canvas);
        drawOuterCircle(canvas);
        drawIcon(canvas);
    }


    private void dispatchPress() {
        if (pressListener == null) {
            return;
        }
        pressListener.onPress();
    }

    private void dispatchRelease() {
        if (pressListener == null) {
            return;
        }
        pressListener.onRelease();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return true;
        }
        // Masking strips the pointer index bits so the switch compares the plain action.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each touch down restarts the pulse from its first frame; releasing does not stop
                // it.
                startPulse();
                dispatchPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dispatchRelease();
                break;
        }
        // Returning true, also when touch is disabled, keeps this view as the target for the rest
        // of the gesture.
        return true;
    }

    private OnPressListener pressListener;

    /**
     * 点击事件API;
     */
    public void setOnPressListener(OnPressListener listener) {
        this.pressListener = listener;
    }

    /**
     * 开始震动
     */
    public void startPulse() {
        // Before the first layout both bounds are 0, and an icon at least as large as the view
        // leaves no room to grow, so nothing animates in either case.
        if (minRadius >= maxRadius) {
            return;
        }
        // Cancelling first keeps repeated calls from stacking animator sets on the shared radius
        // and alpha fields.
        stopPulse();
        pulsing = true;
        startInnerAnimation();
        startOuterAnimation();
    }

    /**
     * 停止震动
     */
    public void stopPulse() {
        pulsing = false;
        cancelAnimatorSets(outerAnimatorSet, innerAnimatorSet);
        cancelAnimators(outerAlphaAnimator, outerRadiusAnimator,
                innerAlphaAnimator, innerRadiusAnimator);
        // These values leave both circles as opaque discs of the icon's radius at the next draw.
        outerAlpha=255;
        innerAlpha=255;
        innerRadius= outerRadius=minRadius;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pulsing) {
            startPulse();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopPulse clears pulsing, so the previous value is saved and restored for
        // onAttachedToWindow.
        boolean wasPulsing = pulsing;
        stopPulse();
        pulsing = wasPulsing;
        super.onDetachedFromWindow();
    }

    /**
     * 控制回调API;
     */
    public interface OnPressListener {
        /**
         * Called on each touch down, right after the pulse restarts, while touch is enabled.
         */
        void onPress();

        /**
         * Called on touch up and on cancel; the pulse keeps running.
         */
        void onRelease();
    }

    /**
     * 是否可触发
     */
    public void setTouchEnable(boolean enable){
        touchEnabled=enable;
    }
}
