/*
 * Builds banner-style ad views. One shared factory instance creates a new AdsViewGroupBanner on
 * each call and runs createAds on it with the caller's context, config, data and optional
 * container.
 */
package com.peltebex.luckycat.business.ads_manager.factory.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewFactory;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.widget.AdsViewGroupBanner;
import com.peltebex.luckycat.common.bean.AdsExtra;

/**
 * desc    : Banner 样式
 */
public class BannerViewFactory extends AdsViewFactory {


    private static BannerViewFactory instance;

    private BannerViewFactory() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static BannerViewFactory getInstance() {
        // The whole check runs inside a lock on the class, so concurrent first calls create only
        // one instance. The inner block takes the same lock again, which Java allows for the
        // thread that already holds it.
        synchronized (BannerViewFactory.class) {
            if (instance == null) {
                synchronized (BannerViewFactory.class) {
                    if (instance == null) {
                        instance = new BannerViewFactory();
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public ViewGroup create(Context context, AdsViewConfig config, AdsExtra extra, AdsContainer container) {
        // create is public and can be called without going through AdsViewCreator, so the inputs
        // are checked again here. Any missing or invalid input returns null.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalidContext(context) || CommonUtil.isNull(config)
                || CommonUtil.isNull(extra)) {
            return null;
        }
        // A new view group is made on each call, so two ads never share one. createAds receives
        // the same four arguments before the group is returned.
        AdsViewGroupBanner adsViewGroup = new AdsViewGroupBanner(context);
        adsViewGroup.createAds(context, config, extra, container);
        return adsViewGroup;
    }



}
