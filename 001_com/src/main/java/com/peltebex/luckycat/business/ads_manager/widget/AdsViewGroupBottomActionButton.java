/*
 * Builds an ad card with a media area followed by a title, an info tag, a description line and an
 * action button. Each is styled from an AdsViewConfig, with fixed dp fallbacks when a config value
 * is empty or not positive. createAds stores the data and calls canShow. canShow inflates the
 * big-ad layout and sets texts, colours, sizes and visibility. It then queues LayoutWaiter
 * callbacks that adjust margins and sizes once each child is laid out, each followed by
 * syncParentHeight. Finally, showAd receives the media container for the ad content, and the view
 * is returned; null comes back when the context or data is unusable.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.util.LayoutWaiter;

/**
 * 广告图片(或视频)下方显示标题,信息,描述和底部操作按钮
 */
public class AdsViewGroupBottomActionButton extends AbsAdsViewGroup {
    private FrameLayout mediaContainer;
    private LinearLayout bottomLayout;
    private TextView titleView;
    private TextView infoView;
    private TextView descView;
    private TextView actionButton;
    /**
     * A second switch besides the config: when false, the info tag is hidden whatever
     * isInfoDismiss returns.
     */
    private boolean bottomInfoEnabled = true;

    public AdsViewGroupBottomActionButton(Context context) {
        super(context);
    }

    public AdsViewGroupBottomActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsViewGroupBottomActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsViewGroupBottomActionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 显示按钮的文案
     */
    private void bindButtonText(TextView buttonView, final AdsViewConfig adsViewConfig, AdsExtra adsExtra) {
        // Configured text wins. When it is empty, an open type of "DOWNLOAD" gives 立即下载 and any
        // other type gives 立即查看. With no extra, the button keeps its current text.
        if (CommonUtil.isNull(buttonView)) {
            return;
        }
        String txt = adsViewConfig.getBottomButtonTxt();
        if (CommonUtil.isEmpty(txt)) {
            if (CommonUtil.isNull(adsExtra)) {
                return;
            }
            if (StringUtils2.isEqual(adsExtra.getAdsOpenType(), "DOWNLOAD")) {
                txt = "立即下载";
            } else {
                txt = "立即查看";
            }
        }
        buttonView.setText(txt);
    }

    @Override
    public ViewGroup createAds(Context context, AdsViewConfig adsViewConfig, AdsExtra adsExtra, AdsContainer adsContainerProvider) {
        // canShow reads the inherited adsViewConfig and adsExtra fields, so setupAdsData runs
        // first.
        setupAdsData(adsViewConfig, adsExtra, adsContainerProvider);
        if (canShow(context)) {
            return this;
        }
        return null;
    }

    @Override
    protected boolean canShow(Context context) {
        // Each failed check breaks out to the single "return false"; getting through the block
        // returns true.
        do {
            if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context)) {
                break;
            }
            if (CommonUtil.isNull(adsViewConfig) || CommonUtil.isNull(adsExtra)) {
                break;
            }
            if (CommonUtil.isNull(context) || CommonUtil.isNull(adsViewConfig) || CommonUtil.isNull(adsExtra)) {
                break;
            }
            inflater.inflate(R.layout.layout_ads_big, this);
            mediaContainer = findView(this, R.id.avf_fl_ads_container);
            bottomLayout = findView(this, R.id.avf_ll_bottom);
            titleView = findView(this, R.id.avf_tv_ads_title);
            infoView = findView(this, R.id.avf_tv_info);
            descView = findView(this, R.id.avf_bottom_tv_desc);
            actionButton = findView(this, R.id.avf_bottom_tv_action);

            // The bottom area is made visible here, and each of its children then gets its own
            // visibility below.
            applyVisibility(bottomLayout, VISIBLE);
            String title = getTitle(adsExtra);
            applyText(titleView, title);
            applyTextColor(titleView, adsViewConfig.getTitleColor());
            // The third argument is the fallback size for each view: 15 dp for the title, 11 dp
            // for the description, 16 dp for the button and 12 dp for the info tag.
            applyTextSizeWithFallback(titleView, adsViewConfig.getTitleSize(), DensityUtils.dipToPx(15f));
            // The title is hidden when its text is empty or the config turns it off.
            applyVisibility(titleView, CommonUtil.isEmpty(title) || !adsViewConfig.isShowTitle() ? GONE : VISIBLE);
            applyBoldText(titleView, adsViewConfig.isTitleBold());
            applyGradientAnim(titleView, adsViewConfig, adsExtra, adsContainerProvider);
            //底部信息控制逻辑
            boolean bottomInfoDismiss = adsViewConfig.isInfoDismiss() || !bottomInfoEnabled;
            applyVisibility(infoView, bottomInfoDismiss ? GONE : VISIBLE);
            String desc = getDesc(adsExtra);
            applyText(descView, desc);
            applyTextColor(descView, adsViewConfig.getBottomButtonTitleColor());
            applyTextSizeWithFallback(descView, adsViewConfig.getBottomButtonTitleSize(), DensityUtils.dipToPx(11f));
            // The description is hidden when the config dismisses it or the ad has no description
            // text.
            boolean bottomButtonTitleDismiss = adsViewConfig.isBottomButtonTitleDismiss() || CommonUtil.isEmpty(desc);
            applyVisibility(descView, bottomButtonTitleDismiss ? GONE : VISIBLE);
            applyTextColor(actionButton, adsViewConfig.getBottomButtonTxtColor());
            applyTextSizeWithFallback(actionButton, adsViewConfig.getBottomButtonTxtSize(), DensityUtils.dipToPx(16f));

            bindButtonText(actionButton, adsViewConfig, adsExtra);
            final boolean bottomButtonDismiss = adsViewConfig.isBottomButtonDismiss();
            applyVisibility(actionButton, bottomButtonDismiss ? GONE : VISIBLE);

            LogHelper.e("bottomButtonTitleDismiss>>" + bottomButtonTitleDismiss + "\nbottomButtonDismiss>>" + bottomButtonDismiss);

            // Color.parseColor throws IllegalArgumentException on a malformed colour string. The
            // catch lets canShow continue with the layout's default backgrounds. Because the info
            // and button styling share one try, a bad info colour also skips the button styling.
            try {

                if (!bottomInfoDismiss) {
                    applyTextColor(infoView, adsViewConfig.getInfoColor());
                    applyTextSizeWithFallback(infoView, adsViewConfig.getInfoSize(), DensityUtils.dipToPx(12f));
                    String bottomInfoText = adsViewConfig.getInfoTitle();
                    // 设置默认文案
                    if (CommonUtil.isEmpty(bottomInfoText)) {
                        bottomInfoText = context.getString(R.string.ads_info_title);
                    }
                    if (CommonUtil.isEmpty(bottomInfoText)) {
                        bottomInfoText = "";
                    }
                    applyText(infoView, bottomInfoText);
                    // bottom info border
                    int borderWidth = adsViewConfig.getInfoBorderWidth();
                    // Border defaults are 1 dp wide with a 10 dp radius. The border is applied
                    // only when a border colour is configured.
                    if (borderWidth <= 0) {
                        borderWidth = DensityUtils.dipToPx(1f);
                    }
                    int borderRadius = adsViewConfig.getInfoRadius();
                    if (borderRadius <= 0) {
                        borderRadius = DensityUtils.dipToPx(10f);
                    }
                    String strBorderColor = adsViewConfig.getInfoBorderColor(); // 边框颜色
                    if (!CommonUtil.isEmpty(strBorderColor)) {
                        int borderColor = Color.parseColor(strBorderColor);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(borderRadius);
                        gradientDrawable.setStroke(borderWidth, borderColor); // 设置边框
                        final StateListDrawable bg = new StateListDrawable();
                        // An empty state set matches every state, so the border drawable shows in
                        // all states.
                        bg.addState(new int[0], gradientDrawable);
                        infoView.setBackgroundDrawable(bg);
                    }
                }
                //bottom button栏目逻辑
                if (!CommonUtil.isNull(actionButton) && !bottomButtonDismiss) {
                    // The corner radius defaults to 22 dp. The button background is replaced only
                    // when a background colour is configured.
                    int bottomButtonRadius = adsViewConfig.getBottomButtonRadius();
                    if (bottomButtonRadius <= 0) {
                        bottomButtonRadius = DensityUtils.dipToPx(22f);
                    }
                    String strBottomButtonBackgroundColor = adsViewConfig.getBottomButtonBackgroundColor();
                    if (!CommonUtil.isEmpty(strBottomButtonBackgroundColor)) {
                        int bottomButtonBackgroundColor = Color.parseColor(strBottomButtonBackgroundColor);
                        final GradientDrawable drawableBottomButton = new GradientDrawable();
                        drawableBottomButton.setShape(GradientDrawable.RECTANGLE);
                        drawableBottomButton.setCornerRadius(bottomButtonRadius);
                        drawableBottomButton.setColor(bottomButtonBackgroundColor);
                        actionButton.setBackgroundDrawable(drawableBottomButton);
                    }
                }
            } catch (Exception e) {
                //default style
                e.printStackTrace();
            }

            // 动态调整
            LayoutWaiter.create().whenLaidOut(mediaContainer, new LayoutWaiter.LayoutListener() {
                @Override
                public void onLaidOut(View child) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    if (CommonUtil.isNull(lp)) {
                        return;
                    }
                    LogHelper.e("str>>" + getAdsSummary(adsExtra));
                    // The gap between title and media comes straight from the config, with no
                    // fallback.
                    lp.topMargin = adsViewConfig.getTitlePicSpace();
                    child.setLayoutParams(lp);
                    syncParentHeight();
                }
            });

            final boolean finalBottomInfoDismiss = bottomInfoDismiss;
            LayoutWaiter.create().whenLaidOut(titleView, new LayoutWaiter.LayoutListener() {
                @Override
                public void onLaidOut(View child) {
                    // 设置标题右边距,给底部信息留出位置
                    int adsInfoWidth = adsViewConfig.getInfoWidth();
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // Reserves the configured info width on the title's right only while the tag
                    // is shown. For example, a configured width of 0 gives no margin, even though
                    // the tag itself is later sized to 45 dp.
                    lp.rightMargin = finalBottomInfoDismiss ? 0 : adsInfoWidth;
                    child.setLayoutParams(lp);
                    syncParentHeight();
                }
            });

            // # change desc marginTop
            final boolean finalBottomButtonTitleDismiss = bottomButtonTitleDismiss;
            LayoutWaiter.create().whenLaidOut(descView, new LayoutWaiter.LayoutListener() {
                @Override
                public void onLaidOut(View child) {
                    int adsDescTopMargin = adsViewConfig.getBottomButtonTitleMarginTop();
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // The configured top margin applies only while the description is visible; a
                    // hidden description gets 0.
                    lp.topMargin = finalBottomButtonTitleDismiss ? 0 : adsDescTopMargin;
                    LogHelper.e("tvAdsDesc\nlp.topMargin>>" + lp.topMargin);
                    child.setLayoutParams(lp);
                    syncParentHeight();
                }
            });

            // # change action marginTop
            LayoutWaiter.create().whenLaidOut(actionButton, new LayoutWaiter.LayoutListener() {
                @Override
                public void onLaidOut(View child) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // A dismissed button gets zero margins, but its height is set from the config
                    // in either case.
                    lp.topMargin = bottomButtonDismiss ? 0 : adsViewConfig.getBottomButtonMarginTop();
                    lp.leftMargin = bottomButtonDismiss ? 0 : adsViewConfig.getBottomButtonMarginLeft();
                    lp.rightMargin = bottomButtonDismiss ? 0 : adsViewConfig.getBottomButtonMarginRight();
                    lp.height = adsViewConfig.getBottomButtonHeight();
                    LogHelper.e("tvAdsAction\n" +
                            "lp.topMargin>>" + lp.topMargin + "\n" +
                            "lp.height>>" + lp.height
                    );
                    child.setLayoutParams(lp);
                    syncParentHeight();
                }
            });

            // # bottom info layout change width and height
            LayoutWaiter.create().whenLaidOut(infoView, new LayoutWaiter.LayoutListener() {
                @Override
                public void onLaidOut(View child) {
                    int adsInfoWidth = adsViewConfig.getInfoWidth();
                    int adsInfoHeight = adsViewConfig.getInfoHeight();
                    // Non-positive config sizes fall back to 45 × 19 dp for the info tag.
                    if (adsInfoWidth <= 0) {
                        adsInfoWidth = DensityUtils.dipToPx(45f);
                    }
                    if (adsInfoHeight <= 0) {
                        adsInfoHeight = DensityUtils.dipToPx(19f);
                    }
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.width = adsInfoWidth;
                    lp.height = adsInfoHeight;
                    child.setLayoutParams(lp);
                    LogHelper.e("tvInfo\nadsInfoHeight>>" + adsInfoHeight);
                    syncParentHeight();
                }
            });

            // showAd gets mediaContainer as the place for the ad content and this view as the
            // group; success is reported regardless of what showAd does.
            showAd(context, adsViewConfig, adsExtra, mediaContainer, this, adsContainerProvider);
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
