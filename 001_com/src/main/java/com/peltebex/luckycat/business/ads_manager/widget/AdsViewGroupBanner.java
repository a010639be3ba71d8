/*
 * A plain banner ad group. It reuses the big-ad layout but hides the top and bottom bars, leaving
 * only the ad container region visible. createAds stores the config, extra and container provider
 * through setupAdsData, then lets canShow inflate and check the layout. It returns this view when
 * that succeeds and null otherwise. All work happens in canShow, so the inherited init hooks stay
 * empty.
 */
package com.peltebex.luckycat.business.ads_manager.widget;

import android.content.Context;
import android.util.AttributeSet;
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

public class AdsViewGroupBanner extends AbsAdsViewGroup {
    private FrameLayout adContainer;
    private RelativeLayout topBar;
    private LinearLayout bottomBar;

    public AdsViewGroupBanner(Context context) {
        super(context);
    }

    public AdsViewGroupBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsViewGroupBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsViewGroupBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public ViewGroup createAds(Context context, AdsViewConfig adsViewConfig, AdsExtra adsExtra, AdsContainer adsContainerProvider) {
        // canShow checks the inherited adsViewConfig and adsExtra fields, so the data must be
        // stored before it runs.
        setupAdsData(adsViewConfig, adsExtra, adsContainerProvider);
        if (canShow(context)) {
            return this;
        }
        return null;
    }


    @Override
    protected boolean canShow(Context context) {
        // do/while(false) lets each failed check break to the single "return false"; getting
        // through the block returns true.
        do {
            if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context)) {
                break;
            }
            if (CommonUtil.isNull(adsViewConfig) || CommonUtil.isNull(adsExtra)) {
                break;
            }
            // Inflation happens only after the context and data checks pass, so an invalid context
            // or missing data leaves this view empty.
            inflater.inflate(R.layout.layout_ads_big, this);
            adContainer = findView(this, R.id.avf_fl_ads_container);
            topBar = findView(this, R.id.avf_rl_top);
            bottomBar = findView(this, R.id.avf_ll_bottom);
            // If the layout lacks any of the three ids, the method returns false even though the
            // layout has already been inflated.
            if (CommonUtil.isNull(adContainer) || CommonUtil.isNull(topBar) || CommonUtil.isNull(bottomBar)) {
                break;
            }
            // Both bars are hidden with GONE, so they take no space and only the ad container
            // region is visible.
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
            return true;
        } while (false);
        return false;
    }

    @Override
    protected void initView() {
        //do nothing
    }

    @Override
    protected void initData() {
        //do nothing
    }

    @Override
    protected void initListener() {
        //do nothing
    }

}
