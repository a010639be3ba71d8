package com.peltebex.luckycat.business.ads_manager.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.widget.AbsAdsViewGroup;
import com.peltebex.luckycat.common.bean.AdsExtra;

/**
 * desc    : 广告view创建接口
 */
public abstract class AdsViewFactory {

    /**
     * 创建广告View
     *
     * @param context   context
     * @param config    广告信息记录类
     * @param extra     源数据
     * @param container 广告容器，可为空
     * @return 广告View
     */
    public abstract ViewGroup create(Context context, AdsViewConfig config, AdsExtra extra, AdsContainer container);

    /**
     * 获取广告简述
     *
     * @param adsInfo extra
     * @return 广告简述
     */
    public static String getAdsName(AdsExtra adsInfo) {
        // Static so callers can get the summary without a factory instance. The text always comes
        // from AbsAdsViewGroup, whichever factory built the view.
        return AbsAdsViewGroup.getAdsSummary(adsInfo);
    }

}
