/*
 * A reward token view that runs a single two-phase animation from its current position: first a
 * burst outward along a direction set by its index, then a flight into the target point while
 * shrinking and fading. When the animation ends, the view removes itself from its parent.
 */
package com.peltebex.luckycat.business.blessing.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.gx.easttv.core_framework.utils.DensityUtils;

/**
 * One reward token of the blessing reward: it bursts outward from where it stands, then flies into
 * the target point, shrinking and fading, and removes itself.
 */
public class BlessingRewardView extends View {

    /**
     * The burst lasts 500 ms and the flight 700 ms, so a token lives for 1.2 seconds.
     */
    private static final long BURST_MS = 500L;
    private static final long FLY_MS = 700L;

    public BlessingRewardView(Context context) {
        this(context, null);
    }

    public BlessingRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param index     the token's number, which gives its direction
     * @param angleStep degrees between the directions of neighbouring tokens
     * @param targetX   x of the point the token flies into, in the parent's coordinates
     * @param targetY   y of that point
     */
    public void startFly(int index, float angleStep, float targetX, float targetY) {
        // Tokens fan out by index: with angleStep 45, index 2 heads at 90 degrees, which is
        // straight down because screen y grows downwards.
        double angle = Math.toRadians(index * angleStep);
        // The distance cycles with index % 3 through 80, 110 and 140 dp, so neighbouring tokens
        // land at staggered distances.
        float radius = DensityUtils.dp2px(80f + (index % 3) * 30f);
        float startX = getX();
        float startY = getY();
        float burstX = startX + (float) (Math.cos(angle) * radius);
        float burstY = startY + (float) (Math.sin(angle) * radius);
        // Without layout params the size is 0, and the token's top-left corner then lands on the
        // target point.
        int size = getLayoutParams() == null ? 0 : getLayoutParams().width;
        // Half the width is taken off so the token's centre lands on the target: width 40 with
        // target (200, 300) ends at x 180, y 280.
        float endX = targetX - size / 2f;
        float endY = targetY - size / 2f;

        AnimatorSet burst = new AnimatorSet();
        burst.playTogether(ObjectAnimator.ofFloat(this, "x", startX, burstX),
                ObjectAnimator.ofFloat(this, "y", startY, burstY));
        burst.setDuration(BURST_MS);
        // The burst slows as it ends and the flight speeds up toward the target, so the token
        // seems to hang briefly before being pulled in.
        burst.setInterpolator(new DecelerateInterpolator());

        AnimatorSet fly = new AnimatorSet();
        fly.playTogether(ObjectAnimator.ofFloat(this, "x", burstX, endX),
                ObjectAnimator.ofFloat(this, "y", burstY, endY),
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.3f),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0.2f));
        fly.setDuration(FLY_MS);
        fly.setInterpolator(new AccelerateInterpolator());

        AnimatorSet all = new AnimatorSet();
        // The flight starts from burstX and burstY, where the burst leaves the view, so the two
        // phases join without a jump.
        all.playSequentially(burst, fly);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed only if its parent is a ViewGroup; otherwise it stays where
                // the animation left it.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BlessingRewardView.this);
                }
            }
        });
        all.start();
    }
}
