/*
 * Builds the default ad card. createAds stores the config, extra data and container. canShow then
 * inflates the big-ad layout into this group, fills the title and the info button from the config
 * with dp fallbacks, and hands the ad container to showAd. Three layout callbacks each wait until
 * their view is laid out, adjust its margins or size from the config, and call syncParentHeight so
 * the parent follows the new height. The caller gets this group back, or null when the context,
 * config or extra is missing.
 */
package com.peltebex.luckycat.business.ads_manager.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.util.LayoutWaiter;

/**
 * Description:   默认广告
 */
public class AdsViewGroupNormal extends AbsAdsViewGroup {

    private FrameLayout adsContainer;
    private TextView infoView, titleView;

    public AdsViewGroupNormal(Context context) {
        super(context);
    }

    public AdsViewGroupNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsViewGroupNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsViewGroupNormal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * setupAdsData runs before canShow, which reads the adsViewConfig and adsExtra fields and
     * fails when either is null. The result is this group on success, otherwise null.
     */
    @Override public ViewGroup createAds(Context context, AdsViewConfig adsViewConfig, AdsExtra adsExtra,
                                         AdsContainer adsContainer) {
        setupAdsData(adsViewConfig, adsExtra, adsContainer);
        if (canShow(context)) {
            return this;
        }
        return null;
    }

    /**
     * Left empty: all view setup for this card happens in canShow, once the ad data is known.
     */
    @Override protected void initView() {
    }

    @Override protected void initData() {

    }

    @Override protected void initListener() {

    }

    @Override protected boolean canShow(final Context context) {
        // A null or invalid context, or a null config or extra, is rejected before anything is
        // inflated, so a rejected call leaves this group without new children.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context) || CommonUtil.isNull(adsViewConfig)
                || CommonUtil.isNull(adsExtra) || CommonUtil.isNull(context) || CommonUtil.isNull(adsViewConfig)
                || CommonUtil.isNull(adsExtra)) return false;
        // Inflates the shared big-ad layout into this group; the container, title and info views
        // below are looked up inside it.
        layoutInflater.inflate(R.layout.layout_ads_big, this);
        adsContainer = (FrameLayout) findView(this, R.id.avf_fl_ads_container);

        titleView = (TextView) findView(this, R.id.avf_tv_ads_title);
        infoView = (TextView) findView(this, R.id.avf_tv_info);

        String text = getDescOrTitle(adsExtra);

        applyText(titleView, text);
        applyTextColor(titleView, adsViewConfig.getTitleColor());
        applyTextSizeWithFallback(titleView, adsViewConfig.getTitleSize(), DensityUtils.dpToPx(15.0F));
        // The title is shown only when the text from getDescOrTitle is non-empty and the config
        // enables the title; otherwise it is GONE and takes no space.
        applyVisibility(titleView, !CommonUtil.isEmpty(text)
                && adsViewConfig.isShowTitle() ? View.VISIBLE : View.GONE);
        applyTextColor(titleView, adsViewConfig.getTitleColor());
        applyGradientAnim(titleView, adsViewConfig, adsExtra, adsContainerProvider);


        //是否隐藏信息按钮
        boolean dismiss = adsViewConfig.isInfoDismiss();
        // When the config dismisses the info button it is set to GONE, and all of its styling
        // below is skipped.
        applyVisibility(infoView, !dismiss ? View.VISIBLE : View.GONE);
        if (!dismiss) {
            try {
                //i know按钮
                applyTextColor(infoView, adsViewConfig.getInfoColor());
                applyTextSizeWithFallback(infoView, adsViewConfig.getInfoSize(), DensityUtils.dpToPx(12.0F));
                // The label comes from the config, or from the ads_info_title string resource when
                // the config gives none.
                String iKnow = adsViewConfig.getInfoTitle();
                if (CommonUtil.isEmpty(iKnow)) {
                    iKnow = context.getString(R.string.ads_info_title);
                }
                applyText(infoView, CommonUtil.isEmpty(iKnow) ? "" : iKnow);

                // A width or radius of zero or less is replaced with 1dp and 10dp, so a config of
                // 0 still draws a visible rounded outline.
                int borderWidth = adsViewConfig.getInfoBorderWidth();
                if (borderWidth <= 0) borderWidth = DensityUtils.dpToPx(1.0F);
                int borderRadius = adsViewConfig.getInfoRadius();
                if (borderRadius <= 0) borderRadius = DensityUtils.dpToPx(10.0F);

                String borderColor = adsViewConfig.getInfoBorderColor();
                // A border is built only when a color string is configured. Color.parseColor
                // throws on a malformed string; the catch below logs it, and the button then has
                // no border.
                if (!CommonUtil.isEmpty(borderColor)) {
                    int color = Color.parseColor(borderColor);
                    GradientDrawable normalGd = new GradientDrawable();
                    normalGd.setCornerRadius(borderRadius);
                    normalGd.setStroke(borderWidth, color);

                    StateListDrawable sd = new StateListDrawable();
                    // An empty state set matches every view state, so the same outlined shape is
                    // shown whether or not the button is pressed.
                    sd.addState(new int[0], normalGd);
                    infoView.setBackgroundDrawable(sd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Once the ad container has a layout, its top margin is set to the configured gap between
        // the title and the picture.
        LayoutWaiter.create().whenLaidOut(adsContainer, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
                if (CommonUtil.isNull(mlp)) return;
                String str = "str>>" + getAdsSummary(adsExtra);
                LogHelper.e(str);
                mlp.topMargin = adsViewConfig.getTitlePicSpace();
                view.setLayoutParams(mlp);
                syncParentHeight();
            }
        });

        LayoutWaiter.create().whenLaidOut(titleView, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                // The title's right margin reserves the configured info width, so the title text
                // stops before the info button; when the button is dismissed the margin is 0.
                int iKnowWidth = adsViewConfig.getInfoWidth();

                MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
                //i know按钮是否显示，影响标题的右边距
                mlp.rightMargin = dismiss ? 0 : iKnowWidth;
                view.setLayoutParams(mlp);
                syncParentHeight();
            }
        });

        LayoutWaiter.create().whenLaidOut(infoView, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                // Sizes the info button from the config, using 45dp by 19dp for any dimension of
                // zero or less. For example, a config of 0 x 24 gives 45dp x 24.
                int infoWidth = adsViewConfig.getInfoWidth();
                int infoHeight = adsViewConfig.getInfoHeight();
                if (infoWidth <= 0) infoWidth = DensityUtils.dpToPx(45.0F);
                if (infoHeight <= 0) infoHeight = DensityUtils.dpToPx(19.0F);

                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = infoWidth;
                params.height = infoHeight;
                view.setLayoutParams(params);
                syncParentHeight();
            }
        });


        // The ad itself is rendered into the container; canShow returns true whenever the input
        // checks passed.
        showAd(getContext(), adsViewConfig, adsExtra, adsContainer, this, adsContainerProvider);
        return true;
    }
}
