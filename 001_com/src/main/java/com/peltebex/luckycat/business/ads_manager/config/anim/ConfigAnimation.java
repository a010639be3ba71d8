/*
 * Base for the configurable entry animations: the constructor takes the duration from the config,
 * and subclasses turn the config's string lists into float keyframes with keyframes(), falling
 * back to fixed defaults for each property.
 */
package com.peltebex.luckycat.business.ads_manager.config.anim;

import android.animation.ObjectAnimator;
import android.view.View;

import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;
import com.peltebex.luckycat.business.ads_manager.config.anim.base.ObjectAnimatorBuilder;

import java.util.List;

/**
 * An ad entry animation set up from its AdsAnimConfig (keyframe lists and duration), with
 * defaults for what the config leaves out.
 */
abstract class ConfigAnimation extends ObjectAnimatorBuilder {
    protected final AdsAnimConfig config;

    ConfigAnimation(AdsAnimConfig config) {
        this.config = config;
        // A missing config, or a duration of 0 or less, keeps the 300 ms default that
        // ObjectAnimatorBuilder sets.
        if (config != null && config.getAnimDuring() > 0) {
            duration = config.getAnimDuring();
        }
    }

    /**
     * The configured keyframes, or the defaults when the list is missing or holds no number.
     */
    static float[] keyframes(List<String> values, float[] defaults) {
        // One bad entry discards the whole list: ["0", "x", "1"] gives the defaults, not a partial
        // array.
        if (values == null || values.isEmpty()) {
            return defaults;
        }
        float[] frames = new float[values.size()];
        for (int i = 0; i < frames.length; i++) {
            // A null entry throws a NullPointerException on trim, which the RuntimeException catch
            // also turns into the defaults.
            try {
                frames[i] = Float.parseFloat(values.get(i).trim());
            } catch (RuntimeException e) {
                return defaults;
            }
        }
        return frames;
    }

    static ObjectAnimator animator(View target, String property, float[] frames) {
        return ObjectAnimator.ofFloat(target, property, frames);
    }
}
