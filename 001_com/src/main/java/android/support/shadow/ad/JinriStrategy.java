package android.support.shadow.ad;

import android.support.shadow.cache.StrategyProvider;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

public class JinriStrategy extends StrategyProvider {

    @Override
    public AdStrategy buildStrategy(String tag) {
        AdStrategy strategy = new AdStrategy(tag);
        // Single position labelled "jinrisdk", which AdRouter sends to TtBannerLoader, weighted
        // 5000.
        strategy.adPositions.add(new AdPosition("jinrisdk", "APP_ID_PLACEHOLDER", "SLOT_ID_PLACEHOLDER", "SDK", 1));
        strategy.ratios.add(5000);
        return strategy;
    }
}
