/*
 * Base for the ad entry animations: start() cancels any run in progress, builds a fresh
 * AnimatorSet through the subclass's buildAnimation, then applies the duration, the optional
 * interpolator and the listener before starting it. The duration and the listener are read at each
 * start, so changes take effect on the next run.
 */
package com.peltebex.luckycat.business.ads_manager.config.anim.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Builds an animator set on a target view (subclasses add their animators in buildAnimation) and
 * plays it for the duration, reporting to the listener.
 */
public abstract class ObjectAnimatorBuilder {
    /**
     * Replaced on every start, so subclasses must add their animators in buildAnimation and not
     * ahead of time.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();
    /**
     * In milliseconds; ConfigAnimation may replace it with the configured duration.
     */
    protected long duration = 300;
    private TimeInterpolator interpolator;
    private AnimatorCallback listener;

    /**
     * Adds the animators for the target to animatorSet.
     */
    public abstract void buildAnimation(View target);

    protected void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(AnimatorCallback listener) {
        this.listener = listener;
    }

    /**
     * Stops a run still going, then builds and starts a new one on the target; a null target is
     * ignored.
     */
    public void start(View target) {
        if (target == null) {
            return;
        }
        // Cancelling first stops the old set from animating the same view alongside the new one,
        // and the old set still reports its cancel to the listener it was started with.
        cancel();
        // A fresh set keeps the animators built by the previous run from piling up in this one.
        animatorSet = new AnimatorSet();
        buildAnimation(target);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // The listener is captured here, so a later setListener call only affects the next start.
        final AnimatorCallback callback = listener;
        if (callback != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart2(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    callback.onAnimationRepeat2(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd2(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callback.onAnimationCancel2(animation);
                }
            });
        }
        animatorSet.start();
    }

    public void cancel() {
        // Only a started set is cancelled, so calling cancel before the first start, or after a
        // run has ended, does nothing.
        if (animatorSet.isStarted()) {
            animatorSet.cancel();
        }
    }

    /**
     * Hears a run start, repeat, end and be cancelled.
     */
    public interface AnimatorCallback {
        void onAnimationStart2(Animator animation);

        void onAnimationRepeat2(Animator animation);

        void onAnimationEnd2(Animator animation);

        void onAnimationCancel2(Animator animation);
    }
}
