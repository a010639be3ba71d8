/*
 * Runs two kinds of property animation on a caller's view: an endlessly repeating pulse of X and Y
 * scale, and a one-shot vertical slide that always ends at translation 0. The pulse lives in a
 * single AnimatorSet field, so one helper runs at most one pulse at a time, and cancelScale must
 * be called before another startScale or startScaleWith will do anything.
 */
package android.support.shadow.rewardvideo.loader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationHelper {
    //--------------------------------------- scale ---------------------------------------
    private AnimatorSet animatorSet;

    /**
     * Pulses the view as the DSP interstitial pulses its button: two dips to 90%, then a rest.
     */
    public void startScale(View view) {
        // Eight evenly spaced keyframes over 800 ms sit about 114 ms apart (800 / 7). The view
        // dips to 0.9 at about 114 ms and again at about 343 ms, is back to full size by about 457
        // ms, and holds there for the rest of each cycle.
        float[] keyframes = {1f, 0.9f, 1f, 0.9f, 1f, 1f, 1f, 1f};
        startScaleWith(view, keyframes, keyframes.clone());
    }

    public void startScaleWith(final View view, float[] scaleX, float[] scaleY) {
        // Returns silently on null input or while a pulse is already running, because animatorSet
        // is only cleared again by cancelScale.
        if (view == null || scaleX == null || scaleY == null || animatorSet != null)
            return;

        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY);
        // With INFINITE repeats these animators only end through cancel or end, so these listeners
        // put the view back to full size after cancelScale instead of leaving it frozen mid-dip.
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1.0f);
            }
        });
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleY(1.0f);
            }
        });

        scaleXAnimator.setDuration(800);
        scaleYAnimator.setDuration(800);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);

        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    public void cancelScale() {
        if (animatorSet != null) {
            animatorSet.cancel();
            // Clearing the field is what lets the next startScale call run.
            animatorSet = null;
        }
    }

    //--------------------------------------- slide ---------------------------------------
    public void slideIn(View view) {
        slide(view, true);
    }

    public void slide(final View view, boolean isIn) {
        if (view == null)
            return;

        // The start offset is in pixels: with height 200, sliding in starts 240 below and sliding
        // out starts 280 above, and both move to 0 over 800 ms. A view that has not been laid out
        // yet reports height 0, giving offsets of only 40 and -80.
        int height = view.getHeight();
        if (isIn) {
            height += 40;
        } else {
            height = -(height) - 80;
        }

        ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, height, 0);
        slide.setDuration(800);
        slide.start();
    }
}
