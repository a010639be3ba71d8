/*
 * Loading overlay that shows a percentage. showLoading starts an automatic run from 0 to 90 over
 * four seconds, and external setProgress calls can push the value further. Every value, animated
 * or external, passes through updateProgress, which only lets progress rise, clamps it to 0-100,
 * and at 100 hides the view and marks it finished. An external 100 is not shown at once but
 * animated from the current value over 200 ms. A lost network connection at any update hides the
 * view, and while finished is set, showLoading keeps the view hidden.
 */
package com.peltebex.luckycat.business.web.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.RelativeLayoutWrapper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.net.NetworkUtils;

public class WalkWorldGameLoadingView extends RelativeLayoutWrapper {

    /**
     * Length of the automatic run from 0 to MAX_AUTO_PROGRESS.
     */
    private static final long AUTO_DURATION_MS = 4000L;
    /**
     * Ceiling of the automatic run; an external value above it cancels the automatic animation, so
     * later values come only from outside or from the final 100 animation.
     */
    private static final int MAX_AUTO_PROGRESS = 90;

    private TextView progressText;

    /**
     * Shared by the automatic run and the final 100 animation; cancelAnimation sets it to null, so
     * the next use builds a new one.
     */
    private ValueAnimator animator;
    /**
     * Last shown percentage. Values at or below it are ignored, so it only rises until reset sets
     * it back to 0.
     */
    private int progress;
    /**
     * Set on reaching 100. It is cleared by hideLoading and reset.
     */
    private boolean finished = false;

    public WalkWorldGameLoadingView(@NonNull Context context) {
        super(context);
    }

    public WalkWorldGameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkWorldGameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WalkWorldGameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView() {
        // If the layout lacks tv_progress_text, progressText stays null and updateProgress ignores
        // every value.
        layoutInflater.inflate(R.layout.view_walk_world_game_loading, this);
        progressText = findViewById(R.id.tv_progress_text);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 传入0-100的值
     */
    public void setProgress(int progress) {
        // External values pass isAnimValue as false, so a 100 is animated rather than shown at
        // once, and a value above 90 stops the automatic run.
        updateProgress(progress, false);
    }

    /**
     * Stays hidden when the view is already finished or the device is offline, so after reaching
     * 100 a later page start shows no overlay until hideLoading or reset clears finished.
     */
    public void showLoading() {
        if (finished || !NetworkUtils.isNetworkAvailable(getContext())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        startAutoProgress();
    }

    /**
     * progress keeps its value here, so until reset, later values up to the old progress are still
     * ignored.
     */
    public void hideLoading() {
        cancelAnimation();
        setVisibility(GONE);
        finished = false;
    }

    /**
     * Stops no running animation and leaves visibility unchanged.
     */
    public void reset() {
        finished = false;
        progress = 0;
    }

    /**
     * Each frame comes back through updateProgress with isAnimValue true, which shows the value
     * directly instead of starting another animation; the frame that reaches 100 hides the view.
     * Example: with progress 40, setProgress(100) animates from 40 to 100 over 200 ms.
     */
    private void animateProgress(int from, int to) {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(200L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    updateProgress(value, true);
                }
            });
        } else {
            animator.cancel();
        }
        animator.setIntValues(from, to);
        animator.start();
    }

    private void updateProgress(int value, boolean isAnimValue) {
        if (ObjectUtils.isNull(progressText)) {
            return;
        }
        // A lost connection ends loading at any update, including animation frames.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            cancelAnimation();
            setVisibility(GONE);
            hideLoading();
            return;
        }
        // Drops values that do not increase. For example, an automatic frame of 35 after an
        // external 60 is ignored, so the display never moves backwards.
        if (value <= progress) {
            return;
        }
        //外部进度超过自动进度上限时，停止自动进度动画
        if (value > MAX_AUTO_PROGRESS && animator != null && !isAnimValue) {
            cancelAnimation();
        }
        if (value < 0) {
            value = 0;
        }
        if (value > 100) {
            value = 100;
        }
        //如果最后变成了100，则先播放动画
        if (value == 100 && !isAnimValue) {
            animateProgress(progress, value);
            return;
        }
        progress = value;
        String progressValue = progress + "%";
        progressText.setText(progressValue);
        // Only an animation frame gets here with 100, because an external 100 returned above after
        // starting the animation.
        if (value == 100) {
            cancelAnimation();
            setVisibility(GONE);
            markFinished();
        }
    }

    private void startAutoProgress() {
        startAutoAnimation();
    }

    /**
     * Reuses an existing animator, cancelling it first, and always restarts from 0. Its frames go
     * through updateProgress as external values, but none exceeds 90, so none of them cancels the
     * run.
     */
    private void startAutoAnimation() {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(AUTO_DURATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    updateProgress(value, false);
                }
            });
        } else {
            animator.cancel();
        }
        animator.setIntValues(0, MAX_AUTO_PROGRESS);
        animator.start();
    }

    /**
     * Setting the field to null makes animateProgress and startAutoAnimation build a new animator
     * with their own duration and listener.
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void markFinished() {
        finished = true;
        setVisibility(GONE);
    }

}
