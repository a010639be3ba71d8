/*
 * Animates only the alpha of the ad view, with its keyframes from the config or a plain 0-to-1
 * fade.
 */
package com.peltebex.luckycat.business.ads_manager.config.anim;

import android.view.View;

import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;

/**
 * The gradient-in (GRADIENT_IN) entry: the ad fades in through the configured alphas (0 to 1 by
 * default).
 */
public class FadeInAnimation extends ConfigAnimation {
    public FadeInAnimation(AdsAnimConfig config) {
        super(config);
    }

    @Override
    public void buildAnimation(View target) {
        // A null config gives the default alphas, since keyframes treats a null list as missing.
        animatorSet.playTogether(animator(target, "alpha",
                keyframes(config == null ? null : config.getAlphas(), new float[]{0f, 1f})));
    }
}
