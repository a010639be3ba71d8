/*
 * Builds a picture-only ad. It inflates the same big-ad layout as the default card, hides the top
 * and bottom sections, and passes just the ad container to showAd. createAds returns this group
 * after a successful canShow, otherwise null.
 */
package com.peltebex.luckycat.business.ads_manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.common.bean.AdsExtra;

/**
 * Description:   大图广告位
 */
public class AdsViewGroupPicOnly extends AbsAdsViewGroup {

    private FrameLayout adsContainer;
    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;

    public AdsViewGroupPicOnly(Context context) {
        super(context);
    }

    public AdsViewGroupPicOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsViewGroupPicOnly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsViewGroupPicOnly(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * setupAdsData runs first because canShow reads the config and extra fields. Null means
     * nothing was built and there is nothing to attach.
     */
    @Override public ViewGroup createAds(Context context, AdsViewConfig adsViewConfig, AdsExtra adsExtra,
                                         AdsContainer adsContainer) {
        setupAdsData(adsViewConfig, adsExtra, adsContainer);
        if (canShow(context)) {
            return this;
        }
        return null;
    }

    @Override protected boolean canShow(final Context context) {
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context) ||
                CommonUtil.isNull(adsViewConfig) || CommonUtil.isNull(adsExtra)) {
            return false;
        }
        layoutInflater.inflate(R.layout.layout_ads_big, this);

        adsContainer = (FrameLayout) findView(this, R.id.avf_fl_ads_container);
        topLayout = (RelativeLayout) findView(this, R.id.avf_rl_top);
        bottomLayout = (LinearLayout) findView(this, R.id.avf_ll_bottom);
        // All three views must exist in the inflated layout; if any is missing, canShow returns
        // false before any visibility is changed.
        if (CommonUtil.isNull(adsContainer) || CommonUtil.isNull(topLayout) || CommonUtil.isNull(bottomLayout)) {
            return false;
        }
        // Hiding the top and bottom sections with GONE leaves the ad container as the only visible
        // content, with no space kept for a title or info row.
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        showAd(getContext(), adsViewConfig, adsExtra, adsContainer, this, adsContainerProvider);
        return true;
    }

    /**
     * Empty: the layout is built in canShow, once ad data is set.
     */
    @Override protected void initView() {
    }

    @Override protected void initData() {

    }

    @Override protected void initListener() {

    }

}
