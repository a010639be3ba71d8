/*
 * Builds ad views with a bottom action button. AdsViewCreator also falls back to this style for
 * any theme type it does not recognize. One shared factory instance creates a new
 * AdsViewGroupBottomActionButton on each call and runs createAds on it with the caller's context,
 * config, data and optional container.
 */
package com.peltebex.luckycat.business.ads_manager.factory.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewFactory;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.widget.AdsViewGroupBottomActionButton;
import com.peltebex.luckycat.common.bean.AdsExtra;

/**
 * desc    : 底部按钮样式
 */
public class BottomActionButtonFactory extends AdsViewFactory {


    private static BottomActionButtonFactory instance;

    private BottomActionButtonFactory() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static BottomActionButtonFactory getInstance() {
        // Holding the class lock for the whole check means concurrent first calls create only one
        // instance. The nested block takes the same lock again, which Java allows for the thread
        // that already holds it.
        synchronized (BottomActionButtonFactory.class) {
            if (instance == null) {
                synchronized (BottomActionButtonFactory.class) {
                    if (instance == null) {
                        instance = new BottomActionButtonFactory();
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public ViewGroup create(Context context, AdsViewConfig config, AdsExtra extra, AdsContainer container) {
        // The inputs are checked again because this public method can be called directly. A null
        // or invalid context, or a null config or null data, returns null.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalidContext(context) || CommonUtil.isNull(config)
                || CommonUtil.isNull(extra)) {
            return null;
        }
        // Each call builds its own view group and fills it through createAds before returning it,
        // so views are never reused between ads.
        AdsViewGroupBottomActionButton adsViewGroup = new AdsViewGroupBottomActionButton(context);
        adsViewGroup.createAds(context, config, extra, container);
        return adsViewGroup;
    }



}
