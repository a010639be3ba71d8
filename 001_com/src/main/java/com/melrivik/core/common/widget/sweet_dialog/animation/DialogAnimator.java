/*
 * Subclasses only add animators to a fresh AnimatorSet; playOn builds that set, forces the shared
 * duration on it and starts it, calling onEnd once when it finishes.
 */
package com.melrivik.core.common.widget.sweet_dialog.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation a dialog plays on its content when it shows or goes away.
 */
public abstract class DialogAnimator {

    private long duration = 300;

    /**
     * Adds the animators for the view to the set.
     */
    protected abstract void setupAnimation(View view, AnimatorSet set);

    public DialogAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Plays on the view, then runs onEnd (when given).
     */
    public void playOn(View view, final Runnable onEnd) {
        AnimatorSet set = new AnimatorSet();
        setupAnimation(view, set);
        // Set after setupAnimation so this duration overrides any the subclass gave its animators.
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet calls onAnimationEnd after onAnimationCancel as well, so this flag keeps
            // onEnd from running twice.
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!done && onEnd != null) {
                    done = true;
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
        set.start();
    }
}
