package com.peltebex.luckycat.common.fresco;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * Forwards everything to the wrapped backend except getLoopCount, which returns the loop count given here.
 */
public class LoopCountBackend extends AnimationBackendDelegate {

    private int loopCount;


    public LoopCountBackend(AnimationBackend animationBackend, int loopCount) {
        super(animationBackend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }

}
