/*
 * Builds an AdStrategy by hand, pairing each position with the weight at the same index in ratios.
 * It checks that calc keeps only the dsp and toutiaosdkmb entries of the six.
 */
package android.support.shadow.cache;

import static org.junit.Assert.assertEquals;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

import org.junit.Test;

import java.util.List;

/**
 * A strategy's request plan keeps only the sources the router serves (SDK ads of the four SDK
 * labels, SERVER_API ads of dsp and dsp2) and never draws a position of weight 0.
 */
public class StrategyRulesTest {

    private static void add(AdStrategy strategy, String channel, String mode, int weight) {
        strategy.adPositions.add(new AdPosition(channel, "app", channel + "-id", mode, 1));
        strategy.ratios.add(weight);
    }

    @Test
    public void planKeepsServedSourcesOfNonZeroWeight() {
        AdStrategy strategy = new AdStrategy("rules");
        add(strategy, "dsp", "SERVER_API", 10);
        add(strategy, "union", "SERVER_API", 10);
        add(strategy, "jinrisdk", "JS", 10);
        add(strategy, "gdtsdk", "SDK", 0);
        add(strategy, "baidusdk", "SDK", 10);
        add(strategy, "toutiaosdkmb", "SDK", 5);

        // Dropped: union (a SERVER_API source other than dsp or dsp2), jinrisdk (JS mode), gdtsdk
        // (weight 0) and baidusdk. Kept: dsp (10) and toutiaosdkmb (5).
        List<AdPosition> plan = strategy.calc(false);
        assertEquals(2, plan.size());
        assertEquals(10 + 5, weightOf(plan.get(0)) + weightOf(plan.get(1)));
    }

    private static int weightOf(AdPosition position) {
        // Any other channel weighs -100, so an unexpected entry in the plan breaks the sum of 15.
        return "dsp".equals(position.channel) ? 10 : "toutiaosdkmb".equals(position.channel) ? 5 : -100;
    }
}
