/*
 * Shows guide overlays that each highlight one view at a time inside the activity's
 * R.id.fl_cover_container layout. Each method sets up a GuideOverlayBuilder on the target view,
 * adds an animated cover component and shows the overlay. While an overlay is visible its target
 * view is marked selected, and dismissing it clears that state and cancels the cover's animation.
 * showGuideWithCallback also calls the callback's onNext on dismiss, which lets a caller chain the
 * next step, as VitalDetectActivity does by opening showGuide on its wind view.
 */
package com.peltebex.luckycat.business.health.ui;

import android.app.Activity;
import android.view.View;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.guideview.GuideOverlay;
import com.melrivik.core.common.widget.guideview.GuideOverlayBuilder;
import com.peltebex.luckycat.R;

/**
 * 用于新手指引的序列显示
 */
public class GuideHelper {

    /***
     * 新手指引序列
     */
    public static void showGuide(View view, Activity activity){
        //风向仪引导层
        WindGuideCover windCover = new WindGuideCover();
        GuideOverlayBuilder guideBuilder = new GuideOverlayBuilder();
        guideBuilder.setTargetView(view)
                .setAlpha(204)
                .setOverlayTarget(false)
                .setHighlightPadding(15)
                .setHighlightStyle(1)
                .setOutsideTouchable(false);
        // windCover is captured here, so the instance cancelled on dismiss is the same one added
        // as a component below, whose animation starts when its view is attached.
        guideBuilder.setOnVisibilityChangedListener(new GuideOverlayBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                if (!CommonUtil.isNull(view)) {
                    view.setSelected(true);
                }
            }

            @Override
            public void onDismiss() {
                if (!CommonUtil.isNull(view)) {
                    view.setSelected(false);
                }
                if (!CommonUtil.isNull(windCover)) {
                    windCover.cancelAnimation();
                }
            }
        });
        guideBuilder.addComponent(windCover);
        GuideOverlay guide = guideBuilder.createGuide();
        guide.setCheckLocationInWindow(true);
        guide.show(activity, R.id.fl_cover_container);//内容布局
    }

    /**
     * 新手指引序列
     */
    public static void showGuideWithCallback(View view, Activity activity, GuideCallback callback){

        HandGuideCover handCover = new HandGuideCover();
        GuideOverlayBuilder handGuideBuilder = new GuideOverlayBuilder();
        handGuideBuilder.setTargetView(view)
                .setAlpha(204)
                .setOverlayTarget(false)
                .setHighlightPadding(0)
                .setHighlightStyle(1)
                .setOutsideTouchable(false);
        handGuideBuilder.setOnVisibilityChangedListener(new GuideOverlayBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                view.setSelected(true);
            }

            @Override
            public void onDismiss() {
                if (!CommonUtil.isNull(view)) {
                    view.setSelected(false);
                }
                if (!CommonUtil.isNull(handCover)) {
                    handCover.cancelAnimation();
                }
                // onNext runs only after this overlay's cleanup above, so the next step starts
                // with this target unselected and the hand animation stopped.
                if (!CommonUtil.isNull(callback)){
                    callback.onNext();//实现指引下一步
                }
            }
        });
        handGuideBuilder.addComponent(handCover);
        GuideOverlay handGuide = handGuideBuilder.createGuide();
        handGuide.setCheckLocationInWindow(true);
        handGuide.show(activity, R.id.fl_cover_container);
    }
}
