/*
 * Supplies the arrow picture shown beside a highlighted view in a guide overlay, placed by the
 * anchor, fit position and offsets it returns. Attaching the overlay view starts a looping
 * vertical motion of the arrow. cancelAnimation stops it, and GuideHelper calls it when the
 * overlay is dismissed.
 */
package com.peltebex.luckycat.business.health.ui;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.guideview.GuideComponent;
import com.peltebex.luckycat.R;

public class WindGuideCover implements GuideComponent {

    private ValueAnimator animator;

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.layout_vital_wind_cover, null);
    }

    @Override
    public void onViewAttached(ViewGroup viewGroup, View lightView) {
        // Both the overlay container and the highlighted view must be present; otherwise no
        // animation starts and cancelAnimation has nothing to cancel.
        if (CommonUtil.isNull(viewGroup)) {
            return;
        }
        if (CommonUtil.isNull(lightView)) {
            return;
        }
        View view = viewGroup.findViewById(R.id.iv_cover_arrow);
        //开启动画
        startWindAnimation(view);
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 30;
    }

    /**
     * 风向动画
     */
    private void startWindAnimation(final View view) {
        // Only Y is animated, so the arrow moves straight down 50 px and back up, 1000 ms each
        // way, repeating until cancelled.
        animator = ValueAnimator.ofInt(0, 50);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                if (CommonUtil.isNull(view)) {
                    return;
                }
                view.setTranslationY(curValue);
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (CommonUtil.isNull(animator)) {
            return;
        }
        animator.cancel();
        // Clearing the field makes later cancels no-ops.
        animator = null;
    }
}
