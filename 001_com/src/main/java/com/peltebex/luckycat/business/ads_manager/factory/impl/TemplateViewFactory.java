/*
 * Builds template-style ad views. One shared factory instance creates a new AdsViewGroupTemplate
 * on each call and runs createAds on it with the caller's context, config, data and optional
 * container. AdsViewCreator selects it only for the upper-case theme type "TEMPLATE".
 */
package com.peltebex.luckycat.business.ads_manager.factory.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewFactory;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.widget.AdsViewGroupTemplate;
import com.peltebex.luckycat.common.bean.AdsExtra;

/**
 * desc    : 模板样式生产工厂
 */
public class TemplateViewFactory extends AdsViewFactory {


    private static TemplateViewFactory instance;

    private TemplateViewFactory() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static TemplateViewFactory getInstance() {
        // Both the null check and the creation run under the class lock, so only one instance is
        // made even on concurrent first calls. The nested block takes the same lock again.
        synchronized (TemplateViewFactory.class) {
            if (instance == null) {
                synchronized (TemplateViewFactory.class) {
                    if (instance == null) {
                        instance = new TemplateViewFactory();
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public ViewGroup create(Context context, AdsViewConfig config, AdsExtra extra, AdsContainer container) {
        // Checks its own inputs because it can be called without AdsViewCreator. A null or invalid
        // context, or a null config or null data, returns null.
        if (CommonUtil.isNull(context) || ContextUtils.isInvalidContext(context) || CommonUtil.isNull(config)
                || CommonUtil.isNull(extra)) {
            return null;
        }
        // A new template group is made on each call and filled by createAds with the same four
        // arguments before it is returned.
        AdsViewGroupTemplate adsViewGroup = new AdsViewGroupTemplate(context);
        adsViewGroup.createAds(context, config, extra, container);
        return adsViewGroup;
    }

}
