/*
 * Shows a reward popup that slides sideways out of a floating timer and back. startSlideAnimation
 * stores the current side in leftSelected and runs a TranslateAnimation on the inner animated
 * view, reporting start, end and repeat to an optional RewardAnimationCallback. dispatchDraw calls
 * updateMaskLayout before each draw so the mask, background and margins follow that side.
 * onMeasure supplies the margin and the mask ratio that the slide distances use. updateGoldText
 * sets the labels independently of the animation.
 */
package com.peltebex.luckycat.business.floattimer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.shadow.utils.f;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.peltebex.luckycat.R;

public class FloatTimerRewardView extends FrameLayoutWrapper {

    private View makeGoldContainer;
    private TextView loginMakeGoldText;
    private TextView goldText;
    private View makeGoldAnimView;
    private boolean leftSelected = true;
    /**
     * Set by the first startSlideAnimation and never cleared, so slideToCurrent does nothing only
     * until a slide has been started once.
     */
    private boolean shown = false;
    private int maskMargin = 0;
    /**
     * The wider mask's width over this view's width, from onMeasure; a slide moves the animated
     * view by 1 - maskRatio of that view's own width.
     */
    private float maskRatio = 0;
    private View leftMaskView;
    private View rightMaskView;
    private View backgroundContainer;

    public FloatTimerRewardView(Context context) {
        super(context);
    }

    public FloatTimerRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatTimerRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatTimerRewardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 更新遮罩层显示及偏移
     */
    private void updateMaskLayout() {
        // Called from dispatchDraw on every frame, so it returns early while views are missing;
        // exactly one mask is visible, on the selected side, with the matching background
        // drawable.
        if (makeGoldContainer == null || leftMaskView == null || rightMaskView == null) {
            return;
        }

        leftMaskView.setVisibility(leftSelected ? View.VISIBLE : View.GONE);
        rightMaskView.setVisibility(leftSelected ? View.GONE : View.VISIBLE);

        backgroundContainer.setBackgroundResource(leftSelected ? R.drawable.shape_rectangle_black_right_28 : R.drawable.shape_rectangle_black_left_28);

        final FrameLayout.LayoutParams layoutParams = (LayoutParams) makeGoldContainer.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // With leftSelected true and maskMargin 30 the container gets leftMargin 30 and
        // rightMargin 0; on the right side the two values swap.
        int leftMargin = leftSelected ? maskMargin : 0;
        int rightMargin = leftSelected ? 0 : maskMargin;

        // 已经是指定偏移
        if (layoutParams.leftMargin == leftMargin && layoutParams.rightMargin == rightMargin) return;

        // 更新偏移
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
    }

    /**
     * Retracts toward the current side (left false); duration 0 makes startSlideAnimation fall
     * back to 1000 ms.
     */
    public void slideToCurrent(RewardAnimationCallback rewardCallback) {
        if (!shown) {
            return;
        }

        startSlideAnimation(leftSelected, false, rewardCallback, 0);
    }

    /**
     * 更新进度弹窗展示金币数
     *
     * @param hasLogin     是否有登录
     * @param configAmount 本次获得的金币数
     * @param nextAmount   下一圈可得的金币数
     * @param groupNum     当前第几局
     * @param maxGroupNum  总局数
     */
    public void updateGoldText(boolean hasLogin, int configAmount, int nextAmount, int groupNum, int maxGroupNum) {
        // Signed out shows both labels with configAmount; signed in on the first or last group
        // shows only goldText with configAmount as credited; any other group shows both labels
        // with nextAmount, so group 3 of 5 with nextAmount 200 shows 200.
        if (loginMakeGoldText == null || goldText == null) {
            return;
        }

        if (!hasLogin) { // 未登录显示登录即送
            goldText.setVisibility(VISIBLE);
            loginMakeGoldText.setVisibility(VISIBLE);
            loginMakeGoldText.setText("登录即送");
            goldText.setText(configAmount + "金币");
        } else {
            loginMakeGoldText.setVisibility(GONE);
            if (groupNum == 1 || groupNum == maxGroupNum) {
                goldText.setVisibility(VISIBLE);
                goldText.setText(configAmount + "金币已到账");
            } else {
                loginMakeGoldText.setVisibility(VISIBLE);
                goldText.setVisibility(VISIBLE);
                loginMakeGoldText.setText("下一圈可得");
                goldText.setText(nextAmount + "金币");
            }
        }
    }

    /**
     * 弹窗滑动动画，preLeft 记为当前选中的位置 leftSelected
     *
     * @param animationCallback 动画回调，可为空
     */
    public void startSlideAnimation(boolean preLeft, boolean left, RewardAnimationCallback animationCallback, long duration) {
        // preLeft picks the side and left the direction: left true always ends at offset 0, left
        // false ends displaced by 1 - maskRatio toward preLeft's side. With maskRatio 0.25 and
        // preLeft true, sliding in goes from -0.75 to 0 and sliding out from 0 to -0.75; on the
        // right the signs flip.
        leftSelected = preLeft;
        float fromXDelta = 0;
        float toXDelta = 0;
        shown = true;
        if (preLeft && left) {
            fromXDelta = maskRatio - 1;
            toXDelta = 0;
        } else if (preLeft && !left) {
            fromXDelta = 0;
            toXDelta = maskRatio - 1;
        } else if (!preLeft && left) {
            fromXDelta = 1 - maskRatio;
            toXDelta = 0;
        } else {
            fromXDelta = 0;
            toXDelta = 1 - maskRatio;
        }

        // Offsets are fractions of the animated view's own width; fillAfter is not set, so the
        // view returns to its laid-out position when the animation ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);

        if (duration <= 0) {
            duration = 1000;
        }
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation anim) {
                if (animationCallback != null) {
                    animationCallback.onSlideRepeat(anim, preLeft, left);
                }
            }

            public void onAnimationEnd(Animation anim) {
                if (animationCallback != null) {
                    animationCallback.onSlideEnd(anim, preLeft, left);
                }
            }

            public void onAnimationStart(Animation anim) {
                if (animationCallback != null) {
                    animationCallback.onSlideStart(anim, preLeft, left);
                }
            }
        });
        // Clearing first makes a new slide replace one still running instead of overlapping it.
        makeGoldAnimView.clearAnimation();
        makeGoldAnimView.startAnimation(animation);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    public interface RewardAnimationCallback {
        void onSlideStart(Animation animation, boolean preLeft, boolean left);

        void onSlideEnd(Animation animation, boolean preLeft, boolean left);

        void onSlideRepeat(Animation animation, boolean preLeft, boolean left);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        updateMaskLayout();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half of the measured height left after subtracting f.a(18): a height of 100 and a
        // returned 40 give 30. It is set even when the masks are missing.
        maskMargin = (getMeasuredHeight() - f.a(18)) / 2;

        if (leftMaskView == null || rightMaskView == null) {
            return;
        }

        // For example, masks 60 and 50 wide in a 240-wide view give maskRatio 0.25.
        int width = Math.max(leftMaskView.getMeasuredWidth(), rightMaskView.getMeasuredWidth());
        maskRatio = 1.0f * width / getMeasuredWidth();
    }

    @Override
    protected void initViews() {
        // Until this runs the cached children are null, and the null checks above return early.
        inflater.inflate(R.layout.view_float_timer_reward, this, true);
        makeGoldContainer = findViewById(R.id.make_gold_container);
        loginMakeGoldText = findViewById(R.id.tv_login_make_gold);
        goldText = findViewById(R.id.tv_gold);
        makeGoldAnimView = findViewById(R.id.fl_make_gold_anim);
        leftMaskView = findViewById(R.id.view_left_mask);
        rightMaskView = findViewById(R.id.view_right_mask);
        backgroundContainer = findViewById(R.id.background_container);
    }
}
