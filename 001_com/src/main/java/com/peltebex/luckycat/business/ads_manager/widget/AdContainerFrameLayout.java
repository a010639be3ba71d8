/*
 * A frame layout that inflates a fixed layout holding a NativeAdContainer, and routes ad views
 * through that inner container rather than through itself. Callers empty it with resetAdContainer
 * or bindGame. They add a view with addAdView, which clears any earlier ad first. applyMargins
 * positions the inner container only once it has been laid out. Each touch event is first reported
 * to an optional TouchListener and then dispatched normally, so the listener sees every event
 * without changing the dispatch result.
 */
package com.peltebex.luckycat.business.ads_manager.widget;

import android.content.Context;
import android.support.shadow.interfaces.TouchListener;
import android.support.shadow.interfaces.TouchInterceptable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.util.LayoutWaiter;

public class AdContainerFrameLayout extends FrameLayoutWrapper<LoadHintViewBase> implements TouchInterceptable {
    /**
     * Set in initView by looking it up in the inflated layout; when it is absent, every add, clear
     * and margin call becomes a no-op.
     */
    private NativeAdContainer gdtAdContainer;
    private TouchListener touchInterceptor;

    public AdContainerFrameLayout(Context context) {
        super(context);
    }

    public AdContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdContainerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 移除所有广告view
     */
    private void removeAdViews() {
        // Only the inner container is emptied; the layout inflated into this view itself stays in
        // place.
        if (!CommonUtil.isNull(gdtAdContainer)) {
            gdtAdContainer.removeAllViews();
        }
    }

    /**
     * 应用边距的属性设置
     *
     * @param isMarginBottom true : 设置bottom的margin, 用来控制展示广告底部的广告
     *                       false : 设置top的margin, 用来控制展示广告顶部的广告
     */
    public void applyMargins(final int left, final int top, final int right, final int bottom, final boolean isMarginBottom) {
        if (CommonUtil.isNull(gdtAdContainer)) {
            return;
        }
        // The callback waits for a finished layout pass, then reads the container's params,
        // changes them and writes them back.
        LayoutWaiter.create().whenLaidOut(gdtAdContainer, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View child) {
                int gravity = Gravity.NO_GRAVITY;
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                // Only one vertical margin is kept. For example, applyMargins(8, 20, 8, 30, true)
                // gives margins (8, 0, 8, 30) with the container centred horizontally at the
                // bottom. With false it gives (8, 20, 8, 0) and pins the container to the top.
                if (isMarginBottom) {
                    layoutParams.setMargins(left, 0, right, bottom);
                    gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                } else {
                    layoutParams.setMargins(left, top, right, 0);
                    gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                }
                layoutParams.gravity = gravity;
                // Setting the params again requests a new layout, so the changed margins and
                // gravity take effect.
                child.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 根据游戏Bean中的广告信息刷新广告容器,各分支都会清空广告容器
     */
    public void bindGame(Game game) {
        if (CommonUtil.isNull(game)) {
            removeAdViews();
            return;
        }
        Ads ads = game.getAds();
        if (CommonUtil.isNull(ads)) {
            removeAdViews();
            return;
        }
        AdsExtra adsExtra = ads.getAdsExtra();
        if (CommonUtil.isNull(adsExtra)) {
            removeAdViews();
            return;
        }
        String adsPlatform = adsExtra.getAdsPlatform();
        CommonUtil.isEmpty(adsPlatform);
        removeAdViews();
    }

    /**
     * 添加广告
     */
    public <T extends Type> void addAdView(T ads, ViewGroup adsView) {
        // Clearing runs before the null checks, so a null ad or view still leaves the container
        // empty.
        resetAdContainer();
        if (CommonUtil.isNull(ads) || CommonUtil.isNull(adsView)) {
            return;
        }
        if (!CommonUtil.isNull(gdtAdContainer)) {
            gdtAdContainer.addView(adsView);
        }
    }

    /**
     * Same as the two-argument overload, but attaches the view with the given params; the same
     * clearing happens first, even on null input.
     */
    public <T extends Type> void addAdView(T ads, ViewGroup adsView, FrameLayout.LayoutParams layoutParams) {
        resetAdContainer();
        if (CommonUtil.isNull(ads) || CommonUtil.isNull(adsView)) {
            return;
        }
        if (!CommonUtil.isNull(gdtAdContainer)) {
            gdtAdContainer.addView(adsView, layoutParams);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored here; the event always goes on to normal
        // dispatch.
        if (touchInterceptor != null) {
            this.touchInterceptor.onInterceptTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public NativeAdContainer getGdtNativeAdContainer() {
        return gdtAdContainer;
    }

    @Override
    protected void initView() {
        // Inflates into this view itself, then finds the inner container in that tree; the other
        // methods rely on this field being set here.
        inflater.inflate(R.layout.layout_adcontainer, this);
        gdtAdContainer = findView(this, R.id.avf_gdt_fl_ads_container);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    /**
     * 重置广告容器,每次添加新广告之前,都需先清理干净广告容器
     */
    public void resetAdContainer() {
        removeAdViews();
    }

    @Override
    public void setTouchInterceptor(TouchListener touchInterceptor) {
        // Passing null stops the per-event notifications in dispatchTouchEvent.
        this.touchInterceptor = touchInterceptor;
    }
}
