/*
 * Tracks the position, size and animation state of one red packet inside a container and drives
 * its animations with ValueAnimator. create places the packet one height above the top, and
 * startFallAnimation then moves currentY down while the state is FLYING. start() notifies the
 * callback and runs a 0.8 to 1.2 scale pulse around the container centre. When the pulse ends, the
 * state becomes MOVING and a shrinking flight to the target begins, which ends with the packet
 * IDLE and finished. Each update listener first checks the state, so only the animation that
 * matches it writes the position or the shared matrix that drawing code reads through getMatrix.
 */
package com.peltebex.luckycat.business.redpacket.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.animation.LinearInterpolator;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.RedPacket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RedPacketHelper {
    public static final int STATE_MOVING = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCALING = 2;
    /**
     * The packet starts in this state, and the fall animation's updates run only while it holds.
     */
    public static final int STATE_FLYING = 3;

    /**
     * Stays -1 until create or setTag replaces it.
     */
    private Integer tag = -1;
    /**
     * Cleared only by startPulse; while it is still true, the end of the fall marks the packet
     * finished.
     */
    private boolean idle = true;
    /**
     * Set either when the fall ends on a packet that never pulsed, or when the flight to the
     * target ends.
     */
    private boolean finished; // 动画是否已结束
    private int anchor;
    /**
     * Shared by the pulse and the flight; each cancels a running animator before replacing it. The
     * fall animator is a local and is never stored here.
     */
    private ValueAnimator animator;
    private int state=STATE_FLYING;
    private RedPacket redPacket;
    private int startY; // 红包开始下落的y坐标
    private int originX; // 红包距离原始x
    /**
     * Snapshot taken by rememberOrigin and used only by contains, so hit tests ignore later
     * movement.
     */
    private int originY; // 红包距离原始y

    private int iconWidth; // 红包希望显示的icon宽度
    private int iconHeight; // 红包希望显示的icon高度

    private int width; // 红包的显示真实容器宽度
    private int height; // 红包的显示真实容器高度

    private int targetX; // 红包的显示真实容器目标x
    private int targetY; // 红包的显示真实容器目标y

    private int currentX; // 红包的显示真实容器当前x
    private int currentY; // 红包的显示真实容器当前y

    private int containerWidth; // 容器宽度
    private int containerHeight; // 容器高度

    private long flyDuration = 3000L; // 下落动画的时长
    private long scaleDuration = 500L; // 放大缩小函数的耗时
    private int dropDuration = 800; // 飞向目标位置的时长
    private Context context;
    private RedPacketHelper.Callback2 callback;
    /**
     * Created lazily and reset on every animation frame rather than reallocated.
     */
    private Matrix matrix;//绘制红包时的变换矩阵

    public RedPacketHelper(Context context) {
        this.context = context;
    }

    /**
     * 创建一个红包对象
     *
     * @param context 上下文
     * @return 红包对象或者是null
     */
    public static RedPacketHelper create(int tag, Context context, int width, int height, int maxWidth, int maxHeight, int currentX, long flyDuration) {
        if (context == null) {
            return null;
        }
        RedPacketHelper redPacketHelper = new RedPacketHelper(context);
        redPacketHelper.setFlyDuration(flyDuration);
        redPacketHelper.setTag(tag);
        redPacketHelper.setWidth(width);
        redPacketHelper.setHeight(height);
        redPacketHelper.setContainerWidth(maxWidth);
        redPacketHelper.setContainerHeight(maxHeight);
        redPacketHelper.setCurrentX(currentX);

        redPacketHelper.setStartY(-redPacketHelper.getHeight());
        return redPacketHelper;
    }

    /**
     * Retained only in source and declares no values, so it marks state ints without limiting
     * them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface status {
    }

    /**
     * Clears idle, so a fall that ends later no longer sets finished. The centre comes from the
     * container size: 1080x1920 with width 200 gives cx 540, cy 960 and left 440.
     */
    private void startPulse() {
        idle = false;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final int cx = getContainerWidth() / 2;
        final int cy = getContainerHeight() / 2;
        final int left = cx - getWidth() / 2;
        animator = ValueAnimator.ofFloat(0.8f, 1.2f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The state becomes SCALING in onAnimationStart, so frames arriving under any
                // other state leave the matrix alone.
                if (getState() != STATE_SCALING) {
                    return;
                }
                if (matrix == null) {
                    matrix = new Matrix();
                } else {
                    matrix.reset();
                }
                float scale = (float) animation.getAnimatedValue();
                // preScale applies the scale about the container centre before the translation.
                // With currentX 300 and left 440, x shifts by -140, and y is raised by 20.
                matrix.setTranslate(getCurrentX() - left, getCurrentY() - 20);
                matrix.preScale(scale, scale, cx, cy);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(STATE_MOVING);
                startFlyAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setState(STATE_SCALING);
            }
        });
        animator.setDuration(scaleDuration);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * 开始执行飞飞飞
     */
    private void startFlyAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_redpacket_gold_active);
        // Fallback pivot, used when the decode returns null.
        int pivotX = 75;
        int pivotY = 75;
        if (bitmap != null) {
            pivotX = bitmap.getWidth() / 2;
            pivotY = bitmap.getHeight() / 2;
        }
        // x ends half a pivot left of the target: targetX 900 with pivotX 100 ends at 850. y runs
        // from currentY to targetY, and the scale falls from 0.8 to 0.5.
        PropertyValuesHolder xValue = PropertyValuesHolder.ofFloat("x", getCurrentX(), getTargetX() - pivotX / 2);
        PropertyValuesHolder yValue = PropertyValuesHolder.ofFloat("y", getCurrentY(), getTargetY());
        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat("scale", 0.8f, 0.5f);
        animator = ValueAnimator.ofPropertyValuesHolder(xValue, yValue, scaleXValue);
        // Final copies so the anonymous listener can read the pivot.
        final int pX = pivotX;
        final int pY = pivotY;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getState() != STATE_MOVING) {
                    return;
                }
                float x = (float) animation.getAnimatedValue("x");
                float y = (float) animation.getAnimatedValue("y");
                float s = (float) animation.getAnimatedValue("scale");
                if (matrix == null) {
                    matrix = new Matrix();
                } else {
                    matrix.reset();
                }
                // The matrix is built from the position stored on the previous frame, shifted
                // right by a third of pX (100 gives 33 by integer division), and scaled about the
                // pivot. The new position is stored afterwards.
                matrix.setTranslate(getCurrentX() + pX / 3, getCurrentY());
                matrix.preScale(s, s, pX, pY);
                setCurrentX((int) x);
                setCurrentY((int) y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Final state: IDLE and finished, which the caller can read through isFinished.
                setState(STATE_IDLE);
                setFinished(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setState(STATE_MOVING);
            }
        });
        animator.setDuration(dropDuration);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public RedPacketHelper.Callback2 getCallback() {
        return callback;
    }

    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public void setFlyDuration(long flyDuration) {
        // Zero or negative values become 3000 ms.
        this.flyDuration = flyDuration <= 0 ? 3000L : flyDuration;
    }

    public void setCallback(RedPacketHelper.Callback2 callback) {
        this.callback = callback;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Inclusive bounds around the remembered origin. An origin of (100,200) with size 150x150
     * accepts x from 100 to 250 and y from 200 to 350. The origin stays (0,0) until rememberOrigin
     * runs.
     */
    public boolean contains(int x, int y) {
        return x >= originX && x <= originX + getWidth() && y >= originY && y <= originY + getHeight();
    }

    public int getTargetX() {
        return targetX;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public int getTargetY() {
        return targetY;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public Integer getTag() {
        return tag;
    }

    public void setState(@status int state) {
        this.state = state;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setCurrentX(int currentX) {
        this.currentX = currentX;
    }

    public @status
    int getState() {
        return state;
    }

    public void setCurrentY(int currentY) {
        this.currentY = currentY;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getCurrentX() {
        return currentX;
    }

    /**
     * Also moves currentY, so the packet is drawn at its start height before the fall begins.
     */
    public void setStartY(int startY) {
        this.startY = startY;
        setCurrentY(startY);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getCurrentY() {
        return currentY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Must run before contains is used, since it freezes the current position as the hit box.
     */
    public void rememberOrigin() {
        originX = getCurrentX();
        originY = getCurrentY();
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    /**
     * These three bitmaps come from the callback and are null while no callback is set.
     */
    public Bitmap getPrimaryBitmap() {
        return getCallback() == null ? null : getCallback().getPrimaryBitmap();
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public Bitmap getSecondaryBitmap() {
        return getCallback() == null ? null : getCallback().getSecondaryBitmap();
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public Bitmap getTertiaryBitmap() {
        return getCallback() == null ? null : getCallback().getTertiaryBitmap();
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 开始下降
     */
    public void startFallAnimation(int stopPosition) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(startY, stopPosition);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getState() != STATE_FLYING) {
                    return;
                }
                float y = (float) animation.getAnimatedValue();
                setCurrentY((int) y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a packet that was never started finishes here; a started packet finishes
                // when its flight ends.
                if (idle) {
                    setFinished(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setState(STATE_FLYING);
            }
        });
        valueAnimator.setDuration(flyDuration);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    public int getHeight() {
        return height;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * Returns a fresh identity matrix until an animation creates one, so callers never get null,
     * but edits to that fresh matrix are not kept.
     */
    public Matrix getMatrix() {
        return matrix == null ? new Matrix() : matrix;
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * 开始执行方法(中间放大缩小)
     */
    public void start() {
        if (getCallback() != null) {
            getCallback().onPrepare(this);
        }
        startPulse();
    }

    /**
     * Supplies up to three bitmaps and a hook that runs once per start call.
     */
    public interface Callback2 {
        void onPrepare(RedPacketHelper redPacketHelper);

        Bitmap getPrimaryBitmap();

        Bitmap getSecondaryBitmap();

        Bitmap getTertiaryBitmap();
    }
}
