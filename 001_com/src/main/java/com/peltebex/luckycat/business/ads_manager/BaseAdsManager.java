/*
 * Builds, shows and tears down native ad views for Game objects inside a container view, and
 * relays each ad's click, exposure and close events to an AdCallback. showAd clears the container,
 * then looks up a Game by the config's cache key tag. It builds the ad view with createAdView,
 * reports it through AdRouter, and then wires event hooks according to the ad's source platform
 * string. Games live in a private ConcurrentHashMap that only cacheGame writes, keyed by the
 * decimal text of the game's hashCode. So showAd finds a game only if the config's tag equals that
 * text for a game cached earlier.
 */
package com.peltebex.luckycat.business.ads_manager;

import android.graphics.Point;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdActionListener;
import android.support.shadow.interfaces.AdEventCallback;
import android.support.shadow.model.TouchTracker;
import android.support.shadow.report2.AdEventReporter;
import android.support.shadow.task.AdClickListener;
import android.support.shadow.utils.AdReflectUtils;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.utils.AdUtils2;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ScreenUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.config.H5AdsConfig;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewCreator;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewFactory;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.ads_v2.AdsVideoManagerV2;
import com.peltebex.luckycat.business.ads_v2.loader.AdRouter;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply loading, refreshing and requesting; this class supplies view building, the
 * event dispatch, the callback helpers and the game cache.
 */
public abstract class BaseAdsManager {

    /**
     * Keys are the strings made by getGameKey, so a lookup with any other string misses. Being
     * concurrent, it can be read and written from several threads without external locking.
     */
    private ConcurrentHashMap<String, Game> gameCache = new ConcurrentHashMap<>();

    public BaseAdsManager() {
        gameCache = new ConcurrentHashMap<>();
    }

    /**
     * Both branches return AdsVideoManagerV2.sharedInstance(), so the argument does not change
     * which instance comes back.
     */
    public static BaseAdsManager getInstance(Class<? extends BaseAdsManager> clazz) {
        if (AdsVideoManagerV2.class.equals(clazz)) {
            return AdsVideoManagerV2.sharedInstance();
        } else {
            return AdsVideoManagerV2.sharedInstance();
        }
    }

    /**
     * Null-safe read: a null AdsExtra gives null instead of throwing. getOpenType below follows
     * the same rule.
     */
    public static String getImageMode(AdsExtra adsExtra) {
        if (CommonUtil.isNull(adsExtra)) {
            return null;
        }
        return adsExtra.getAdsImageMode();
    }

    public static String getOpenType(AdsExtra adsExtra) {
        if (CommonUtil.isNull(adsExtra)) {
            return null;
        }
        return adsExtra.getAdsOpenType();
    }

    /**
     * Gives the game's hashCode as decimal text, for example 42 becomes "42", and a null game
     * gives "". Two games with the same hashCode share one key, so caching the second replaces the
     * first.
     */
    public static String getGameKey(Game game) {
        if (CommonUtil.isNull(game)) {
            return "";
        }
        return "" + game.hashCode();
    }

    /**
     * Each step is null-checked, so a game without Ads or without AdsExtra yields null instead of
     * throwing.
     */
    public static AdsExtra getAdsExtra2(Game game) {
        if (CommonUtil.isNull(game)) {
            return null;
        }
        Ads ads = game.getAds();
        if (CommonUtil.isNull(ads)) {
            return null;
        }
        return ads.getAdsExtra();
    }

    /**
     * Maps the extra's theme string to a lowercase theme name. Null, empty or unknown values all
     * fall back to "normal".
     */
    public static String getThemeType(AdsExtra adsExtra) {
        if (CommonUtil.isNull(adsExtra)) {
            return "normal";
        }
        String adsShowThemeType = adsExtra.getAdsShowThemeType();
        if (CommonUtil.isEmpty(adsShowThemeType)) {
            return "normal";
        }
        // The match is case-sensitive: "TEMPLATE" becomes "template", but "Banner" or "template"
        // fall to default and become "normal".
        switch (adsShowThemeType) {
            case "pic_only":
                return "pic_only";
            case "banner":
                return "banner";
            case "TEMPLATE":
                return "template";
            case "bottom_action_button":
                return "bottom_action_button";
            default:
                return "normal";
        }
    }

    /**
     * First drops the container's registration with AdsNativeContainerManagerV2, then empties the
     * view. An AdContainerFrameLayout uses its own reset, and any other ViewGroup simply loses all
     * children.
     */
    private void recycleContainer(ViewGroup container) {
        if (CommonUtil.isNull(container)) {
            return;
        }
        AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(container);
        if (container instanceof AdContainerFrameLayout) {
            AdContainerFrameLayout adContainerFrameLayout = (AdContainerFrameLayout) container;
            adContainerFrameLayout.resetAdContainer();
        } else {
            container.removeAllViews();
        }
    }

    /**
     * Returns the created view after attaching it to the container, or null when any input, the
     * ad's extra, the view config, the created view or the screen size is missing. On a null
     * return the container is left untouched.
     */
    protected ViewGroup createAdView(FragmentActivity activity, AdContainerFrameLayout container, Game game, H5AdsConfig h5AdsConfig) {
        if (CommonUtil.isNull(activity) || ContextUtils.isActivityInvalid(activity) || CommonUtil.isNull(container) || CommonUtil.isNull(game) || CommonUtil.isNull(h5AdsConfig) || CommonUtil.isNull(game) || CommonUtil.isEmpty(h5AdsConfig.getCacheKeyTag())) {
            return null;
        }
        // game.getAds() is dereferenced here without its own check, so a game whose Ads is null
        // fails at this point.
        AdsExtra adsExtra = game.getAds().getAdsExtra();
        if (CommonUtil.isNull(adsExtra)) {
            return null;
        }
        AdsViewConfig adsViewConfig = h5AdsConfig.getAdsViewConfig();
        if (CommonUtil.isNull(adsViewConfig)) {
            return null;
        }
        ViewGroup adView = AdsViewCreator.create(activity, adsViewConfig, adsExtra);
        if (CommonUtil.isNull(adView)) {
            return null;
        }
        // All sizes come from AdsViewConfig. The bottom-first flag is passed through to
        // applyMargins unchanged.
        int adsShowHeight = adsViewConfig.getShowHeight();
        int marginTop = adsViewConfig.getMarginTop();
        int marginStart = adsViewConfig.getMarginLeft();
        int marginEnd = adsViewConfig.getMarginRight();
        int marginBottom = adsViewConfig.getMarginBottom();
        boolean marginBottomFist = adsViewConfig.isMarginBottomFirst();
        Point screenSize = ScreenUtils.getScreenSize(activity);
        if (CommonUtil.isNull(screenSize)) {
            return null;
        }
        // Width is the screen width minus the side margins, for example 1080 - 30 - 30 = 1020.
        // Only the height can switch to wrap-content.
        int width = screenSize.x - marginStart - marginEnd;
        LogHelper.e("width>>" + width + "\n" +
                "adsShowHeight>>" + adsShowHeight + "\n" +
                "screenSize.x>>" + screenSize.x + "\n" +
                "screenSize.y>>" + screenSize.y);
        // 如果设置的高度为零则为自适应
        if (adsShowHeight == 0) {
            // A configured height of 0 becomes WRAP_CONTENT (-2), so the view sizes itself
            // vertically.
            adsShowHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        if (CommonUtil.isNull(adView)) {
            return null;
        }

        // ---------------------------- 开始添加广告视图 ----------------------------

        if (!CommonUtil.isNull(adView)) {
            // 创建布局参数，并设置
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, adsShowHeight);
            // The params are set on the view and then handed to addAdView as well. The reset runs
            // after the view is built, so an old ad stays visible until the new one is ready.
            adView.setLayoutParams(lp);
            // 复位
            container.resetAdContainer();
            // 设置边距
            container.applyMargins(marginStart, marginTop, marginEnd, marginBottom, marginBottomFist);
            // 传入游戏信息和广告视图，还有布局参数
            container.addAdView(game, adView, lp);
        }
        return adView;
    }


    /**
     * Returns null unless the config has a non-empty page type. The ad type name comes from
     * H5AdsConfig.getAdsTypeName.
     */
    protected RequestInfo createAdBean(H5AdsConfig adsConfig) {
        if (CommonUtil.isNull(adsConfig) || CommonUtil.isEmpty(adsConfig.getPageType())) {
            return null;
        }
        // 页面类型
        String pageType = adsConfig.getPageType();
        // 广告类型
        String adsType = H5AdsConfig.getAdsTypeName(adsConfig);
        // The request is built first, and then fillTemplateSize may add an express view size to it
        // for template themes.
        RequestInfo requestInfo = new RequestInfo.RequestInfoBuilder().pageType(pageType).type(adsType).build();
        // 处理动态模板的情况
        fillTemplateSize(adsConfig, requestInfo);
        return requestInfo;
    }

    /**
     * Same request shape as createAdBean, but page type and ad type are read from the game's own
     * Ads. There is no template size step here.
     */
    protected RequestInfo createAdBeanForGame(Game game) {
        if (CommonUtil.isNull(game)) {
            return null;
        }
        Ads ads = game.getAds();
        if (CommonUtil.isNull(ads)) {
            return null;
        }
        String pageType = ads.getPageType();
        if (CommonUtil.isEmpty(pageType)) {
            return null;
        }
        // Type is taken from the game itself, not from any H5AdsConfig.
        String adsType = AdsExtra.getAdsType(game);
        return new RequestInfo.RequestInfoBuilder().pageType(pageType).type(adsType).build();
    }

    /**
     * The container is always cleared first when activity, config and container are non-null. Only
     * an AdContainerFrameLayout goes on to receive an ad; any other ViewGroup is emptied and the
     * method returns.
     */
    public void showAd(FragmentActivity activity, ViewGroup container, H5AdsConfig adsConfig, AdCallback<Game, String> callback) {
        if (CommonUtil.isNull(activity)) {
            return;
        }
        if (CommonUtil.isNull(adsConfig)) {
            return;
        }
        if (CommonUtil.isNull(container)) {
            return;
        }

        // 先清空状态
        AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(container);
        // Clearing before the cache lookup means that even when no game is found, the previous ad
        // has been removed.
        if (container instanceof AdContainerFrameLayout) {
            AdContainerFrameLayout adContainerFrameLayout = (AdContainerFrameLayout) container;
            adContainerFrameLayout.resetAdContainer();
        } else {
            container.removeAllViews();
            return;
        }
        // 清空完成，看看当前要显示的广告是什么类型的

        // 从缓存中取出游戏对象
        Game game = getGame(adsConfig.getCacheKeyTag());
        // A missing game returns silently, and no onEmpty is sent to the callback.
        if (CommonUtil.isNull(game)) {
            return;
        }
        AdContainerFrameLayout adContainerFrameLayout = (AdContainerFrameLayout) container;
        // 取出广告相关实体
        Ads ads = game.getAds();
        // The wrapper decides whether the platform dispatch runs at all. getAdsEntity, read later,
        // is only null-checked before the BYTE_DANCE and GDT branches.
        Object adsEntityWrapper = ads.getAdsEntityWrapper();
        AdsExtra adsExtra = ads.getAdsExtra();

        // 判断获取到的广告实体是不是napi的各种广告类型
        if (!CommonUtil.isNull(adsExtra) && adsEntityWrapper instanceof NewsEntity) {
            // Without an AdsExtra or a NewsEntity wrapper, the method falls through to the log
            // line at the end and shows nothing.
            NewsEntity thirdAdsEntity = (NewsEntity) adsEntityWrapper;
            // Applied before createAdView so that the view built from the config reflects this
            // ad's extra.
            AdsViewConfig.applyAdsExtra(adsConfig, ads.getAdsExtra());

            // 确定平台类型
            String adsSourcePlatform = AdsExtra.getAdsSourcePlatform(game);

            // 根据config创建对应的广告视图
            ViewGroup adView = createAdView(activity, adContainerFrameLayout, game, adsConfig);

            // Reporting happens even when adView came back null, so a report can exist for an ad
            // that was never attached.
            AdRouter.getInstance().reportAd(ads, thirdAdsEntity);
            if (CommonUtil.isNull(adView)) {
                return;
            }


            // ---------------------------------------------------  开始按平台注册广告视图点击监听器
            if (StringUtils2.equals(adsSourcePlatform, "JUHE")) {
                return;
            } else if (StringUtils2.equals(adsSourcePlatform, "MEDIATION")) {
                // Exposure, click and close are all driven by AdUtils.exposeAd through the
                // AdActionListener. Each listener method forwards to the matching notify helper.
                AdUtils.exposeAd(thirdAdsEntity, container, adView, new AdActionListener() {
                    @Override
                    public void onClick() {
                        LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "被点击");
                        notifyGameClicked(game, callback);
                    }

                    @Override
                    public void onClose() {
                        LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "关闭");
                        notifyGameClosed(game, callback);

                    }

                    @Override
                    public void onExposure() {
                        LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "展示");
                        notifyGameExposed(game, callback);

                    }
                });
                return;
            } else if (StringUtils2.equals(adsSourcePlatform, "DSP") || StringUtils2.equals(adsSourcePlatform, "UNION")) {
                // DSP、UNION
                AdEventReporter.reportEvent(-1, thirdAdsEntity);
                // Unlike the other platforms, exposure is reported and notified right away, not
                // when an SDK callback fires.
                AdEventReporter.reportExpose(-1, container, thirdAdsEntity);

                LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "展示");
                notifyGameExposed(game, callback);
                // The TouchTracker watches the container so AdClickListener can use touch data
                // from it. Only clicks are forwarded; no close event exists on this path.
                final TouchTracker touchTracker = new TouchTracker(container);
                adView.setOnClickListener(new AdClickListener(container, thirdAdsEntity, touchTracker, new AdClickListener.ClickCallback() {
                    @Override
                    public void execute() {
                        LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "被点击");
                        notifyGameClicked(game, callback);
                    }
                }));
                return;
            }

            // This entity is only checked for null. The BYTE_DANCE and GDT calls below still pass
            // the NewsEntity wrapper, not this object.
            Object thirdAdsEntity2 = ads.getAdsEntity();
            if (CommonUtil.isNull(thirdAdsEntity2)) {
                LogHelper.e("thirdAdsEntity null");
                return;
            }

            // Only ad types "FEED" and "TEMPLATE" are wired. Any other type under this platform
            // gets an attached view but no hooks.
            if (StringUtils2.equals(adsSourcePlatform, "BYTE_DANCE")) {
                if (StringUtils2.equals(adsExtra.getAdsType(), "FEED")) {
                    // 穿山甲信息流
                    AdUtils2.registerAdView(thirdAdsEntity, container, adView, new AdActionListener() {
                        @Override
                        public void onClick() {
                            LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "被点击");
                            notifyGameClicked(game, callback);

                        }

                        @Override
                        public void onClose() {
                            LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "关闭");
                            notifyGameClosed(game, callback);

                        }

                        @Override
                        public void onExposure() {

                            LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "展示");
                            notifyGameExposed(game, callback);

                        }
                    });
                } else if (StringUtils2.equals(adsExtra.getAdsType(), "TEMPLATE")) {
                    // The template view is given a fixed id and carries the wrapper as its tag
                    // before binding.
                    if (adView.getId() != R.id.adv_template_container) {
                        adView.setId(R.id.adv_template_container);
                    }
                    adView.setTag(adsEntityWrapper);
                    // 穿山甲模板的广告
                    AdUtils2.bindFeedTemplateAd(thirdAdsEntity, adView, new AdActionListener() {
                        @Override
                        public void onClick() {
                            LogHelper.e("onAdClicked--广告:" + AdsViewFactory.getAdsName(adsExtra) + "被点击");
                            notifyGameClicked(game, callback);
                        }

                        @Override
                        public void onClose() {
                            LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "关闭");
                            notifyGameClosed(game, callback);
                        }

                        @Override
                        public void onExposure() {
                            LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "展示");
                            notifyGameExposed(game, callback);

                        }
                    });
                }

                return;
            } else if (StringUtils2.equals(adsSourcePlatform, "GDT")) {
                // 广点通
                List<View> clickView = new ArrayList<>();
                clickView.add(adView);
                // The clickable list holds just adView, and binding uses the container's own GDT
                // native container. Only clicks and shows are forwarded, with no close event.
                AdReflectUtils.bindNativeAd(activity, thirdAdsEntity, clickView, adContainerFrameLayout.getGdtNativeAdContainer(), new AdEventCallback() {
                    @Override
                    public void onAdClicked() {
                        LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "被点击");
                        notifyGameClicked(game, callback);
                    }

                    @Override
                    public void onAdShown() {
                        LogHelper.e("广告:" + AdsViewFactory.getAdsName(adsExtra) + "展示");
                        notifyGameExposed(game, callback);
                    }
                });
            }
            // Any platform string not matched above ends here with the view attached but no hooks.
            return;
        }
        // Reached when the AdsExtra is null or the wrapper is not a NewsEntity.
        LogHelper.e("AdsEntity null");
    }

    /**
     * Nothing is recycled unless activity, config and container are all non-null. The callback
     * then hears the config's cached game closed, or empty when none is cached.
     */
    public void recycleAd(FragmentActivity activity, ViewGroup container, H5AdsConfig adsConfig, AdCallbackAdapter<Game, String> callback) {
        if (CommonUtil.isNull(activity)) {
            return;
        }
        if (CommonUtil.isNull(adsConfig)) {
            return;
        }
        if (CommonUtil.isNull(container)) {
            return;
        }
        // The view is emptied before the callback hears about the close, so listeners already see
        // an empty container.
        recycleContainer(container);
        notifyGameClosed(getGame(adsConfig.getCacheKeyTag()), callback);
    }

    /**
     * The five abstract entry points below are defined by subclasses, which can use the protected
     * cache, request and notify helpers of this class.
     */
    public abstract void resumeAd(FragmentActivity activity, ViewGroup container, String slot, AdCallback<Game, String> adCallback);

    public abstract void loadAd(FragmentActivity activity, ViewGroup container, String slot, AdCallback<Game, String> adsCallback);

    public abstract void refreshAd(FragmentActivity activity, ViewGroup container, String slot, AdCallback<Game, String> adsCallback);

    protected abstract void preloadAd(H5AdsConfig adsConfig, AdResultCallback<Game, String> callback);

    public abstract void requestAd(H5AdsConfig adsConfig, AdResultCallback<Game, String> callback);

    /**
     * A null callback is ignored, so callers can pass null to opt out of events.
     */
    protected void notifyEmpty(AdCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onEmpty();
    }

    protected void notifyEmptyResult(AdResultCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onEmpty();
    }

    /**
     * Only acts when the view config's show theme is exactly "TEMPLATE". Any null input or missing
     * screen size leaves the request without an express size.
     */
    protected void fillTemplateSize(H5AdsConfig h5AdsConfig, RequestInfo adBean) {
        if (CommonUtil.isNull(h5AdsConfig)) {
            return;
        }
        if (CommonUtil.isNull(adBean)) {
            return;
        }
        AdsViewConfig adsViewConfig = h5AdsConfig.getAdsViewConfig();
        if (CommonUtil.isNull(adsViewConfig)) {
            return;
        }
        String showTheme = adsViewConfig.getShowThemeType();
        // Compared case-sensitively against "TEMPLATE", the same raw value that getThemeType turns
        // into "template".
        if (!StringUtils2.equals(showTheme, "TEMPLATE")) {
            return;
        }
        int adsShowHeight = adsViewConfig.getShowHeight();
        int marginStart = adsViewConfig.getMarginLeft();
        int marginEnd = adsViewConfig.getMarginRight();
        Point screenSize = ScreenUtils.getScreenSize(CommonUtils.getAppContext());
        if (CommonUtil.isNull(screenSize)) {
            return;
        }
        // The width rule matches createAdView but uses the app context's screen. Top and bottom
        // margins are not used.
        int width = screenSize.x - marginStart - marginEnd;
        LogHelper.e("width>>" + width + "\n" +
                "adsShowHeight>>" + adsShowHeight + "\n" +
                "screenSize.x>>" + screenSize.x + "\n" +
                "screenSize.y>>" + screenSize.y);
        // The height is passed as configured, so a height of 0 stays 0 here, while createAdView
        // turns it into WRAP_CONTENT.
        adBean.setExpressViewSize(width, adsShowHeight);

    }

    /**
     * The event notifiers below share one rule: a null callback does nothing, and a null game
     * turns into onEmpty instead of the event.
     */
    protected void notifyGameClicked(Game game, AdCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        if (CommonUtil.isNull(game)) {
            notifyEmpty(callback);
            return;
        }
        callback.onClicked(game, getGameKey(game));
    }

    protected void notifyGameExposed(Game game, AdCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        if (CommonUtil.isNull(game)) {
            notifyEmpty(callback);
            return;
        }
        callback.onExposed(game, getGameKey(game));
    }

    protected void notifyGameClosed(Game game, AdCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        if (CommonUtil.isNull(game)) {
            notifyEmpty(callback);
            return;
        }
        callback.onClosed(game, getGameKey(game));
    }

    protected void notifyGameLoaded(Game game, boolean canInvoke, AdCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        if (CommonUtil.isNull(game)) {
            notifyEmpty(callback);
            return;
        }
        callback.onLoaded(game, getGameKey(game), canInvoke);
    }

    protected void notifyGameResult(Game game, AdResultCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        if (CommonUtil.isNull(game)) {
            notifyEmptyResult(callback);
            return;
        }
        callback.onResult(game, getGameKey(game));
    }

    /**
     * Unlike notifyGameResult, a null game is not turned into onEmpty; it goes to onResult with
     * the key "".
     */
    protected void notifyGameShown(Game game, AdResultCallback<Game, String> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onResult(game, getGameKey(game));
    }

    /**
     * An empty key is ignored, so removing with the "" key of a null game does nothing.
     */
    protected void removeGame(String gameKey) {
        if (CommonUtil.isEmpty(gameKey) || CommonUtil.isNull(gameCache)) {
            return;
        }
        gameCache.remove(gameKey);
    }

    protected Game getGame(String gameKey) {
        if (CommonUtil.isEmpty(gameKey) || CommonUtil.isNull(gameCache)) {
            return null;
        }
        return gameCache.get(gameKey);
    }

    /**
     * The key is derived from the game itself, so a later game with the same hashCode overwrites
     * this entry.
     */
    protected void cacheGame(Game game) {
        if (CommonUtil.isNull(game)) {
            return;
        }
        String gameKey = getGameKey(game);
        if (CommonUtil.isEmptyText(gameKey)) {
            return;
        }
        gameCache.put(gameKey, game);
    }

    /**
     * An empty key counts as not cached, so it returns true without touching the map.
     */
    public boolean isNotCached(String gameKey) {
        if (CommonUtil.isEmpty(gameKey) || CommonUtil.isNull(gameCache)) {
            return true;
        }
        return !gameCache.containsKey(gameKey);
    }

    /**
     * Every event carries the game and its key from getGameKey. canInvoke is passed through
     * unchanged from notifyGameLoaded.
     */
    public interface AdCallback<T, Q> {
        void onEmpty();

        void onLoaded(T game, Q key, boolean canInvoke);

        void onExposed(T game, Q key);

        void onClicked(T game, Q key);

        void onClosed(T game, Q key);
    }

    /**
     * Used by the request and preload paths, where a single result or onEmpty is expected.
     */
    public interface AdResultCallback<T, Q> {
        void onEmpty();

        void onResult(T t, Q q);
    }

    /**
     * Gives empty bodies for the four event methods, so a subclass only has to implement onEmpty.
     */
    public static abstract class AdCallbackAdapter<T, Q> implements AdCallback<T, Q> {
        @Override
        public void onClosed(T game, Q key) {

        }

        @Override
        public void onExposed(T game, Q key) {

        }

        @Override
        public void onClicked(T game, Q key) {

        }

        @Override
        public void onLoaded(T game, Q key, boolean canInvoke) {

        }
    }
}
