/*
 * Floating widget placed in an activity's content FrameLayout, combining a timer ring, a group
 * counter, a rotating red-pack icon and a FloatTimerRewardView popup. bind sets the ring's
 * duration and the counter and, when a reward is due, playSettlement fills the popup and
 * showReward slides it in. rewardCallback then schedules the slide-out two seconds later; when
 * that slide-out ends it hides the popup, realigns the ring and restarts it if startProgress
 * stored a listener. A drag that starts on the ring moves the widget inside its parent and snaps
 * it to the nearer side, which sets leftSide for later slides.
 */
package com.peltebex.luckycat.business.floattimer.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.floattimer.TimerTickListener;
import com.peltebex.luckycat.common.bean.TimeCoinConfig;
import com.peltebex.luckycat.common.bean.TimeCoinSettlement;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatTimerView extends LinearLayout {

    private TimerProgressView progressView;
    private TextView countText;
    private ImageView redPackView;
    private FloatTimerRewardView rewardView;
    private TextView makeGoldText;
    private RotateAnimation3d redPackAnim;
    /**
     * show and hide use compareAndSet on this flag, so the view is added or removed only once per
     * show/hide cycle; isShowing reads it.
     */
    private AtomicBoolean attached = new AtomicBoolean(false);
    private float touchStartX;
    private float touchStartY;
    private boolean leftSide = true;
    private boolean hasListener = false;
    private Animator.AnimatorListener animatorListener;
    private boolean dragged = false;
    /**
     * Parent size and window top are captured at ACTION_DOWN and bound every move; they stay 0
     * until the first touch down on the ring.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    private int parentTop = 0;
    private boolean draggable = false;

    public FloatTimerView(Context context) {
        super(context);
        initViews(context);
    }

    public FloatTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FloatTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 更新进度
     */
    private void updateCount(int groupNum, int groupTotal) {
        if (CommonUtil.isNull(countText)) {
            return;
        }
        countText.setText(groupNum + "/" + groupTotal);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_float_timer, this);

        progressView = findViewById(R.id.progressView);
        redPackView = findViewById(R.id.iv_red_pack);
        countText = findViewById(R.id.tv_count);
        makeGoldText = findViewById(R.id.tv_make_gold);
        rewardView = findViewById(R.id.float_timer_reward_view);

        // Repeats without end at 1000 ms per run after a 6000 ms start offset; show starts it and
        // hide cancels and resets it.
        redPackAnim = new RotateAnimation3d(Animation.RELATIVE_TO_SELF, 0.0f, 1080,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        redPackAnim.setRepeatCount(Animation.INFINITE);
        redPackAnim.setRepeatMode(Animation.RESTART);
        redPackAnim.setDuration(1000);
        redPackAnim.setStartOffset(6000);
        redPackView.setAnimation(redPackAnim);
    }

    /**
     * Slides the popup in on the current side (left true) for 1000 ms, and that slide's end
     * triggers the timed slide-out. An empty text keeps the previous makeGoldText value.
     */
    private void showReward(String text) {
        if (CommonUtil.isNull(rewardView)) {
            return;
        }

        rewardView.setVisibility(VISIBLE);
        rewardView.startSlideAnimation(leftSide, true, rewardCallback, 1000);
        if (!TextUtils.isEmpty(text)) {
            makeGoldText.setText(text);
        }

        makeGoldText.clearAnimation();
        try {
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.animator_make_glod_in);
            animator.setTarget(makeGoldText);
            animator.start();
        } catch (Exception e) {

        }
    }

    private void alignToSide(boolean preLeft) {
        if (CommonUtil.isAnyNull(progressView, rewardView)) {
            return;
        }

        final ConstraintLayout.LayoutParams progressViewLayoutParams = (ConstraintLayout.LayoutParams) progressView.getLayoutParams();
        final ConstraintLayout.LayoutParams rewardViewLayoutParams = (ConstraintLayout.LayoutParams) rewardView.getLayoutParams();

        // On the left the ring has margin 0. On the right its left margin lines its right edge up
        // with the popup's outer right edge: popup width 300 with margins 10 and 10 and a ring 80
        // wide give 240.
        if (preLeft) {
            progressViewLayoutParams.leftMargin = 0;
        } else {
            progressViewLayoutParams.leftMargin = (rewardViewLayoutParams.width + rewardViewLayoutParams.leftMargin + rewardViewLayoutParams.rightMargin - progressView.getMeasuredWidth());
        }
        progressView.setLayoutParams(progressViewLayoutParams);
    }

    private FloatTimerRewardView.RewardAnimationCallback rewardCallback = new FloatTimerRewardView.RewardAnimationCallback() {
        @Override
        public void onSlideStart(Animation animation, boolean preLeft, boolean left) {
            if (!left) {
                if (makeGoldText != null) {
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.animator_make_glod_out);
                        animator.setTarget(makeGoldText);
                        animator.start();
                    } catch (Exception e) {

                    }
                }
            }
        }

        @Override
        public void onSlideEnd(Animation animation, boolean preLeft, boolean left) {
            if (rewardView == null) {
                return;
            }

            // The popup is hidden and the ring moved back beside it. A restart uses the listener
            // stored by startProgress; after stopProgress, hasListener is false and the ring stays
            // stopped.
            if (!left) {
                rewardView.clearAnimation();
                rewardView.setVisibility(INVISIBLE);
                alignToSide(leftSide);

                if (hasListener) {
                    startProgress(animatorListener);
                }
            } else {
                // 2秒后收回奖励弹窗
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // leftSide is read when the delayed task runs, so a drag in the meantime
                        // changes the retract direction.
                        rewardView.startSlideAnimation(leftSide, false, rewardCallback, 1000);
                    }
                }, 2000);
            }
        }

        @Override
        public void onSlideRepeat(Animation animation, boolean preLeft, boolean left) {

        }
    };

    /**
     * Only an ACTION_DOWN counts, and only while the popup is not visible. The view-local touch
     * point is compared with the ring's layout bounds.
     */
    private boolean isTouchOnProgress(MotionEvent event) {
        if (CommonUtil.isNull(event)) {
            return false;
        }

        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (!CommonUtil.isNull(rewardView) && rewardView.getVisibility() == VISIBLE) {
            return false;
        }

        float touchX = event.getX();
        float touchY = event.getY();

        return touchX >= progressView.getLeft()
                && touchX <= progressView.getRight()
                && touchY >= progressView.getTop()
                && touchY <= progressView.getBottom();
    }

    /**
     * 是否隐藏进度
     */
    private void setCountVisible(boolean hidden) {
        if (CommonUtil.isNull(countText)) {
            return;
        }
        countText.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * Clearing the stored listener first means a later popup slide-out does not restart the ring.
     */
    public void stopProgress() {
        if (CommonUtil.isNull(progressView)) {
            return;
        }
        animatorListener = null;
        hasListener = false;
        progressView.cancelAnimation();
    }

    /**
     * The listener is kept so rewardCallback can restart the ring with it after a popup slide-out.
     */
    public void startProgress(Animator.AnimatorListener animatorListener) {
        if (CommonUtil.isNull(progressView)) {
            return;
        }
        hasListener = true;
        this.animatorListener = animatorListener;
        progressView.startAnimation(animatorListener);
    }

    /**
     * 显示悬浮窗
     */
    public void show(Activity activity) {
        // Adds itself only on the first show after a hide, wrap-content sized at the bottom of the
        // content area with a 180 dp bottom margin. Visibility and the icon rotation are set on
        // every call.
        if (attached.compareAndSet(false, true) && getParent() == null) {
            FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = DensityUtils.dip2px(180);
            container.addView(FloatTimerView.this, lp);
        }
        setVisibility(VISIBLE);

        // 开始红包旋转动画
        redPackAnim.start();
    }

    /**
     * 领取进度
     *
     * @param tickListener 领取进度回调
     */
    public void collectProgress(TimerTickListener tickListener) {
        if (CommonUtil.isNull(progressView)) {
            return;
        }

        // Acts only on a full ring: with maxProgress 360, progress 360 gives delta 0 and proceeds,
        // while 359 returns. The listener gets the group values last stored by bind.
        float delta = progressView.getProgress() - progressView.maxProgress;
        if (delta < 0) {
            return;
        }

        if (tickListener != null) {
            tickListener.onTick(groupNum, groupTotal);
        }

        // 重置圈
        progressView.setProgress(0);
    }

    private static final int DEFAULT_COIN_AMOUNT = 5000;
    private int groupNum;
    private int groupTotal;

    /**
     * With the timer disabled, only the signed-out reward may play and the counter is hidden.
     * Otherwise a non-null config sets the ring duration from seconds (30 becomes 30000 ms, shared
     * by every TimerProgressView); a null config changes nothing.
     */
    public void bind(boolean timerEnable, TimeCoinConfig config, boolean canTimerReward, TimeCoinSettlement settlement) {
        if (!timerEnable) {
            if (canTimerReward) {
                // 未登录时展示登录奖励
                playSettlement(false, null, 0);
            }

            setCountVisible(true);
            return;
        }

        if (config != null) {
            progressView.setTotalTime(config.getFreeTimeTotal() * 1000);
            // 当前配置打圈金币数
            if (canTimerReward) {
                playSettlement(true, settlement, config.getCoin());
            }

            // playSettlement ran before these assignments, so the popup's label choice used the
            // group values from the previous bind (0 and 0 on the first).
            this.groupNum = config.getGroupNum();
            this.groupTotal = config.getGroupTotal();
            setCountVisible(false);
            updateCount(groupNum, groupTotal);
        }
    }

    /**
     * 播放结算
     *
     * @param hasLogin 是否已登录
     */
    private void playSettlement(boolean hasLogin, TimeCoinSettlement settlement, int configCoin) {
        // A signed-in call without a settlement shows nothing. Otherwise the popup shows the
        // settled coins as the credited amount and configCoin as the next round's amount.
        String rewardText = null;
        if (hasLogin) {
            if (settlement == null) {
                return;
            }

            rewardView.updateGoldText(true, settlement.getCoin(), configCoin, groupNum, groupTotal);
            rewardText = "+" + settlement.getCoin() + " 金币";
        } else {
            rewardView.updateGoldText(false, DEFAULT_COIN_AMOUNT, 0, 0, 0);
            rewardText = "+" + DEFAULT_COIN_AMOUNT + " 金币";
        }

        // 播放
        showReward(rewardText);
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide(Activity activity) {
        // Removes itself only while attached. The popup is made INVISIBLE right after
        // slideToCurrent starts its retraction, so it vanishes at once; the text alpha, icon
        // rotation and GONE state are reset on every call.
        if (attached.compareAndSet(true, false) && getParent() != null) {
            FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            container.removeView(FloatTimerView.this);
        }
        rewardView.slideToCurrent(rewardCallback);
        rewardView.setVisibility(INVISIBLE);
        makeGoldText.setAlpha(0f);
        redPackAnim.cancel();
        redPackAnim.reset();
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return attached.get();
    }

    public void resetProgress() {
        if (!CommonUtil.isNull(progressView)) {
            progressView.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN stops the rest of this gesture from reaching this
                // view, so a touch off the ring passes to views beneath.
                draggable = isTouchOnProgress(event);
                if (!draggable) {
                    return false;
                }

                dragged = false;
                touchStartX = rawX;
                touchStartY = rawY;

                // 初始化父控件宽高
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    parentHeight = parent.getMeasuredHeight();
                    parentWidth = parent.getMeasuredWidth();
                    parentTop = location[1];
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 触摸点超出父控件范围时不移动
                if (rawX < 0 || rawX > parentWidth
                        || rawY < parentTop || rawY > parentTop + parentHeight) {
                    return super.onTouchEvent(event);
                }

                // 再判断拖动距离是否超过手抖阈值
                float moveDistanceX = rawX - touchStartX;
                float moveDistanceY = rawY - touchStartY;
                if (!dragged) {
                    // dragged latches: one step of at least 2 px (dx 1, dy 2 gives about 2.24)
                    // sets it until the next ACTION_DOWN.
                    dragged = Math.sqrt(moveDistanceX * moveDistanceX + moveDistanceY * moveDistanceY) >= 2.;
                }

                // 移动
                float currentX = getX();
                float currentY = getY();
                float newDestX = currentX + moveDistanceX;
                float newDestY = currentY + moveDistanceY;
                float maxDestX = parentWidth - getWidth();
                float maxDestY = parentHeight - getHeight();
                // Clamped to 0 through parent size minus own size: in a 1080-wide parent a
                // 300-wide view moves between x 0 and 780.
                newDestX = newDestX < 0 ? 0 : Math.min(newDestX, maxDestX);
                newDestY = newDestY < 0 ? 0 : Math.min(newDestY, maxDestY);
                if (draggable) {
                    setX(newDestX);
                    setY(newDestY);
                }

                // The start point follows each event, so every step applies only the movement
                // since the previous event.
                touchStartX = rawX;
                touchStartY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) { // 靠边
                    int parentCenter = parentWidth / 2;
                    // The side comes from the last raw X against half the parent width: with
                    // parentWidth 1080, a release at 400 snaps left and one at 700 snaps right.
                    // alignToSide runs before the bounce so the ring matches the new side.
                    leftSide = touchStartX <= parentCenter;
                    if (draggable) {
                        alignToSide(leftSide);
                        ViewPropertyAnimator animator = (touchStartX <= parentCenter) ?
                                animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(0) :
                                animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(parentWidth - getWidth());
                        animator.start();
                    }
                    // A drag consumes ACTION_UP, so default View handling, which performs clicks
                    // on release, is skipped.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
