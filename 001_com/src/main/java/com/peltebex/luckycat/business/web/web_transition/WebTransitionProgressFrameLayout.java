/*
 * A white overlay with a centered progress image that fades in and out. Each show rebuilds the
 * image and, unless immediate, fades alpha from 0.2 to 1. Hide fades from 1 to 0.5 and then clears
 * the overlay, or clears it at once. The showing and hiding flags are true only while the matching
 * animation runs, so repeat calls during that time are ignored. Both animators are created in
 * setupAnimators, which must have run before any non-immediate show or hide.
 */
package com.peltebex.luckycat.business.web.web_transition;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.gx.easttv.core_framework.log.LogHelper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.config.anim.base.ObjectAnimatorBuilder;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.LayoutWaiter;

public class WebTransitionProgressFrameLayout extends FrameLayoutWrapper {

    protected ImageView progressImage;

    private AlphaAnimator showAnimator;
    private AlphaAnimator hideAnimator;
    private boolean showing = false;
    private boolean hiding = false;

    public WebTransitionProgressFrameLayout(Context context) {
        this(context, null);
    }

    public WebTransitionProgressFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebTransitionProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebTransitionProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Drops the image, hides the view and removes all children. removeAllViewsInLayout does this
     * without requesting a new layout. Any exception is printed and swallowed.
     */
    private void reset() {
        try {
            progressImage = null;
            setVisibility(View.GONE);
            removeAllViewsInLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts from reset, so repeated shows replace the image instead of stacking a second one.
     */
    private void addProgressView() {
        reset();
        setVisibility(View.VISIBLE);
        setBackgroundColor(Color.WHITE);
        progressImage = new ImageView(getContext());
        progressImage.setScaleType(ImageView.ScaleType.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // The drawable load is deferred to the layout waiter until the image has been laid out;
        // the image is only added to this layout below.
        LayoutWaiter.create().whenLaidOut(progressImage, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                ImageLoader.load(getContext(), progressImage, R.drawable.ic_web_transition_progress, false);
            }
        });
        addView(progressImage, params);
    }

    /**
     * Clears the hiding flag before reset so a later hide is accepted again; runs for immediate
     * hides and at the end of the fade-out.
     */
    private void hideImmediately() {
        LogHelper.e("WebTransitionProgressFrameLayout>>hideDirect");
        hiding = false;
        reset();
    }

    public void show(boolean immediately) {
        // showing is set only between the start and the end or cancel of the fade-in. An immediate
        // show, or a call before the animation has started, still goes through.
        if (showing) {
            return;
        }
        LogHelper.e("WebTransitionProgressFrameLayout>>show");
        addProgressView();
        // An immediate show leaves the overlay fully visible with no fade.
        if (immediately) {
            return;
        }
        // The listener is replaced on every call, and its flag tracks only the animation started
        // here.
        showAnimator.setListener(new ObjectAnimatorBuilder.AnimatorCallback() {
            @Override
            public void onAnimationStart2(Animator animation) {
                showing = true;
            }

            @Override
            public void onAnimationRepeat2(Animator animation) {
            }

            @Override
            public void onAnimationEnd2(Animator animation) {
                showing = false;
            }

            @Override
            public void onAnimationCancel2(Animator animation) {
                showing = false;
            }
        });
        showAnimator.start(this);
    }

    /**
     * Dispatches to show or hide with the same immediacy flag.
     */
    public void showOrHide(boolean isShow, boolean immediately, String tag) {
        if (isShow) {
            show(immediately);
        } else {
            hide(immediately);
        }

    }

    public void hide(final boolean immediately) {
        // While a fade-out runs, any hide is ignored, even an immediate one.
        if (hiding) {
            return;
        }
        if (immediately) {
            hideImmediately();
            return;
        }
        LogHelper.e("WebTransitionProgressFrameLayout>>hide");
        hideAnimator.setListener(new ObjectAnimatorBuilder.AnimatorCallback() {
            @Override
            public void onAnimationStart2(Animator animation) {
                hiding = true;
            }

            @Override
            public void onAnimationRepeat2(Animator animation) {

            }

            @Override
            public void onAnimationEnd2(Animator animation) {
                // When the fade ends, hideImmediately clears the overlay and resets the hiding
                // flag.
                hideImmediately();
            }

            @Override
            public void onAnimationCancel2(Animator animation) {
                // A cancelled fade-out only clears the flag; the overlay stays visible with the
                // alpha the animator left.
                hiding = false;
            }
        });
        hideAnimator.start(this);
    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void setupAnimators() {
        // Show fades from 0.2 to 1 and hide from 1 to 0.5, each over 300 ms. The hide never
        // reaches zero; the view disappears through reset when the fade ends.
        AlphaAnimator.AnimatorConfig shoaConfig = new AlphaAnimator.AnimatorConfig()
                .setDuration(300)
                .setAlphaValues(new float[]{0.2f, 1});
        showAnimator = new AlphaAnimator(shoaConfig);

        AlphaAnimator.AnimatorConfig hideConfig = new AlphaAnimator.AnimatorConfig()
                .setDuration(300)
                .setAlphaValues(new float[]{1, 0.5f});
        hideAnimator = new AlphaAnimator(hideConfig);

        // The overlay starts hidden until show is called.
        setVisibility(View.GONE);
    }
}
