/*
 * Shows a step target as text beside a progress bar that animates from zero to the real step
 * count, capped at the target. initViews inflates the layout and finds both child views; until
 * then setProgress is ignored. A single animator is created lazily and reused, and any run in
 * progress is cancelled before a new one starts.
 */
package com.peltebex.luckycat.business.walk.ui.stepchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.peltebex.luckycat.R;

public class StepProgressBar extends FrameLayoutWrapper {

    private TextView valueText;
    private ProgressBar progressBar;
    private ValueAnimator progressAnimator;

    public StepProgressBar(Context context) {
        super(context);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Negative progress is clamped to 0; the non-animated path cancels any running animation so it
     * cannot overwrite the value set here.
     */
    private void setProgressAnimated(int progress, boolean animated) {
        if (ObjectUtils.isEmpty(progressBar)) return;
        if (progress < 0) progress = 0;
        if (!animated) {
            if (progressAnimator != null) progressAnimator.cancel();
            progressBar.setProgress(progress);
            return;
        }
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(1500);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    progressBar.setProgress(value);
                }
            });
        } else {
            progressAnimator.cancel();
        }
        // Each run restarts from 0 rather than from the current progress, over the 1500 ms set at
        // creation.
        progressAnimator.setIntValues(0, progress);
        progressAnimator.start();
    }

    public void setProgress(int stepMax, int realSteps) {
        if (ObjectUtils.isEmpty(valueText) || ObjectUtils.isEmpty(progressBar)) return;
        valueText.setText(String.valueOf(stepMax));
        // The bar is capped at the target: stepMax 8000 with 10000 real steps shows 8000 of 8000.
        // The max is set before animating so animated values scale against it.
        int targetProgress = Math.min(stepMax, realSteps);
        progressBar.setMax(stepMax);
        setProgressAnimated(targetProgress, true);
    }

    @Override
    protected void onAttachedHook() {
    }

    @Override
    protected void initViews() {
        layoutInflater.inflate(R.layout.view_step_progress_bar, this);
        valueText = findViewById(R.id.tv_step);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void onDetachedHook() {
    }
}
