/*
 * Builds an alpha fade on a view with an accelerate interpolator, taking its duration and alpha
 * keyframes from an optional config. The constructor fixes the duration once. Later,
 * buildAnimation uses the config's alpha values, or 0 to 1 when the config or its array is null,
 * and adds a single ObjectAnimator to the inherited animator set.
 */
package com.peltebex.luckycat.business.web.web_transition;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads_manager.config.anim.base.ObjectAnimatorBuilder;

public class AlphaAnimator extends ObjectAnimatorBuilder {

    private AnimatorConfig config;
    private float[] defaultAlphas = new float[]{0,1};

    public AlphaAnimator(AnimatorConfig config) {
        this.config = config;
        LogHelper.e(config);
        // A null config gives 300; a configured duration below zero is clamped, so -50 becomes 0.
        this.duration = CommonUtil.isNull(config) ? 300 : Math.max(0, config.getDuration());
    }

    @Override
    public void buildAnimation(View target) {
        setInterpolator(new AccelerateInterpolator());
        // Starts from the shared default array, replaced only when a config supplies its own
        // non-null values.
        float[] alphaValues = defaultAlphas;
        if (!CommonUtil.isNull(config)) {
            if (!CommonUtil.isNull(config.getAlphaValues())) {
                alphaValues = config.getAlphaValues();
            }
        }
        //透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", alphaValues);
        animatorSet.playTogether(alphaAnimator);
    }

    /**
     * Fluent holder whose setters return this so calls can be chained.
     */
    public static class AnimatorConfig{
        private int duration;
        private float[] alphaValues;

        public int getDuration() {
            return duration;
        }

        public AnimatorConfig setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public AnimatorConfig setAlphaValues(float[] alphaValues) {
            this.alphaValues = alphaValues;
            return this;
        }

        public float[] getAlphaValues() {
            return alphaValues;
        }
    }

}
