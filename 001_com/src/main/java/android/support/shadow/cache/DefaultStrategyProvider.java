/*
 * Supplies the fallback strategy used when no polled configuration can be parsed: one SDK-mode
 * position on the jinrisdk channel with weight 1000.
 */
package android.support.shadow.cache;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

public class DefaultStrategyProvider extends StrategyProvider {
    @Override
    public AdStrategy buildStrategy(String tag) {
        AdStrategy strategy = new AdStrategy(tag);
        strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_TT_APP_ID", "YOUR_TT_POSITION_ID", "SDK", 1));
        strategy.ratios.add(1000);
        return strategy;
    }
}
