/*
 * Places one prepared ad item into a host ViewGroup and turns SDK exposure, click and close events
 * into AdsListener calls. loadAd clears the host, then picks a feed, template or banner path by
 * the AdsExtra ad type. Each path needs an AdContainerFrameLayout host, gets the ad view from the
 * listener as an AdsViewFactory through createAdView, adds it, and binds it with the SDK helper
 * that matches the source platform. Banner and template views get fixed ids and carry their SDK
 * object as tag, which clearAdContainer uses to destroy them later. Failures end in notifyFailed,
 * and the notify methods lock this helper as loadAd does.
 */
package com.peltebex.luckycat.business.ads_manager;

import android.app.Activity;
import android.content.Context;
import android.support.shadow.ad.AdContainer;
import android.support.shadow.ad.SdkAd;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdActionListener;
import android.support.shadow.interfaces.AdEventCallback;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.model.TouchTracker;
import android.support.shadow.report2.AdEventReporter;
import android.support.shadow.task.AdClickListener;
import android.support.shadow.utils.AdReflectUtils;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.utils.AdUtils2;
import android.view.View;
import android.view.ViewGroup;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads_manager.callback.AdsLoadCallback;
import com.peltebex.luckycat.business.ads_manager.widget.AbsAdsViewGroup;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.business.ads_v2.loader.AdRouter;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Type;

import java.util.ArrayList;
import java.util.List;

public abstract class AdsDisplayHelper {

    /**
     * Listener base with empty callbacks. Its null slot makes getSlotPriority return 0 and makes
     * dispatchToSlot do nothing.
     */
    public abstract static class AdsListenerAdapter<T extends Type> implements AdsListener<T> {

        @Override
        public AdsSlot getSlot() {
            return null;
        }

        @Override
        public void onAdLoaded(T type) {

        }

        @Override
        public void onAdFailed() {

        }

        @Override
        public void onAdShown(T type) {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onItemClicked(T type) {

        }
    }

    /**
     * Slot base whose priority of 0 makes a banner fall back to the screen width in loadBannerAd,
     * and whose show ignores the item.
     */
    public abstract static class AdsSlotAdapter<T> implements AdsSlot<T> {

        @Override
        public AdsSize getAdsInfo() {
            return null;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void show(T t) {

        }

    }

    /**
     * Same no-op defaults as AdsListenerAdapter, leaving only createAdView for subclasses to
     * write, which is the one method every load path needs to get an ad view.
     */
    public abstract static class AdsViewFactoryAdapter<T extends Type, Q> implements AdsViewFactory<T, Q> {

        @Override
        public AdsSlot getSlot() {
            return null;
        }

        @Override
        public void onAdLoaded(T type) {

        }

        @Override
        public void onAdFailed() {

        }

        @Override
        public void onAdShown(T type) {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onItemClicked(T type) {

        }
    }

    /**
     * Callback set the helper drives. Every notify method tolerates a null listener and then makes
     * no call.
     */
    public interface AdsListener<T extends Type> {

        /**
         * @param t 通知外部对应的实体 已准备好
         */
        void onAdLoaded(T t);

        /**
         * 通知外部广告加载失败
         */
        void onAdFailed();

        /**
         * Reached through notifyShown on a feed or template exposure, and at once for DSP and
         * UNION feed ads.
         */
        void onAdShown(T t);

        void onAdClicked();

        /**
         * Reached through notifyDismissed, which the feed and template click callbacks use.
         */
        void onItemClicked(T t);

        /**
         * May be null; getSlotPriority and dispatchToSlot treat null as no slot.
         */
        AdsSlot getSlot();

    }

    /**
     * 全屏广告
     *
     * @param <T>
     */
    public interface FullScreenListener<T extends Type> extends AdsListener<T> {

        /**
         * 全屏广告被展示
         */
        void onFullScreenShown();

        /**
         * 关闭全屏广告
         */
        void onFullScreenClosed();
    }

    /**
     * Full-screen listener whose result arrives through notifyFullScreenResult; the flag given
     * there reaches onFullScreenResult unchanged as skip.
     */
    public abstract static class FullScreenResultListener<T extends Type> extends AdsListenerAdapter<T>
            implements AdsListener<T> {

        public abstract void onFullScreenResult(T t, boolean skip);

        public abstract Activity getActivity();
    }

    public abstract static class FullScreenListenerAdapter<T extends Type> extends AdsListenerAdapter<T>
            implements FullScreenListener<T> {
    }

    /**
     * 依赖外部提供广告展示view
     *
     * @param <T>
     * @param <Q>
     */
    public interface AdsViewFactory<T extends Type, Q> extends AdsListener<T> {
        /**
         * Called by createAdView with fields pulled from the item's AdsExtra, which is also passed
         * as q. Returning null makes every load path report failure.
         */
        ViewGroup createAdView(T t, Q q, String adsAgencyType, String title, String desc, ArrayList<String> ilist,
                               String adsImageMode, String adsOpenType);
    }

    /**
     * 销毁广告
     */
    private void destroyBannerAd(ViewGroup container) {
        if (CommonUtil.isNull(container)) {
            return;
        }
        // Finds the view that loadBannerAd gave this id; its tag holds the SdkAd to release.
        ViewGroup mAdContainer = container.findViewById(R.id.adv_banner_container);
        if (CommonUtil.isNull(mAdContainer)) {
            return;
        }
        Object tag = mAdContainer.getTag();
        // A tag that is not an SdkAd, including no tag at all, is skipped.
        if (tag instanceof SdkAd) {
            SdkAd ad = (SdkAd) tag;
            if (!CommonUtil.isNull(ad)) {
                ad.destroyAd();
                LogHelper.e("_onDestroyBannerAd");
            }
        }
    }

    /**
     * 横幅广告
     *
     * @param <T>
     */
    private <T extends Type> void loadBannerAd(Context context, ViewGroup container, T t,
                                               AdsListener<T> listener) {
        // Banner display hands an Activity to SdkAd.showAd, so any other Context fails here.
        if (CommonUtil.isNull(context) || !(context instanceof Activity)
                || CommonUtil.isNull(container) || CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        // Destroys any earlier banner or template SDK object before new content is placed.
        clearAdContainer(container);
        Activity activity = (Activity) context;
        // A plain ViewGroup host is only emptied, and the listener hears nothing.
        if (!(container instanceof AdContainerFrameLayout)) {
            container.removeAllViews();
            return;
        }
        AdContainerFrameLayout adContainerLayout = (AdContainerFrameLayout) container;
        adContainerLayout.resetAdContainer();
        Ads ads = t.getAds();

        if (CommonUtil.isNull(ads)) {
            notifyFailed(listener);
            return;
        }

        String adsSourcePlatform = AdsExtra.getAdsSourcePlatform(ads.getAdsExtra());

        AdsExtra adsExtra = ads.getAdsExtra();
        Object tempAdsEntityWrapper = ads.getAdsEntityWrapper();
        Object adsRequestSceneInfo = ads.getAdsRequestSceneInfo();

        // The banner path needs both an SdkAd wrapper and a SlotConfig scene. Any other type, or
        // null, fails before a view is built.
        if (CommonUtil.isNull(tempAdsEntityWrapper) || !(tempAdsEntityWrapper instanceof SdkAd)
                || CommonUtil.isNull(adsRequestSceneInfo) || !(adsRequestSceneInfo instanceof SlotConfig)) {
            LogHelper.e("AdsEntity null");
            notifyFailed(listener);
            return;
        }
        // The listener must be an AdsViewFactory that returns a view; otherwise createAdView
        // yields null and loading fails.
        ViewGroup mAdContainer = createAdView(t, listener);
        if (CommonUtil.isNull(mAdContainer)) {
            notifyFailed(listener);
            return;
        }
        adContainerLayout.addAdView(t, mAdContainer);
        SdkAd sdkAd = (SdkAd) tempAdsEntityWrapper;
        SlotConfig slotConfig = (SlotConfig) adsRequestSceneInfo;
        AdContainer tmpContainer = new AdContainer(mAdContainer, mAdContainer);
        // The fixed id and the SdkAd tag let destroyBannerAd find and release this ad on the next
        // clear.
        if (mAdContainer.getId() != R.id.adv_banner_container) {
            mAdContainer.setId(R.id.adv_banner_container);
        }
        mAdContainer.setTag(sdkAd);
        // Example: a listener without a slot gives 0, so the screen width from DensityUtils goes
        // to showAd; a slot priority of 320 is passed as 320.
        int adPriority = getSlotPriority(listener);
        sdkAd.showAd(activity, tmpContainer, slotConfig, adPriority <= 0 ?
                DensityUtils.getScreenWidth(context) : adPriority, new SdkAd.ExposureCallback() {
            @Override
            public void onAdShown() {
                notifyDismissed(t, listener);
            }

            @Override
            public void onAdClosed() {
                notifyShown(t, listener);
            }

            @Override
            public void onAdClicked() {
                notifyFailed(listener);
            }

            @Override
            public void onAdFailed() {
                dispatchToSlot(t, listener);
            }
        });
    }

    /**
     * 销毁广告
     */
    private void destroyTemplateAd(ViewGroup container) {
        if (CommonUtil.isNull(container)) {
            return;
        }
        // Looks up the view loadTemplateAd marked; its tag holds the NewsEntity for
        // AdUtils2.destroyExpressAd.
        ViewGroup mAdContainer = container.findViewById(R.id.adv_template_container);
        if (CommonUtil.isNull(mAdContainer)) {
            return;
        }
        Object tag = mAdContainer.getTag();
        if (tag instanceof NewsEntity) {
            NewsEntity sdkAd = (NewsEntity) tag;
            if (!CommonUtil.isNull(sdkAd)) {
                AdUtils2.destroyExpressAd(sdkAd);
                LogHelper.e("_onDestroyTemplateAd");
            }
        }

    }

    /**
     * 模板广告
     *
     * @param <T>
     */
    private <T extends Type> void loadTemplateAd(Context context, ViewGroup container, T t,
                                                 AdsListener<T> listener) {
        // Unlike the banner path, any Context is accepted here.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(container) || CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        clearAdContainer(container);
        if (!(container instanceof AdContainerFrameLayout)) {
            container.removeAllViews();
            return;
        }
        AdContainerFrameLayout adContainerLayout = (AdContainerFrameLayout) container;
        adContainerLayout.resetAdContainer();
        Ads ads = t.getAds();

        if (CommonUtil.isNull(ads)) {
            notifyFailed(listener);
            return;
        }

        String adsSourcePlatform = AdsExtra.getAdsSourcePlatform(ads.getAdsExtra());

        AdsExtra adsExtra = ads.getAdsExtra();
        Object tempAdsEntityWrapper = ads.getAdsEntityWrapper();

        // Template ads must carry a NewsEntity wrapper.
        if (CommonUtil.isNull(tempAdsEntityWrapper) || !(tempAdsEntityWrapper instanceof NewsEntity)) {
            LogHelper.e("AdsEntity null");
            notifyFailed(listener);
            return;
        }
        ViewGroup mAdContainer = createAdView(t, listener);
        if (CommonUtil.isNull(mAdContainer)) {
            notifyFailed(listener);
            return;
        }
        adContainerLayout.addAdView(t, mAdContainer);
        // The fixed id and tag are set before the platform check, so even a rejected template
        // stays findable for destroyTemplateAd.
        if (mAdContainer.getId() != R.id.adv_template_container) {
            mAdContainer.setId(R.id.adv_template_container);
        }
        mAdContainer.setTag(tempAdsEntityWrapper);
        NewsEntity mNewsEntity = (NewsEntity) tempAdsEntityWrapper;
        // Only ByteDance template ads are bound. Other platforms fail with the view already added
        // to the host.
        if (StringUtils2.isEquals(adsExtra.getAdsType(), "TEMPLATE")
                && StringUtils2.isEquals(adsSourcePlatform, "BYTE_DANCE")) {
            bindSingleClickListeners(context, t, adsExtra, listener, mNewsEntity, container, mAdContainer);
        } else {
            notifyFailed(listener);
            return;
        }

    }

    /**
     * Hands the view to AdUtils2.bindFeedTemplateAd and maps its events: exposure to onAdShown,
     * click to onItemClicked, and close to clearing the host and then onAdClose for
     * AdsLoadCallback listeners.
     */
    private <T extends Type> void bindSingleClickListeners(Context context, T t, AdsExtra adsExtra,
                                                           AdsListener<T> listener,
                                                           NewsEntity mNewsEntity,
                                                           ViewGroup container, ViewGroup mAdContainer) {
        if (CommonUtil.isNull(t) || CommonUtil.isNull(mNewsEntity) || CommonUtil.isNull(mAdContainer)) {
            notifyFailed(listener);
        } else {
            AdUtils2.bindFeedTemplateAd(mNewsEntity, mAdContainer, new AdActionListener() {
                @Override
                public void onExposure() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "展示");
                    notifyShown(t, listener);
                }

                @Override
                public void onClick() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "被点击");
                    notifyDismissed(t, listener);
                }

                @Override
                public void onClose() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "关闭");
                    // Clearing comes before the close notice, so the SDK object is destroyed by
                    // the time the listener hears of it.
                    clearAdContainer(container);
                    notifyClosed(t, listener);
                }
            });
        }
    }

    /**
     * 信息流广告
     *
     * @param <T>
     */
    private <T extends Type> void loadFeedAd(Context context, ViewGroup container, T t, AdsListener<T> listener) {
        // Unlike the banner and template paths, the host is not cleared here, because loadAd, the
        // only caller, has already done so.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(container) || CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        if (!(container instanceof AdContainerFrameLayout)) {
            container.removeAllViews();
            return;
        }
        AdContainerFrameLayout adContainerLayout = (AdContainerFrameLayout) container;
        adContainerLayout.resetAdContainer();
        Ads ads = t.getAds();

        if (CommonUtil.isNull(ads)) {
            notifyFailed(listener);
            return;
        }

        AdsExtra adsExtra = ads.getAdsExtra();

        Object tempAdsEntityWrapper = ads.getAdsEntityWrapper();

        if (CommonUtil.isNull(tempAdsEntityWrapper) || !(tempAdsEntityWrapper instanceof NewsEntity)) {
            LogHelper.e("AdsEntity null");
            notifyFailed(listener);
            return;
        }
        NewsEntity mNewsEntity = (NewsEntity) tempAdsEntityWrapper;
        ViewGroup mAdContainer = createAdView(t, listener);
        if (CommonUtil.isNull(mAdContainer)) {
            notifyFailed(listener);
            return;
        }
        adContainerLayout.addAdView(t, mAdContainer);
        // The item is reported to AdRouter once its view is in the host, before any platform
        // branch is taken.
        AdRouter.getInstance().reportAd(ads, mNewsEntity);
        String adsSourcePlatform = AdsExtra.getAdsSourcePlatform(ads.getAdsExtra());
        // Platform order: MEDIATION, then DSP or UNION, then third-party FEED ads from BYTE_DANCE
        // or GDT. Anything else fails.
        if (StringUtils2.isEquals(adsSourcePlatform, "MEDIATION")) {
            //中转聚合广告
            if (CommonUtil.isNull(t) || CommonUtil.isNull(mNewsEntity) || CommonUtil.isNull(mAdContainer)) {
                notifyFailed(listener);
                return;
            }
            // Mediation ads are exposed through AdUtils, whose callbacks map exposure, click and
            // close the same way the ByteDance bindings do.
            AdUtils.exposeAd(mNewsEntity, container, mAdContainer, new AdActionListener() {
                @Override
                public void onExposure() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "展示");
                    notifyShown(t, listener);
                }

                @Override
                public void onClick() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "被点击");
                    notifyDismissed(t, listener);
                }

                @Override
                public void onClose() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "关闭");
                    clearAdContainer(container);
                    notifyClosed(t, listener);
                }
            });
            return;
        }
        // DSP and UNION ads get no SDK exposure callback here, so the event and the exposure are
        // reported and onAdShown fires as soon as the view is added.
        if (StringUtils2.isEquals(adsSourcePlatform, "DSP")
                || StringUtils2.isEquals(adsSourcePlatform, "UNION")) {
            AdEventReporter.reportEvent(-1, mNewsEntity);
            AdEventReporter.reportExpose(-1, container, mNewsEntity);
            LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "展示");
            notifyShown(t, listener);
            // Clicks on the ad view go through AdClickListener, which gets a TouchTracker on the
            // host and calls back into onItemClicked.
            mAdContainer.setOnClickListener(new AdClickListener(container, mNewsEntity, new TouchTracker(container), new AdClickListener.ClickCallback() {
                @Override
                public void execute() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "被点击");
                    notifyDismissed(t, listener);
                }
            }));
            return;
        }

        /** 第三方广告*/

        if (CommonUtil.isNull(ads.getAdsEntity())) {
            LogHelper.e("thirdAdsEntity null");
            notifyFailed(listener);
            return;
        }

        // ByteDance feed ads come without a layout, so the view built by the factory is registered
        // as their display.
        if (StringUtils2.isEquals(adsExtra.getAdsType(), "FEED")
                && StringUtils2.isEquals(adsSourcePlatform, "BYTE_DANCE")) {
            /*无布局广告 封装自定义的布局*/
            bindFeedClickListeners(context, t, adsExtra, listener, mNewsEntity, container, mAdContainer);
            return;
        }
        if (StringUtils2.isEquals(adsExtra.getAdsType(), "FEED")
                && StringUtils2.isEquals(adsSourcePlatform, "GDT")) {
            // GDT gets the frame layout itself because its native ad container is taken from it.
            bindGdtFeedAd(context, t, adsExtra, listener, mNewsEntity, adContainerLayout, mAdContainer);
            return;
        }
        notifyFailed(listener);
    }


    /**
     * Binds a GDT native ad with the factory view as the only clickable view. This callback has no
     * close event, so notifyClosed is never reached for GDT.
     */
    private <T extends Type> void bindGdtFeedAd(Context context, T t, AdsExtra adsExtra,
                                                AdsListener<T> listener,
                                                NewsEntity mNewsEntity,
                                                AdContainerFrameLayout containerFrameLayout,
                                                ViewGroup mAdContainer) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(t) || CommonUtil.isNull(mNewsEntity) || CommonUtil.isNull(containerFrameLayout)) {
            notifyFailed(listener);
        } else {
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mAdContainer);
            AdReflectUtils.bindNativeAd(context, mNewsEntity, clickViewList, containerFrameLayout.getGdtNativeAdContainer(), new AdEventCallback() {
                @Override
                public void onAdClicked() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "被点击");
                    notifyDismissed(t, listener);
                }

                @Override
                public void onAdShown() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "展示");
                    notifyShown(t, listener);
                }
            });
        }

    }

    /**
     * Registers the factory view with AdUtils2 for a ByteDance feed ad. Events map as in the
     * template binding, with close clearing the host first.
     */
    private <T extends Type> void bindFeedClickListeners(Context context, T t, AdsExtra adsExtra, AdsListener<T> listener, NewsEntity
            mNewsEntity, ViewGroup
                                                                 container, ViewGroup mAdContainer) {
        if (CommonUtil.isNull(t) || CommonUtil.isNull(mNewsEntity) || CommonUtil.isNull(mAdContainer)) {
            notifyFailed(listener);
        } else {
            AdUtils2.registerAdView(mNewsEntity, container, mAdContainer, new AdActionListener() {
                @Override
                public void onExposure() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "展示");
                    notifyShown(t, listener);
                }

                @Override
                public void onClick() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "被点击");
                    notifyDismissed(t, listener);
                }

                @Override
                public void onClose() {
                    LogHelper.e("广告:" + AbsAdsViewGroup.getAdsSummary(adsExtra) + "关闭");
                    clearAdContainer(container);
                    notifyClosed(t, listener);
                }
            });
        }
    }

    /**
     * Returns the listener's slot priority, or 0 when the listener or its slot is null;
     * loadBannerAd treats 0 or less as no priority.
     */
    private <T extends Type> int getSlotPriority(AdsListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return 0;
        }
        AdsSlot slot = listener.getSlot();
        if (CommonUtil.isNull(slot)) {
            return 0;
        }
        return slot.getPriority();
    }

    /**
     * A slot supplies getPriority to the banner path and receives items through show from
     * dispatchToSlot.
     */
    public interface AdsSlot<T> {
        AdsSize getAdsInfo();

        int getPriority();

        void show(T t);
    }

    /**
     * Public cleanup that also runs at the start of each load. Call it when leaving a page so that
     * SDK ads are destroyed.
     */
    public void clearAdContainer(ViewGroup container) {
        // Any Throwable is printed and swallowed, so cleanup never throws to the caller.
        try {
            if (CommonUtil.isNull(container)) {
                return;
            }
            // SDK objects are destroyed before views are removed, since both destroy methods find
            // their tagged view inside the host.
            destroyBannerAd(container);
            destroyTemplateAd(container);
            // A frame layout host is reset through its own method rather than emptied.
            if (!(container instanceof AdContainerFrameLayout)) {
                container.removeAllViews();
            } else {
                ((AdContainerFrameLayout) container).resetAdContainer();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the item to the listener's slot and does nothing when the listener or slot is null.
     * The listener is raw, so any listener type is accepted.
     */
    public <T extends Type> void dispatchToSlot(T t, AdsListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        AdsSlot adsSlot = listener.getSlot();
        if (CommonUtil.isNull(adsSlot)) {
            return;
        }
        adsSlot.show(t);
    }

    /**
     * Builds the ad view only when the listener is an AdsViewFactory and the item has both Ads and
     * AdsExtra. Any missing piece returns null, which each load path turns into notifyFailed.
     */
    protected synchronized <T extends Type> ViewGroup createAdView(T t, AdsListener<T> listener) {
        if (CommonUtil.isNull(listener) || !(listener instanceof AdsViewFactory)) {
            return null;
        }
        if (CommonUtil.isNull(t)) {
            return null;
        }
        Ads ads = t.getAds();
        if (CommonUtil.isNull(ads)) {
            return null;
        }

        AdsExtra adsExtra = ads.getAdsExtra();
        if (CommonUtil.isNull(adsExtra)) {
            return null;
        }
        String adsAgencyType = adsExtra.getAdsPlatform();
        String title = adsExtra.getTitle();
        String desc = adsExtra.getDesc();
        // The image list comes from the static AdsExtra.getImageList and is passed on as given.
        ArrayList<String> imageList = AdsExtra.getImageList(adsExtra);
        String adsImageMode = adsExtra.getAdsImageMode();
        String adsOpenType = adsExtra.getAdsOpenType();

        // The unchecked cast fixes Q to AdsExtra, so the factory receives the AdsExtra as its
        // second argument.
        return ((AdsViewFactory<T, AdsExtra>) listener).createAdView(t, adsExtra, adsAgencyType, title, desc, imageList, adsImageMode, adsOpenType);
    }

    /**
     * 注意切换页面的时候清理掉上一个页面的广告
     *
     * @param <T>
     */
    public synchronized <T extends Type> void loadAd(Context context, ViewGroup container, T t,
                                                     AdsListener<T> listener) {
        // A null context, host or item fails at once, before anything is cleared.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(container) || CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        // Clearing first destroys any previous SDK ad held in this host.
        clearAdContainer(container);
        if (!(container instanceof AdContainerFrameLayout)) {
            container.removeAllViews();
            return;
        }
        AdContainerFrameLayout adContainerLayout = (AdContainerFrameLayout) container;
        adContainerLayout.resetAdContainer();
        Ads ads = t.getAds();
        if (CommonUtil.isNull(ads)) {
            notifyFailed(listener);
            return;
        }
        AdsExtra adsExtra = ads.getAdsExtra();

        // Routes on ad type: FEED, TEMPLATE and BANNER each have a path, and other types fail.
        if (StringUtils2.isEquals(adsExtra.getAdsType(), "FEED")) {
            loadFeedAd(context, container, t, listener);
            return;
        }
        if (StringUtils2.isEquals(adsExtra.getAdsType(), "TEMPLATE")) {
            loadTemplateAd(context, container, t, listener);
            return;
        }
        if (StringUtils2.isEquals(adsExtra.getAdsType(), "BANNER")) {
            loadBannerAd(context, container, t, listener);
            return;
        }
        notifyFailed(listener);

    }

    /**
     * A null listener gets no call, and a null item gets onAdFailed instead of onAdShown. The
     * other notify methods that take an item follow the same pattern.
     */
    protected synchronized <T extends Type> void notifyShown(T t, AdsListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        listener.onAdShown(t);
    }

    /**
     * The boolean reaches onFullScreenResult as given.
     */
    protected synchronized <T extends Type> void notifyFullScreenResult(T t, boolean unbroken, FullScreenResultListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        listener.onFullScreenResult(t, unbroken);
    }

    /**
     * The item is checked only to choose failure; onFullScreenShown itself takes no arguments.
     */
    protected synchronized <T extends Type> void notifyFullScreenReady(T t, FullScreenListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        listener.onFullScreenShown();
    }

    protected synchronized <T extends Type> void notifyFullScreenClosed(T t, FullScreenListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        listener.onFullScreenClosed();
    }

    /**
     * An ad closed from its own view: only an AdsLoadCallback has a close to hear of.
     */
    protected synchronized <T extends Type> void notifyClosed(T t, AdsListener<T> listener) {
        // A null listener or null item is ignored without any failure call.
        if (listener instanceof AdsLoadCallback && !CommonUtil.isNull(t)) {
            ((AdsLoadCallback<T, ?>) listener).onAdClose(t);
        }
    }

    /**
     * Unlike the other notify methods there is no item to check, so only a null listener stops the
     * call.
     */
    protected synchronized <T extends Type> void notifyClicked(AdsListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onAdClicked();
    }

    /**
     * Forwards to onItemClicked. Every click callback in the feed and template bindings arrives
     * here.
     */
    protected synchronized <T extends Type> void notifyDismissed(T t, AdsListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        listener.onItemClicked(t);
    }

    /**
     * Calls onAdLoaded for a non-null item.
     */
    protected synchronized <T extends Type> void notifySuccess(T t, AdsListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (CommonUtil.isNull(t)) {
            notifyFailed(listener);
            return;
        }
        listener.onAdLoaded(t);
    }

    /**
     * End point of every failure path. A null listener makes failures silent.
     */
    protected synchronized <T extends Type> void notifyFailed(AdsListener<T> listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onAdFailed();
    }


}
