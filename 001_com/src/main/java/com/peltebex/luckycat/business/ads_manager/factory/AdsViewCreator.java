/*
 * Builds an ad view from a view config and the ad's source data. It picks one of five singleton
 * factories by the config's show-theme type and passes the work to it. Both create overloads lead
 * into the four-argument one. That one returns null for a null or invalid context, a null config
 * or null data; otherwise it stores the config on the data, asks selectFactory for a factory and
 * returns that factory's view.
 */
package com.peltebex.luckycat.business.ads_manager.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.factory.impl.BannerViewFactory;
import com.peltebex.luckycat.business.ads_manager.factory.impl.BottomActionButtonFactory;
import com.peltebex.luckycat.business.ads_manager.factory.impl.NormalViewFactory;
import com.peltebex.luckycat.business.ads_manager.factory.impl.PicOnlyViewFactory;
import com.peltebex.luckycat.business.ads_manager.factory.impl.TemplateViewFactory;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.common.bean.AdsExtra;

/**
 * desc    : 广告View创建类
 */
public class AdsViewCreator {

    /**
     * 创建广告View
     *
     * @param context  上下文
     * @param config   广告配置类
     * @param adsExtra 源数据
     * @return 广告View
     */
    public static ViewGroup create(Context context, AdsViewConfig config, AdsExtra adsExtra) {
        // Passes no container; every path below accepts a null container.
        return create(context, config, adsExtra, null);
    }

    /**
     * 创建广告View
     *
     * @param context   上下文
     * @param config    广告配置类
     * @param adsExtra  源数据
     * @param container 广告容器，可为空
     * @return 广告View
     */
    public static ViewGroup create(Context context, AdsViewConfig config, AdsExtra adsExtra, AdsContainer container) {
        // Any missing or invalid input gives null instead of a view, so callers must handle a null
        // result.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalidContext(context) || CommonUtil.isNull(config)
                || CommonUtil.isNull(adsExtra)) {
            return null;
        }
        // 更新配置信息，从创建的时候，可以知道当前配置信息
        adsExtra.setAdsViewConfig(config);
        // adsExtra has already been changed at this point, so it keeps the new config even if no
        // view is returned.
        AdsViewFactory factory = selectFactory(context, config);
        if (CommonUtil.isNull(factory)) {
            return null;
        }
        return factory.create(context, config, adsExtra, container);
    }

    /**
     * 根据展示样式选择广告View的创建工厂
     *
     * @param config 广告信息
     */
    @SuppressWarnings("ConstantConditions")
    private static AdsViewFactory selectFactory(Context context, AdsViewConfig config) {
        if (CommonUtil.isNull(context) || ContextUtils.isInvalidContext(context) || CommonUtil.isNull(config)) {
            return null;
        }
        // Theme types must match exactly, case included: "TEMPLATE" is upper case while the others
        // are lower case, so "template" falls to the default branch.
        String themeType = config.getShowThemeType();
        // A null or empty type gives the normal style.
        if (CommonUtil.isEmpty(themeType)) {
            return NormalViewFactory.getInstance();
        }
        switch (themeType) {
            case "normal":
                return NormalViewFactory.getInstance();
            case "banner":
                return BannerViewFactory.getInstance();
            case "pic_only":
                return PicOnlyViewFactory.getInstance();
            case "TEMPLATE":
                return TemplateViewFactory.getInstance();
            case "bottom_action_button":
                return BottomActionButtonFactory.getInstance();
            // Any unrecognized type gets the bottom-action-button view. The normal view is reached
            // only through "normal" or an empty type.
            default:
                return BottomActionButtonFactory.getInstance();
        }
    }

}
