/*
 * Runs scaleX, scaleY and alpha animations together on the ad view, each with configured keyframes
 * or defaults.
 */
package com.peltebex.luckycat.business.ads_manager.config.anim;

import android.view.View;

import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;

/**
 * The zoom (ZOOM_IN) entry: the ad scales through the configured x and y scales (0.8 to 1 by
 * default) while it fades through the configured alphas.
 */
public class ZoomInAnimation extends ConfigAnimation {
    public ZoomInAnimation(AdsAnimConfig config) {
        super(config);
    }

    @Override
    public void buildAnimation(View target) {
        // Both axes share these defaults, so an ad without scale lists grows evenly from 80% to
        // full size.
        float[] defaultScales = new float[]{0.8f, 1f};
        animatorSet.playTogether(
                animator(target, "scaleX", keyframes(config == null ? null : config.getScaleXList(), defaultScales)),
                animator(target, "scaleY", keyframes(config == null ? null : config.getScaleYList(), defaultScales)),
                animator(target, "alpha", keyframes(config == null ? null : config.getAlphas(),
                        new float[]{1f, 1f})));
    }
}
