/*
 * Pulses the text by scaling it on both axes from 1 down to 0.9 and back, repeating forever in
 * reverse mode. The two animators, their list and the AnimatorSet are built lazily on the first
 * startBreathing call and reused afterwards. stopBreathing cancels the set, and a listener given
 * through setAnimListener is attached to the X animator on each start.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BreatheTextView extends TextView {
    private List<Animator> animators;


    public BreatheTextView(Context context) {
        super(context);
    }

    public BreatheTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreatheTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startBreathing() {
        startBreathing(1500);
    }

    /**
     * The duration is applied only when the animators are first created, so later calls with
     * another value keep the first duration. A set that already exists is cancelled before
     * restarting, so each start begins the pulse again from scale 1.
     */
    public void startBreathing(int duration) {
        if (scaleXAnimator == null) {

            scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, .9f, 1);
            scaleXAnimator.setDuration(duration);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }

        if (scaleYAnimator == null) {
            scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, .9f, 1);
            scaleYAnimator.setDuration(duration);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }

        if (animators == null) {
            animators = new ArrayList<>();
            animators.add(scaleXAnimator);
            animators.add(scaleYAnimator);
        }

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
        } else {
            animatorSet.cancel();
        }
        // Listeners are cleared and re-added on every start, so the listener is never attached
        // twice. A listener set after a start takes effect only on the next start.
        scaleXAnimator.removeAllListeners();
        if (animListener != null) {
            scaleXAnimator.addListener(animListener);
        }
        animatorSet.start();
    }

    /**
     * Cancel leaves the scale at whatever value it had reached.
     */
    public void stopBreathing() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private Animator.AnimatorListener animListener;
    private AnimatorSet animatorSet;

    public void setAnimListener(Animator.AnimatorListener listener) {
        this.animListener = listener;
    }
}
