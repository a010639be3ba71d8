/*
 * Extracts material from a draw-feed ad by handing it to the feed-ad converter, so both ad kinds
 * share one extraction path.
 */
package android.support.shadow.ad.material;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * 信息流item广告信息提取器
 */
public class DrawFeedConverter {

    /**
     * 广告解析转换bean处理
     *
     * @param ad 广告内容
     * @return 抽取的广告内容
     */
    public static MaterialBean toMaterialBean(TTDrawFeedAd ad) {
        return FeedAdConverter.toMaterialBean(ad);
    }

}
