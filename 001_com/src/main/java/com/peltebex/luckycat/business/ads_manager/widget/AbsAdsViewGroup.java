/*
 * Builds an ad view inside a frame-layout wrapper. It inflates an image card, can wrap the card in
 * an animated border frame, sizes it to the screen width, and pushes the resulting height to an
 * outer container. showAd is the entry point: it reads the animation style from AdsViewConfig,
 * downgrades the circle and glint styles to MARQUEE_BORDER when AdsConfigUpdater's style flag is
 * off, and dispatches to one add* builder; any builder that returns false falls back to
 * addPlainAd. Every builder goes through inflateAdView, which loads the picture and, once the
 * image view is laid out, resizes it and calls syncParentHeight. The strokeWidth field is shared
 * state: border layout callbacks write it, setupAdsData resets it, and adjustLastChildMargin reads
 * it.
 */
package com.peltebex.luckycat.business.ads_manager.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ScreenUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.RoundAngleFrameLayout;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.config.anim.FadeInAnimation;
import com.peltebex.luckycat.business.ads_manager.config.anim.WobbleAnimation;
import com.peltebex.luckycat.business.ads_manager.config.anim.ZoomInAnimation;
import com.peltebex.luckycat.business.ads_manager.config.callback.ResultCallback;
import com.peltebex.luckycat.business.manager.AdsConfigUpdater;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Pic;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.LayoutWaiter;
import com.peltebex.luckycat.common.widget.ads_anim.mbfl.GlintDoubleLineFrameLayout;
import com.peltebex.luckycat.common.widget.ads_anim.mbfl.MarqueeBorderFrameLayout;
import com.peltebex.luckycat.common.widget.ads_anim.mbfl.MarqueeCircleDoubleLineFrameLayout;
import com.peltebex.luckycat.common.widget.ads_anim.mbfl.MarqueeCircleLineFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description：广告容器(子类实现各自的广告逻辑)
 */
public abstract class AbsAdsViewGroup extends FrameLayoutWrapper<LoadHintViewBase> {

    /**
     * Ad data stored by setupAdsData for subclasses; the builders in this class take their own
     * AdsExtra argument instead of reading this field.
     */
    protected AdsExtra adsExtra;
    protected AdsViewConfig adsViewConfig;
    /**
     * Read by syncParentHeight, whose callback copies this view's measured height onto the
     * container this provider returns.
     */
    protected AdsContainer adsContainerProvider;
    /**
     * Inset in whole pixels of the image card inside its border frame. The marquee border callback
     * writes half the configured stroke, and the circle and glint callbacks write the full stroke.
     * setupAdsData resets it to 0, and adjustLastChildMargin adds it to the last child's bottom
     * and right margins.
     */
    protected int strokeWidth;

    public AbsAdsViewGroup(Context context) {
        super(context);
    }

    public AbsAdsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsAdsViewGroup(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsAdsViewGroup(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 广告平台角标资源，-1 表示不显示角标
     */
    private int getPlatformLabelRes(String platform) {
        // Empty platforms and GDT fall through to -1, meaning no label. DSP and UNION share the
        // generic ads_label, BYTE_DANCE gets the csj label, and any other string also yields -1.
        if (!CommonUtil.isEmpty(platform) && !StringUtils2.equals("GDT", platform)) {
            if (StringUtils2.equals(platform, "DSP")) {
                return R.drawable.ads_label;
            }
            if (StringUtils2.equals(platform, "UNION")) {
                return R.drawable.ads_label;
            }
            if (StringUtils2.equals(platform, "BYTE_DANCE")) {
                return R.drawable.ads_logo_label_csj;
            }
        }
        return -1;
    }

    private ViewGroup createAdView(Context context, AdsViewConfig adsViewConfig, float strokeWidth,
                                   AdsExtra adsExtra, ResultCallback<Drawable, ViewGroup> callback,
                                   AdsContainer adsContainer) {
        // Used only by addPlainAd. It passes roundAllCorners=true so the placeholder has all four
        // corners rounded, unlike the animated builders, which pass false.
        return inflateAdView(context, adsViewConfig, strokeWidth, adsExtra, true, callback, adsContainer);
    }

    /**
     * 创建广告图片视图
     */
    private ViewGroup inflateAdView(final Context context, final AdsViewConfig adsViewConfig, final float strokeWidth,
                                    AdsExtra adsExtra, boolean roundAllCorners,
                                    ResultCallback<Drawable, ViewGroup> callback,
                                    final AdsContainer adsContainer) {
        // A null result tells every caller to report failure; showAd then falls back to the plain
        // ad.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(adsViewConfig) || CommonUtil.isNull(adsExtra)) {
            return null;
        }
        // Records the border stroke into the ad's own animation config, if it has one, before the
        // card is built.
        applyStrokeWidth(adsExtra, strokeWidth);
        // Negative configured radii are clamped to 0 before they are handed to the rounded root
        // layout.
        int topLeftRadius = Math.max(0, adsViewConfig.getPicTopLeftRadius());
        int topRightRadius = Math.max(0, adsViewConfig.getPicTopRightRadius());
        int bottomRightRadius = Math.max(0, adsViewConfig.getPicBottomRightRadius());
        int bottomLeftRadius = Math.max(0, adsViewConfig.getPicBottomLeftRadius());
        Pic image = AdsExtra.getImage(adsExtra);
        String picUrl;
        float ratio;
        if (image != null) {
            picUrl = image.getPicUrl();
            int width = image.getWidth();
            int height = image.getHeight();
            // The ratio is height over width. For example, a 1080x540 picture gives 0.5. A zero or
            // negative dimension leaves the ratio at 0, which triggers the configured fallback
            // below.
            if (width > 0 && height > 0) {
                ratio = (float) height / width;
            } else {
                ratio = 0.0F;
            }
        } else {
            picUrl = "";
            ratio = 0.0F;
        }
        // Inflated with no parent, so the card has no layout params of its own until a caller adds
        // it to a container.
        ViewGroup adView = (ViewGroup) View.inflate(context, R.layout.layout_ads_big_normal, null);
        if (adView instanceof RoundAngleFrameLayout) {
            ((RoundAngleFrameLayout) adView).setRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
        final ImageView ivAds = (ImageView) adView.findViewById(R.id.avf_riv_ads);
        ImageView ivAdsTag = (ImageView) adView.findViewById(R.id.avf_riv_ads_tag);
        // Mediation ads pick their label by advType: 2 is the csj label, 3 is the gdt label, 1
        // loads the ad's own logo string with ads_label as the resource, and any other value uses
        // ads_label with an empty URL.
        if (adsExtra.isMediationAd()) {
            ivAdsTag.setVisibility(View.VISIBLE);
            int advType = adsExtra.getAdvType();
            if (2 == advType) {
                ImageLoader.load(context, ivAdsTag, "", R.drawable.ads_logo_label_csj);
            } else if (3 == advType) {
                ImageLoader.load(context, ivAdsTag, "", R.drawable.ads_logo_label_gdt);
            } else if (1 == advType) {
                ImageLoader.load(context, ivAdsTag, "" + adsExtra.getAdsLogo(), R.drawable.ads_label);
            } else {
                ImageLoader.load(context, ivAdsTag, "", R.drawable.ads_label);
            }
        } else {
            // Non-mediation ads take their label from the platform name. The tag view is hidden
            // when getPlatformLabelRes returns -1. Only DSP passes the ad's logo URL; the other
            // labelled platforms pass an empty URL together with the resource.
            int labelRes = getPlatformLabelRes(adsExtra.getAdsPlatform());
            boolean hasLabel = !CommonUtil.isInvalidResId(labelRes);
            ivAdsTag.setVisibility(hasLabel ? View.VISIBLE : View.GONE);
            if (hasLabel) {
                ImageLoader.load(context, ivAdsTag,
                        StringUtils2.equals("DSP", adsExtra.getAdsPlatform())
                                ? adsExtra.getAdsLogo() : "", labelRes);
            }
        }
        //图片没有宽高比时使用配置的宽高比
        if (!(ratio > 0.0F)) {
            ratio = adsViewConfig.getPicWHRatio();
        }
        // When neither the picture nor the config supplies a positive ratio, no resize is
        // scheduled and the image keeps its inflated size.
        if (ratio > 0.0F) {
            final float picRatio = ratio;
            LayoutWaiter.create().whenLaidOut(ivAds, new LayoutWaiter.LayoutListener() {
                @Override
                public void onLaidOut(View view) {
                    // The width is recomputed from the screen rather than the parent: screen width
                    // minus the left and right margins minus two strokes. For example, 1080 - 30 -
                    // 30 - 2*6 = 1008. At ratio 0.5 that gives a height of 504, and a showHeight
                    // of 400 caps it at 400. If the screen size is unavailable, the existing
                    // lp.width is used.
                    int maxHeight = adsViewConfig.getShowHeight();
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    int width = lp.width;
                    int marginLeft = adsViewConfig.getMarginLeft();
                    int marginRight = adsViewConfig.getMarginRight();
                    Point screenSize = ScreenUtils.getScreenSize((Context) context);
                    if (!CommonUtil.isNull(screenSize)) {
                        width = screenSize.x - marginLeft - marginRight - (int) (strokeWidth * 2.0F);
                    }
                    int height = (int) (width * picRatio);
                    int finalHeight = maxHeight > 0 ? Math.min(height, maxHeight) : height;
                    lp.width = width;
                    lp.height = finalHeight;
                    view.setLayoutParams(lp);
                    // Runs after the image's new size is set so the outer container is resized to
                    // this view's resulting measured height.
                    AbsAdsViewGroup.this.syncParentHeight();
                    if (!CommonUtil.isNull(adsContainer)) {
                        // Hands the resized image view to the AdsContainer as its content view,
                        // when one was given.
                        adsContainer.setContentView(ivAds);
                    }
                }
            });
        }
        LogHelper.e("picUrl>>" + picUrl);
        // With no callback the picture loads with the all-corner placeholder and no listener, so
        // no entry animation can be triggered.
        if (CommonUtil.isNull(callback)) {
            ImageLoader.load(context, ivAds, picUrl, R.drawable.ic_placeholder_conner_4);
            return adView;
        }
        // With a callback, roundAllCorners chooses between the all-corner and top-corner
        // placeholders, and the listener forwards the load result to the caller's callback.
        ImageLoader.loadWithListener(context, ivAds, picUrl,
                roundAllCorners ? R.drawable.ic_placeholder_conner_4 : R.drawable.ic_placeholder_t_conner_4,
                createRequestListener(callback, adView));
        return adView;
    }

    private RequestListener<Drawable> createRequestListener(final ResultCallback<Drawable, ViewGroup> callback,
                                                            final ViewGroup adView) {
        // Both methods return false, which in Glide means the target is still updated with the
        // drawable or the error as usual; the callback is only notified.
        return new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                LogHelper.e("RequestListener--onResourceReady");
                if (!CommonUtil.isNull(callback)) {
                    callback.onSuccess(resource, adView);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                LogHelper.e("RequestListener--onLoadFailed>>" + e);
                if (!CommonUtil.isNull(callback)) {
                    callback.onError(e);
                }
                return false;
            }
        };
    }

    /**
     * Concatenates title, description and source platform into one tab-separated line; the title
     * and description parts are never null because those helpers return "" instead.
     */
    public static String getAdsSummary(AdsExtra adsExtra) {
        return "title>>" + getTitle(adsExtra) + "\tdesc>>" + getDesc(adsExtra)
                + "\tplatform>>" + AdsExtra.getAdsSourcePlatform(adsExtra);
    }

    /**
     * Does nothing unless both arguments are present and the config enables title fade-in; the
     * fade-in uses the GRADIENT_IN entry found in the config.
     */
    public static void applyGradientAnim(View view, AdsViewConfig adsViewConfig, AdsExtra adsExtra,
                                           AdsContainer adsContainer) {
        if (!CommonUtil.isNull(view) && !CommonUtil.isNull(adsViewConfig)) {
            if (!adsViewConfig.isTitleGradientIn()) {
                return;
            }
            new FadeInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "GRADIENT_IN")).start(view);
        }
    }

    /**
     * Silently skips ads without extra data or without an animation config.
     */
    private void applyStrokeWidth(AdsExtra adsExtra, float strokeWidth) {
        if (CommonUtil.isNull(adsExtra)) {
            return;
        }
        AdsAnimConfig adsAnimConfig = adsExtra.getAdsAnimConfig();
        if (CommonUtil.isNull(adsAnimConfig)) {
            return;
        }
        adsAnimConfig.setStrokeWidth(strokeWidth);
    }

    /**
     * 跑马灯边框广告
     */
    private boolean addMarqueeBorderAd(final Context context, final AdsViewConfig adsViewConfig,
                                       final ViewGroup adContainer, AdsExtra adsExtra,
                                       final ViewGroup adRoot, final AdsContainer adsContainer) {
        // The builder only proceeds when the configured style is MARQUEE_BORDER. A false return
        // makes showAd add a plain ad instead.
        if (isOtherAnimStyle(context, adsViewConfig, adsExtra, adContainer, "MARQUEE_BORDER")) {
            return false;
        }
        final AdsAnimConfig adsAnimConfig = AdsViewConfig.findAnimConfig(adsViewConfig, "MARQUEE_BORDER");
        if (CommonUtil.isNull(adsAnimConfig)) {
            return false;
        }
        //描边宽度,如果不设置宽度无效
        final float strokeWidth = adsAnimConfig.getStrokeWidth();
        // A border with no positive stroke is treated as unusable, so the caller falls back to a
        // plain ad.
        if (strokeWidth <= 0) {
            return false;
        }
        float radius = Math.max(0, adsViewConfig.getPicRadius());
        //圆角半径为单独设置，如果不设置则使用图片圆角半径
        float aRadius = adsAnimConfig.getStrokeRadius();
        // A stroke radius of zero or less inherits the picture radius. For example, strokeRadius 0
        // with picRadius 8 gives 8.
        aRadius = aRadius <= 0 ? radius : aRadius;
        float marqueeSpeed = adsAnimConfig.getSpeed();
        // When the picture finishes loading, the whole ad container fades in using the GRADIENT_IN
        // animation entry.
        final ViewGroup layout = inflateAdView(context, adsViewConfig, strokeWidth, adsExtra, false, new ResultCallback<Drawable, ViewGroup>() {

            @Override
            public void onSuccess(Drawable result, ViewGroup data) {
                FadeInAnimation fadeInAnimation = new FadeInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "GRADIENT_IN"));
                fadeInAnimation.start(adContainer);
            }

            @Override
            public void onError(Exception e) {

            }
        }, adsContainer);
        if (CommonUtil.isNull(layout)) {
            return false;
        }
        // Unlike the circle and glint frames, this border starts animating immediately instead of
        // waiting for its own layout.
        final MarqueeBorderFrameLayout flayout = new MarqueeBorderFrameLayout(context);
        flayout.setRadius(aRadius);
        flayout.setMarqueeSpeed(marqueeSpeed);
        flayout.setStrokeWidth(strokeWidth);
        flayout.start();
        LayoutWaiter.create().whenLaidOut(layout, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                LogHelper.e("mbStrokeWidth>>" + strokeWidth);
                //边框只占描边宽度的一半
                int mbStrokeWidth = (int) (strokeWidth / 2.0F);
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (CommonUtil.isNull(mp)) {
                    return;
                }
                // Integer division truncates: a stroke of 7 gives a 3-pixel inset. The same value
                // is stored so adjustLastChildMargin can offset overlays by it.
                AbsAdsViewGroup.this.strokeWidth = mbStrokeWidth;
                mp.setMargins(mbStrokeWidth, mbStrokeWidth, mbStrokeWidth, mbStrokeWidth);
                view.setLayoutParams(mp);
            }
        });
        // The card is wrapped by the border frame, and only the frame is added to the container.
        flayout.addView(layout);
        adContainer.addView(flayout);
        return true;
    }

    /**
     * 当前配置的动画样式是否与指定样式不同
     */
    private boolean isOtherAnimStyle(Context context, AdsViewConfig adsViewConfig, AdsExtra adsExtra,
                                     ViewGroup adContainer, String animStyle) {
        // Returns true, meaning skip, only when context, container, config and extra are all
        // present, the context is valid, and the configured style is empty or differs from
        // animStyle. If any input is missing or the config has no animation config, it returns
        // false, so the caller proceeds and relies on its later null checks. For example, a
        // configured ZOOM_IN asked about MARQUEE_BORDER gives true.
        boolean isOther = false;
        if (!CommonUtil.isNull(context) && !ContextUtils.isInvalid(context)
                && !CommonUtil.isNull(adContainer) && !CommonUtil.isNull(adsViewConfig)
                && !CommonUtil.isNull(adsExtra)) {
            AdsAnimConfig adsAnimConfig = adsViewConfig.getAdsAnimConfig();
            if (CommonUtil.isNull(adsAnimConfig)) {
                return false;
            }
            String style = adsAnimConfig.getAdsAnimStyle();
            if (CommonUtil.isEmpty(style) || CommonUtil.isEmpty(style)
                    || !StringUtils2.equals(style, animStyle)) {
                isOther = true;
            }
        }
        return isOther;
    }

    /**
     * Prefers the description, then the title, and returns "" rather than null when both are
     * empty.
     */
    public static String getDescOrTitle(AdsExtra adsExtra) {
        if (CommonUtil.isNull(adsExtra)) {
            return "";
        }
        String desc = adsExtra.getDesc();
        if (!CommonUtil.isEmpty(desc)) {
            return desc;
        }
        String title = adsExtra.getTitle();
        if (!CommonUtil.isEmpty(title)) {
            return title;
        }
        return "";
    }

    /**
     * 普通广告
     */
    private void addPlainAd(Context context, AdsViewConfig adsViewConfig,
                            AdsExtra adsExtra, ViewGroup adContainer, ViewGroup adRoot,
                            AdsContainer adsContainer) {
        // Does not check the container or adRoot. When context, config or extra is null, nothing
        // is added at all, even though showAd routes those cases here.
        if (CommonUtil.isNull(context)
                || CommonUtil.isNull(adsViewConfig)
                || CommonUtil.isNull(adsExtra)) {
            return;
        }
        // The stroke is 0 and there is no callback, so the card gets no border inset and no entry
        // animation.
        ViewGroup layout = createAdView(context, adsViewConfig, 0, adsExtra, null, adsContainer);
        if (!CommonUtil.isNull(layout)) {
            adContainer.addView(layout);
        }
    }

    /**
     * 上下摇摆广告
     */
    private boolean addSwingVerticalAd(final Context context, final AdsViewConfig adsViewConfig,
                                       final ViewGroup adContainer, AdsExtra adsExtra,
                                       final ViewGroup adRoot, final AdsContainer adsContainer) {
        // No border is used, so the stroke is 0. When the picture loads, the whole container
        // wobbles using the SWING_VERTICAL animation entry.
        if (isOtherAnimStyle(context, adsViewConfig, adsExtra, adContainer, "SWING_VERTICAL")) {
            return false;
        }
        final ViewGroup layout = inflateAdView(context, adsViewConfig, 0.0F, adsExtra, false, new ResultCallback<Drawable, ViewGroup>() {

            @Override
            public void onSuccess(Drawable result, ViewGroup data) {
                WobbleAnimation wobbleAnimation = new WobbleAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "SWING_VERTICAL"));
                wobbleAnimation.start(adContainer);
            }

            @Override
            public void onError(Exception e) {

            }
        }, adsContainer);
        if (CommonUtil.isNull(layout)) {
            return false;
        }
        adContainer.addView(layout);
        return true;
    }

    /**
     * Never returns null: a missing ad or an empty title both yield "".
     */
    public static String getTitle(AdsExtra adsExtra) {
        if (CommonUtil.isNull(adsExtra)) {
            return "";
        }
        String title = adsExtra.getTitle();
        if (!CommonUtil.isEmpty(title)) {
            return title;
        }
        return "";
    }

    /**
     * 放大广告
     */
    private boolean addZoomInAd(final Context context, final AdsViewConfig adsViewConfig,
                                final ViewGroup adContainer, AdsExtra adsExtra,
                                final ViewGroup adRoot, final AdsContainer adsContainer) {
        // Same pattern as the swing builder, but the container is scaled in with the ZOOM_IN entry
        // once the picture loads.
        if (isOtherAnimStyle(context, adsViewConfig, adsExtra, adContainer, "ZOOM_IN")) {
            return false;
        }
        final ViewGroup layout = inflateAdView(context, adsViewConfig, 0.0F, adsExtra, false, new ResultCallback<Drawable, ViewGroup>() {

            @Override
            public void onSuccess(Drawable result, ViewGroup data) {
                ZoomInAnimation zoomInAnimation = new ZoomInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "ZOOM_IN"));
                zoomInAnimation.start(adContainer);
            }

            @Override
            public void onError(Exception e) {

            }
        }, adsContainer);
        if (CommonUtil.isNull(layout)) {
            return false;
        }
        adContainer.addView(layout);
        return true;
    }

    /**
     * Never returns null: a missing ad or an empty description both yield "".
     */
    public static String getDesc(AdsExtra adsExtra) {
        if (CommonUtil.isNull(adsExtra)) {
            return "";
        }
        String desc = adsExtra.getDesc();
        if (!CommonUtil.isEmpty(desc)) {
            return desc;
        }
        return "";
    }

    /**
     * 渐显广告
     */
    private boolean addGradientInAd(final Context context, final AdsViewConfig adsViewConfig,
                                    final ViewGroup adContainer, AdsExtra adsExtra,
                                    final ViewGroup adRoot, final AdsContainer adsContainer) {
        // This is the only builder that also requires adRoot to be non-null; adRoot is not
        // otherwise used here.
        if (isOtherAnimStyle(context, adsViewConfig, adsExtra, adContainer, "GRADIENT_IN")
                || CommonUtil.isNull(adRoot)) {
            return false;
        }
        final ViewGroup layout = inflateAdView(context, adsViewConfig, 0.0F, adsExtra, false, new ResultCallback<Drawable, ViewGroup>() {

            @Override
            public void onSuccess(Drawable result, ViewGroup data) {
                FadeInAnimation fadeInAnimation = new FadeInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "GRADIENT_IN"));
                fadeInAnimation.start(adContainer);
            }

            @Override
            public void onError(Exception e) {

            }
        }, adsContainer);
        if (CommonUtil.isNull(layout)) {
            return false;
        }
        adContainer.addView(layout);
        return true;
    }

    /**
     * 动态圆形双层边框广告
     */
    private boolean addMarqueeCircleDoubleLineAd(final Context context, final AdsViewConfig adsViewConfig,
                                                 final ViewGroup adContainer, AdsExtra adsExtra,
                                                 final ViewGroup adRoot, final AdsContainer adsContainer) {
        // This style is reached only when the style flag is enabled, since showAd otherwise
        // rewrites it to MARQUEE_BORDER.
        if (isOtherAnimStyle(context, adsViewConfig, adsExtra, adContainer, "MARQUEE_CIRCLE_DOUBLE_LINE")) {
            return false;
        }
        final AdsAnimConfig adsAnimConfig = AdsViewConfig.findAnimConfig(adsViewConfig, "MARQUEE_CIRCLE_DOUBLE_LINE");
        if (CommonUtil.isNull(adsAnimConfig)) {
            return false;
        }
        //描边宽度,如果不设置宽度无效
        final float strokeWidth = adsAnimConfig.getStrokeWidth();
        if (strokeWidth <= 0) {
            return false;
        }
        float radius = Math.max(0, adsViewConfig.getPicRadius());
        //圆角半径为单独设置，如果不设置则使用图片圆角半径
        float aRadius = Math.max(0, adsAnimConfig.getStrokeRadius());
        int duration = adsAnimConfig.getAnimDuring();
        // A missing or non-positive duration defaults to 300.
        duration = duration <= 0 ? 300 : duration;
        final ViewGroup layout = inflateAdView(context, adsViewConfig, strokeWidth, adsExtra, false, new ResultCallback<Drawable, ViewGroup>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(Drawable result, ViewGroup data) {
                FadeInAnimation fadeInAnimation = new FadeInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "GRADIENT_IN"));
                fadeInAnimation.start(adContainer);
            }
        }, adsContainer);
        if (CommonUtil.isNull(layout)) {
            return false;
        }
        // The picture-radius fallback is applied only after the card was built successfully.
        aRadius = aRadius <= 0 ? radius : aRadius;
        final MarqueeCircleDoubleLineFrameLayout flayout = new MarqueeCircleDoubleLineFrameLayout(context);
        flayout.setStrokeWidth(strokeWidth);
        flayout.setDuration(duration);
        flayout.setRadius(aRadius);
        flayout.setInnerRadius(adsAnimConfig.getInnerStrokeRadius());
        // Each parsed colour is applied only when the parse result is valid, so unparsable config
        // strings leave the frame's own default in place.
        int rid = CommonUtils.parseColor(adsAnimConfig.getStrokeColor());
        if (!CommonUtils.isInvalidId(rid)) {
            flayout.setStrokeColor(rid);
        }
        //跑马灯线条颜色
        int lineColor = CommonUtils.parseColor(adsAnimConfig.getLineColor());
        if (!CommonUtils.isInvalidId(lineColor)) {
            flayout.setLineColor(lineColor);
        }
        float lineWidth = adsAnimConfig.getLineWidth();
        flayout.setLineWidth(lineWidth);
        float itemSpace = adsAnimConfig.getItemSpace();
        flayout.setItemSpace(itemSpace);
        //小球半径
        float ballRadius = adsAnimConfig.getBallRadius();
        flayout.setBallRadius(ballRadius);
        //小球阴影半径
        float shadowBallRadius = adsAnimConfig.getShadowBallRadius();
        flayout.setShadowBallRadius(shadowBallRadius);
        //小球阴影颜色
        int shadowBallColor = CommonUtils.parseColor(adsAnimConfig.getShadowBallColor());
        if (!CommonUtils.isInvalidId(shadowBallColor)) {
            flayout.setShadowBallColor(shadowBallColor);
        }
        //设置渐变颜色
        ArrayList<String> colorList = adsAnimConfig.getColorList();
        // The gradient colour strings are converted as a list and passed to the frame as-is.
        List<Integer> integers = CommonUtils.parseColors(colorList);
        flayout.setColors(integers);
        LayoutWaiter.create().whenLaidOut(layout, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                LogHelper.e("mcdlflStrokeWidth>>" + strokeWidth);
                // Unlike the marquee border, the inset is the full stroke, truncated to an int;
                // for example, 6.8 gives 6.
                int mcdlflStrokeWidth = (int) strokeWidth;
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (CommonUtil.isNull(mp)) {
                    return;
                }
                AbsAdsViewGroup.this.strokeWidth = mcdlflStrokeWidth;
                mp.setMargins(mcdlflStrokeWidth, mcdlflStrokeWidth, mcdlflStrokeWidth, mcdlflStrokeWidth);
                view.setLayoutParams(mp);
            }
        });

        // The border animation starts only after the frame itself has been laid out, presumably so
        // it has a size to draw along.
        LayoutWaiter.create().whenLaidOut(flayout, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                if (CommonUtil.isNull(view)) {
                    return;
                }
                if (view instanceof MarqueeCircleDoubleLineFrameLayout) {
                    ((MarqueeCircleDoubleLineFrameLayout) view).start();
                }
            }
        });

        flayout.addView(layout);
        adContainer.addView(flayout);
        return true;
    }


    /**
     * 动态圆形边框广告
     */
    private boolean addMarqueeCircleLineAd(final Context context, final AdsViewConfig adsViewConfig,
                                           final ViewGroup adContainer, AdsExtra adsExtra,
                                           final ViewGroup adRoot, final AdsContainer adsContainer) {
        // This builder mirrors the double-line builder without the inner radius and ball shadow
        // settings; it is likewise reached only when the style flag is on.
        if (isOtherAnimStyle(context, adsViewConfig, adsExtra, adContainer, "MARQUEE_CIRCLE_LINE")) {
            return false;
        }
        final AdsAnimConfig adsAnimConfig = AdsViewConfig.findAnimConfig(adsViewConfig, "MARQUEE_CIRCLE_LINE");
        if (CommonUtil.isNull(adsAnimConfig)) {
            return false;
        }
        //描边宽度,如果不设置宽度无效
        final float strokeWidth = adsAnimConfig.getStrokeWidth();
        if (strokeWidth <= 0) {
            return false;
        }
        float radius = Math.max(0, adsViewConfig.getPicRadius());
        //圆角半径为单独设置，如果不设置则使用图片圆角半径
        float aRadius = Math.max(0, adsAnimConfig.getStrokeRadius());
        int duration = adsAnimConfig.getAnimDuring();
        // A missing or non-positive duration defaults to 300.
        duration = duration <= 0 ? 300 : duration;
        final ViewGroup layout = inflateAdView(context, adsViewConfig, strokeWidth, adsExtra, false, new ResultCallback<Drawable, ViewGroup>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(Drawable result, ViewGroup data) {
                FadeInAnimation fadeInAnimation = new FadeInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "GRADIENT_IN"));
                fadeInAnimation.start(adContainer);
            }
        }, adsContainer);
        if (CommonUtil.isNull(layout)) {
            return false;
        }
        aRadius = aRadius <= 0 ? radius : aRadius;
        final MarqueeCircleLineFrameLayout flayout = new MarqueeCircleLineFrameLayout(context);
        flayout.setStrokeWidth(strokeWidth);
        flayout.setDuration(duration);
        flayout.setRadius(aRadius);
        int rid = CommonUtils.parseColor(adsAnimConfig.getStrokeColor());
        if (!CommonUtils.isInvalidId(rid)) {
            flayout.setStrokeColor(rid);
        }
        //跑马灯线条颜色
        int lineColor = CommonUtils.parseColor(adsAnimConfig.getLineColor());
        if (!CommonUtils.isInvalidId(lineColor)) {
            flayout.setLineColor(lineColor);
        }
        float lineWidth = adsAnimConfig.getLineWidth();
        flayout.setLineWidth(lineWidth);
        float itemSpace = adsAnimConfig.getItemSpace();
        flayout.setItemSpace(itemSpace);
        float ballRadius = adsAnimConfig.getBallRadius();
        flayout.setBallRadius(ballRadius);
        //设置渐变颜色
        ArrayList<String> colorList = adsAnimConfig.getColorList();
        List<Integer> integers = CommonUtils.parseColors(colorList);
        flayout.setColors(integers);
        LayoutWaiter.create().whenLaidOut(layout, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                LogHelper.e("mclflStrokeWidth>>" + strokeWidth);
                // The card is inset by the full stroke width, and the same value is stored for
                // adjustLastChildMargin.
                int mclflStrokeWidth = (int) strokeWidth;
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (CommonUtil.isNull(mp)) {
                    return;
                }
                AbsAdsViewGroup.this.strokeWidth = mclflStrokeWidth;
                mp.setMargins(mclflStrokeWidth, mclflStrokeWidth, mclflStrokeWidth, mclflStrokeWidth);
                view.setLayoutParams(mp);
            }
        });

        // Starting is deferred until the frame has been laid out.
        LayoutWaiter.create().whenLaidOut(flayout, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                if (CommonUtil.isNull(view)) {
                    return;
                }
                if (view instanceof MarqueeCircleLineFrameLayout) {
                    ((MarqueeCircleLineFrameLayout) view).start();
                }
            }
        });

        flayout.addView(layout);
        adContainer.addView(flayout);
        return true;
    }

    /**
     * 闪光双层边框广告
     */
    private boolean addGlintDoubleLineAd(final Context context, final AdsViewConfig adsViewConfig,
                                         final ViewGroup adContainer, AdsExtra adsExtra,
                                         final ViewGroup adRoot, final AdsContainer adsContainer) {
        // Glint frame: the stroke must be positive, and the frame is configured with separate
        // inner and outer stroke lines, blur and shadow ratios, two colour lists and an inner
        // background.
        if (isOtherAnimStyle(context, adsViewConfig, adsExtra, adContainer, "GLINT_DOUBLE_LINE")) {
            return false;
        }
        final AdsAnimConfig adsAnimConfig = AdsViewConfig.findAnimConfig(adsViewConfig, "GLINT_DOUBLE_LINE");
        if (CommonUtil.isNull(adsAnimConfig)) {
            return false;
        }
        //描边宽度,如果不设置宽度无效
        final float strokeWidth = adsAnimConfig.getStrokeWidth();
        if (strokeWidth <= 0) {
            return false;
        }
        float radius = Math.max(0, adsViewConfig.getPicRadius());
        //圆角半径为单独设置，如果不设置则使用图片圆角半径
        float aRadius = Math.max(0, adsAnimConfig.getStrokeRadius());
        int duration = adsAnimConfig.getAnimDuring();
        // A missing or non-positive duration defaults to 300.
        duration = duration <= 0 ? 300 : duration;
        final ViewGroup layout = inflateAdView(context, adsViewConfig, strokeWidth, adsExtra, false, new ResultCallback<Drawable, ViewGroup>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(Drawable result, ViewGroup data) {
                FadeInAnimation fadeInAnimation = new FadeInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "GRADIENT_IN"));
                fadeInAnimation.start(adContainer);
            }
        }, adsContainer);
        if (CommonUtil.isNull(layout)) {
            return false;
        }
        aRadius = aRadius <= 0 ? radius : aRadius;
        final GlintDoubleLineFrameLayout flayout = new GlintDoubleLineFrameLayout(context);
        flayout.setStrokeWidth(strokeWidth);
        flayout.setDuration(duration);
        flayout.setRadius(aRadius);
        int rid = CommonUtils.parseColor(adsAnimConfig.getStrokeColor());
        if (!CommonUtils.isInvalidId(rid)) {
            flayout.setStrokeColor(rid);
        }
        //圆点间距
        int itemSpace = (int) adsAnimConfig.getItemSpace();
        flayout.setItemSpace(itemSpace);

        ///////////////////内描边线 和 外描边线///////////////////////////////
        //内描边宽度
        float innerStrokeWidth = adsAnimConfig.getInnerStrokeWidth();
        flayout.setInnerStrokeWidth(innerStrokeWidth);
        //外描边线宽度
        float outStrokeWidth = adsAnimConfig.getOutStrokeWidth();
        flayout.setOutStrokeWidth(outStrokeWidth);
        //内描边圆角半径
        float innerRadius = adsAnimConfig.getInnerRadius();
        flayout.setInnerRadius(innerRadius);
        //外描边圆角半径
        float outRadius = adsAnimConfig.getOutRadius();
        flayout.setOutRadius(outRadius);


        ///////////////////模糊、阴影控制系数////////////////////////////
        //内边模糊线半径与内外边的比例
        float innerBlurMaskRatio = adsAnimConfig.getInnerBlurMaskRatio();
        flayout.setInnerBlurMaskRatio(innerBlurMaskRatio);
        //外边模糊半径与内外边的比例
        float outerBlurMaskRatio = adsAnimConfig.getOuterBlurMaskRatio();
        flayout.setOuterBlurMaskRatio(outerBlurMaskRatio);
        //内边阴影线宽系数
        float innerShadowWidthRatio = adsAnimConfig.getInnerShadowWidthRatio();
        flayout.setInnerShadowWidthRatio(innerShadowWidthRatio);
        //外边阴影线宽系数
        float outerShadowWidthRatio = adsAnimConfig.getOuterShadowWidthRatio();
        flayout.setOuterShadowWidthRatio(outerShadowWidthRatio);

        //内层渐变色
        ArrayList<String> colorList = adsAnimConfig.getColorList();
        List<Integer> integers = CommonUtils.parseColors(colorList);
        flayout.setColors(integers);
        //外层渐变色
        ArrayList<String> shadowColorList = adsAnimConfig.getShadowColorList();
        List<Integer> integers1 = CommonUtils.parseColors(shadowColorList);
        flayout.setShadowColors(integers1);
        //内层背景色
        int inBgColor = CommonUtils.parseColor(adsAnimConfig.getInnerBgColor());
        if (!CommonUtils.isInvalidId(inBgColor)) {
            flayout.setInnerBgColor(inBgColor);
        }
        //内层背景的圆角弧度
        float inBgRadius = adsAnimConfig.getInnerBgRadius();
        flayout.setInnerBgRadius(inBgRadius);
        //内层背景的描边宽度
        float inBgWidth = adsAnimConfig.getInnerBgWidth();
        flayout.setInnerBgWidth(inBgWidth);

        LayoutWaiter.create().whenLaidOut(layout, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                LogHelper.e("mclflStrokeWidth>>" + strokeWidth);
                // The card is inset by the full stroke width, matching the circle builders.
                int mclflStrokeWidth = (int) strokeWidth;
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (CommonUtil.isNull(mp)) {
                    return;
                }
                AbsAdsViewGroup.this.strokeWidth = mclflStrokeWidth;
                mp.setMargins(mclflStrokeWidth, mclflStrokeWidth, mclflStrokeWidth, mclflStrokeWidth);
                view.setLayoutParams(mp);
            }
        });

        // Starting is deferred until the frame itself has been laid out.
        LayoutWaiter.create().whenLaidOut(flayout, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                if (CommonUtil.isNull(view)) {
                    return;
                }
                if (view instanceof GlintDoubleLineFrameLayout) {
                    ((GlintDoubleLineFrameLayout) view).start();
                }
            }
        });

        flayout.addView(layout);
        adContainer.addView(flayout);
        return true;
    }

    /**
     * 创建广告
     */
    public abstract ViewGroup createAds(Context context, AdsViewConfig adsViewConfig,
                                        AdsExtra adsExtra, AdsContainer adsContainer);

    /**
     * Entry point that decides which builder renders the ad. Exactly one builder ends up adding a
     * view, or none if addPlainAd rejects the inputs.
     */
    public void showAd(Context context, AdsViewConfig adsViewConfig, AdsExtra adsExtra,
                       final ViewGroup adContainer, final ViewGroup adRoot,
                       final AdsContainer adsContainer) {
        // A missing adRoot alone still yields a plain ad, while a missing context, config or extra
        // yields nothing because addPlainAd returns early.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(adsViewConfig)
                || CommonUtil.isNull(adsExtra) || CommonUtil.isNull(adRoot)) {
            addPlainAd(context, adsViewConfig, adsExtra, adContainer, adRoot, adsContainer);
            return;
        }
        final AdsAnimConfig adsAnimConfig = adsViewConfig.getAdsAnimConfig();
        if (CommonUtil.isNull(adsAnimConfig)) {
            addPlainAd(context, adsViewConfig, adsExtra, adContainer, adRoot, adsContainer);
            return;
        }
        final String adsAnimStyle = adsAnimConfig.getAdsAnimStyle();
        // When this flag is off, the three frame-drawn styles are not used.
        boolean rippleAnimEnabled = AdsConfigUpdater.getInstance().isStyleEnabled();
        //未开启时圆形跑马灯、闪光样式降级为跑马灯边框
        if (!rippleAnimEnabled && (
                StringUtils2.equals(adsAnimStyle, "MARQUEE_CIRCLE_DOUBLE_LINE")
                        || StringUtils2.equals(adsAnimStyle, "MARQUEE_CIRCLE_LINE")
                        || StringUtils2.equals(adsAnimStyle, "GLINT_DOUBLE_LINE"))) {
            // This rewrites the style on the shared config object itself, so the builders and
            // isOtherAnimStyle then see MARQUEE_BORDER.
            adsAnimConfig.setAdsAnimStyle("MARQUEE_BORDER", false);
        }
        // The style is re-read after the possible downgrade; reusing adsAnimStyle here would
        // dispatch to a builder whose style check then fails.
        final String adsAnimStyle2 = adsAnimConfig.getAdsAnimStyle();
        if (CommonUtil.isEmpty(adsAnimStyle2)) {
            addPlainAd(context, adsViewConfig, adsExtra, adContainer, adRoot, adsContainer);
            return;
        }
        LogHelper.e("adsAnimStyle>>" + adsAnimStyle2);
        boolean ret = false;
        // An unknown style string hits the default branch, leaving ret false, so a plain ad is
        // added.
        switch (adsAnimStyle2) {
            case "MARQUEE_BORDER":
                ret = addMarqueeBorderAd(context, adsViewConfig, adContainer, adsExtra, adRoot, adsContainer);
                break;
            case "ZOOM_IN":
                ret = addZoomInAd(context, adsViewConfig, adContainer, adsExtra, adRoot, adsContainer);
                break;
            case "SWING_VERTICAL":
                ret = addSwingVerticalAd(context, adsViewConfig, adContainer, adsExtra, adRoot, adsContainer);
                break;
            case "GRADIENT_IN":
                ret = addGradientInAd(context, adsViewConfig, adContainer, adsExtra, adRoot, adsContainer);
                break;
            case "MARQUEE_CIRCLE_DOUBLE_LINE":
                ret = addMarqueeCircleDoubleLineAd(context, adsViewConfig, adContainer, adsExtra, adRoot, adsContainer);
                break;
            case "MARQUEE_CIRCLE_LINE":
                ret = addMarqueeCircleLineAd(context, adsViewConfig, adContainer, adsExtra, adRoot, adsContainer);
                break;
            case "GLINT_DOUBLE_LINE":
                ret = addGlintDoubleLineAd(context, adsViewConfig, adContainer, adsExtra, adRoot, adsContainer);
                break;
            default:
                break;
        }
        // A builder that rejected the config, for example because of a zero stroke or a null card,
        // still results in a plain ad.
        if (!ret) {
            addPlainAd(context, adsViewConfig, adsExtra, adContainer, adRoot, adsContainer);
        }
    }

    /**
     * 调整父布局最后一个子视图的边距，使其避开底部栏和描边
     */
    protected void adjustLastChildMargin(View view) {
        // Applies only when the view is a ViewGroup whose parent has at least two children. The
        // parent's last child gets its bottom and right margins set.
        if (CommonUtil.isNull(view) || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (CommonUtil.isNull(parent)) {
            return;
        }
        int childCount = parent.getChildCount();
        if (childCount < 2) {
            return;
        }
        View lastChild = parent.getChildAt(childCount - 1);
        if (CommonUtil.isNull(lastChild)) {
            return;
        }
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lastChild.getLayoutParams();
        if (CommonUtil.isNull(mp)) {
            return;
        }
        // If the bottom bar exists and is not GONE, the bottom margin is this view's measured
        // height minus the bar's top, floored at 0, plus strokeWidth. For example, 600 - 520 + 3 =
        // 83. Otherwise the bottom margin is just strokeWidth.
        View bottomView = view.findViewById(R.id.avf_ll_bottom);
        mp.bottomMargin = (!CommonUtil.isNull(bottomView) && View.GONE != bottomView.getVisibility()
                ? Math.max(0, getMeasuredHeight() - bottomView.getTop()) : 0) + strokeWidth;
        mp.rightMargin = strokeWidth;
        lastChild.setLayoutParams(mp);
    }

    protected void setTextSize(TextView view, int size) {
        // Passes the size as its own fallback, so a non-positive size is applied as is if it is 0
        // and skipped if it is negative.
        applyTextSizeWithFallback(view, size, size);
    }

    protected void applyTextSizeWithFallback(TextView view, int size, int defaultSize) {
        if (CommonUtil.isNull(view)) {
            return;
        }
        // A non-positive size takes the default. If that is still negative, nothing is applied; 0
        // is applied as 0 px. Sizes are raw pixels, not sp.
        if (size <= 0) {
            size = defaultSize;
        }
        if (size < 0) {
            return;
        }
        float textSize = size;
        try {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void applyTextColor(TextView view, String color) {
        // With no default, an empty colour leaves the current text colour unchanged.
        setTextColorOrDefault(view, color, null);
    }

    protected void setTextColorOrDefault(TextView view, String color, String defaultColor) {
        if (CommonUtil.isNull(view)) {
            return;
        }
        if (CommonUtil.isEmpty(color)) {
            color = defaultColor;
        }
        if (CommonUtil.isEmpty(color)) {
            return;
        }
        // Color.parseColor throws on malformed strings such as missing '#'; the exception is
        // printed and the colour is left unchanged.
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void applyBoldText(TextView view, boolean fakeBold) {
        // Toggles the paint's fake-bold flag, which affects weight without changing the typeface;
        // a null view or paint is ignored.
        if (CommonUtil.isAnyNull(new Object[]{view})) {
            return;
        }
        TextPaint paint = view.getPaint();
        if (CommonUtil.isAnyNull(new Object[]{paint})) {
            return;
        }
        paint.setFakeBoldText(fakeBold);
    }

    protected void setupAdsData(AdsViewConfig adsViewConfig, AdsExtra adsExtra, AdsContainer adsContainer) {
        // Resetting strokeWidth keeps a previous border's inset from leaking into the margins of
        // the next ad.
        strokeWidth = 0;
        this.adsViewConfig = adsViewConfig;
        this.adsExtra = adsExtra;
        this.adsContainerProvider = adsContainer;
    }

    protected abstract boolean canShow(Context context);

    /**
     * Null-safe wrapper; a null text is passed straight to setText.
     */
    protected void applyText(TextView view, String text) {
        if (CommonUtil.isNull(view)) {
            return;
        }
        view.setText(text);
    }

    /**
     * Null-safe wrapper around setVisibility.
     */
    protected void applyVisibility(View view, int visibility) {
        if (CommonUtil.isNull(view)) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * 布局完成后同步外部容器高度
     */
    protected void syncParentHeight() {
        // Waits for this view's own layout, then realigns the last sibling's margins before
        // reading the measured height.
        LayoutWaiter.create().whenLaidOut(this, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                AbsAdsViewGroup.this.adjustLastChildMargin(view);
                if (CommonUtil.isNull(AbsAdsViewGroup.this.adsContainerProvider)) {
                    return;
                }
                ViewGroup container = AbsAdsViewGroup.this.adsContainerProvider.getContainer();
                if (CommonUtil.isNull(container)) {
                    return;
                }
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (CommonUtil.isNull(lp)) {
                    return;
                }
                int measuredHeight = view.getMeasuredHeight();
                // The container's layout params are rewritten only when its height differs from
                // this view's measured height, which avoids a redundant layout request.
                if (lp.height == measuredHeight) {
                    return;
                }
                lp.height = measuredHeight;
                container.setLayoutParams(lp);
            }
        });
    }
}
