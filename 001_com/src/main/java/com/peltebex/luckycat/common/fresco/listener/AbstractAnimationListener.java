package com.peltebex.luckycat.common.fresco.listener;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;

/**
 * @Description：动画监听适配
 */
public abstract class AbstractAnimationListener implements AnimationListener {

    /**
     * Empty defaults for every AnimationListener callback, so subclasses override only what they
     * need, e.g. onAnimationFrame.
     */
    @Override
    public void a(AnimatedDrawable2 drawable2) {}

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable2, int frameNumber) {}

    @Override
    public void b(AnimatedDrawable2 drawable2) {}

    @Override
    public void c(AnimatedDrawable2 drawable) {}

    @Override
    public void d(AnimatedDrawable2 drawable) {}
}
