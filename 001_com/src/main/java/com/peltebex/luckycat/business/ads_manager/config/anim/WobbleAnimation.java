/*
 * Runs a rotation and an alpha animation together on the ad view, each taking its keyframes from
 * the config or its own defaults.
 */
package com.peltebex.luckycat.business.ads_manager.config.anim;

import android.view.View;

import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;

/**
 * The swing (SWING_VERTICAL) entry: the ad rocks through the configured rotations while it fades
 * through the configured alphas.
 */
public class WobbleAnimation extends ConfigAnimation {
    public WobbleAnimation(AdsAnimConfig config) {
        super(config);
    }

    @Override
    public void buildAnimation(View target) {
        // The default rotation goes left and right by 3 degrees and ends at 0, and the default
        // alpha of 1 to 1 keeps the view fully visible.
        animatorSet.playTogether(
                animator(target, "rotation", keyframes(config == null ? null : config.getRotations(),
                        new float[]{0f, -3f, 3f, -3f, 0f})),
                animator(target, "alpha", keyframes(config == null ? null : config.getAlphas(),
                        new float[]{1f, 1f})));
    }
}
