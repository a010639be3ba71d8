/*
 * Extends BaseDialog and only changes its defaults in the constructor: full width, bottom gravity,
 * and a slide-in and slide-out animation pair in place of scale and fade.
 */
package com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.melrivik.core.common.widget.sweet_dialog.animation.DialogAnimator;

/**
 * A dialog that slides up from the bottom of the screen over its full width, and slides down
 * when it goes.
 *
 * @param <T> the dialog's own class
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        setWidthScale(1f);
        setShowAnimation(new SlideAnimator(true));
        setDismissAnimation(new SlideAnimator(false));
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    private static final class SlideAnimator extends DialogAnimator {
        private final boolean in;

        SlideAnimator(boolean in) {
            this.in = in;
        }

        @Override
        protected void setupAnimation(View view, AnimatorSet set) {
            // The slide distance is the view's height, or a third of the screen when the view is
            // not laid out yet, as when the show animation starts from onStart; a 1920 px screen
            // gives 640.
            float height = view.getHeight() > 0 ? view.getHeight()
                    : view.getResources().getDisplayMetrics().heightPixels / 3f;
            set.play(ObjectAnimator.ofFloat(view, "translationY", in ? height : 0f, in ? 0f : height));
        }
    }
}
