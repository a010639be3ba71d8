/*
 * Supplies empty bodies for all five AnimationListener callbacks, so subclasses override only the
 * events they need. DisplayOptions accepts only this type, and the loader attaches it to
 * AnimatedDrawable2 animations.
 */
package com.peltebex.luckycat.common.fresco.listener;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;

/**
 * @Description：动画监听适配
 */
public abstract class AbstractAnimationListener implements AnimationListener {

    @Override
    public void onAnimationStart(AnimatedDrawable2 drawable2) {}

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable2, int frameNumber) {}

    @Override
    public void onAnimationStop(AnimatedDrawable2 drawable2) {}

    @Override
    public void onAnimationReset(AnimatedDrawable2 drawable) {}

    @Override
    public void onAnimationRepeat(AnimatedDrawable2 drawable) {}
}
