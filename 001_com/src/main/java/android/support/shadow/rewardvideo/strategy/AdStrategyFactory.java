/*
 * Builds AdStrategy objects for a given key, each with one AdPosition and one matching ratio. The
 * label "jinrisdk" and placement "SDK" passed here are the same strings
 * RewardVideoProvider.requestAd uses to pick a provider from its map.
 */
package android.support.shadow.rewardvideo.strategy;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

public class AdStrategyFactory {

    /**
     * Always adds exactly one position and one ratio, keeping the two lists the same length
     * whatever key is given.
     */
    public static AdStrategy createDefaultStrategy(String key) {
        AdStrategy strategy = new AdStrategy(key);

        strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_APP_ID", "YOUR_SLOT_ID", "SDK", 1));
        strategy.ratios.add(400);

        return strategy;
    }

    /**
     * 返回广告策略
     *
     * @param key 视频类型
     * @return 广告策略
     */
    public static AdStrategy createVideoStrategy(String key) {
        AdStrategy strategy = new AdStrategy(key);
        // All five recognised keys get identical settings. Any other key, including null, returns
        // a strategy whose position and ratio lists are both empty.
        if ("reikivideo".equals(key)) {
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_VIDEO_APP_ID", "YOUR_VIDEO_SLOT_ID", "SDK", 1));
            strategy.ratios.add(400);
        } else if ("profitvideo".equals(key)) {
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_VIDEO_APP_ID", "YOUR_VIDEO_SLOT_ID", "SDK", 1));
            strategy.ratios.add(400);
        } else if ("signvideo".equals(key)) {
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_VIDEO_APP_ID", "YOUR_VIDEO_SLOT_ID", "SDK", 1));
            strategy.ratios.add(400);
        } else if ("taskvideo".equals(key)) {
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_VIDEO_APP_ID", "YOUR_VIDEO_SLOT_ID", "SDK", 1));
            strategy.ratios.add(400);
        } else if ("monkeyvideo".equals(key)) {
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_VIDEO_APP_ID", "YOUR_VIDEO_SLOT_ID", "SDK", 1));
            strategy.ratios.add(400);
        }
        return strategy;
    }

}
