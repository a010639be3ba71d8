/*
 * Builds a reduced copy of a strategy that keeps only positions whose mode and channel are on a
 * fixed allowlist. Each kept position's ratio is carried along at the same index, and the on/off
 * switch is copied.
 */
package android.support.shadow.cache;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

import java.util.List;

public class StrategyFilter {
    public static AdStrategy filterStrategy(AdStrategy strategy, String tag, boolean slotOnOff, boolean isH5) {
        AdStrategy result = null;
        // Positions and ratios are paired by index, so a strategy with missing lists or unequal
        // sizes yields null rather than a copy.
        if (strategy != null && strategy.adPositions != null && strategy.ratios != null && strategy.adPositions.size() == strategy.ratios.size()) {
            AdStrategy temp = new AdStrategy(tag);
            List<AdPosition> txStrategies = strategy.adPositions;
            List<Integer> txRateStrategies = strategy.ratios;
            int size = txStrategies.size();
            for (int i = 0; i < size; i++) {
                AdPosition currentItem = txStrategies.get(i);
                boolean accepted = matchesPosition(currentItem, tag, slotOnOff, isH5);
                if (accepted) {
                    temp.adPositions.add(currentItem);
                    Integer rate = txRateStrategies.get(i);
                    temp.ratios.add(rate);
                }
            }
            temp.onoff = strategy.onoff;
            result = temp;
        }
        return result;
    }

    /**
     * SDK mode accepts four channel names and SERVER_API accepts dsp and dsp2; any other mode is
     * rejected. For example, [(SDK, jinrisdk, 500), (SERVER_API, union, 300), (SERVER_API, dsp,
     * 200)] keeps ratios [500, 200].
     */
    private static boolean matchesPosition(AdPosition currentItem, String tag, boolean slotOnOff, boolean isH5) {
        String mode = currentItem.mode;
        String source = currentItem.channel;
        boolean accepted = false;
        if ("SDK".equals(mode)) {
            if ("jinrisdk".equals(source) || "toutiaosdkmb".equals(source) || "jinriverticalvideo".equals(source) || "gdtsdk".equals(source))
                accepted = true;
        } else if ("SERVER_API".equals(mode)) {
            if ("dsp".equals(source) || "dsp2".equals(source)) {
                accepted = true;
            }
        } else {
            accepted = false;
        }
        return accepted;
    }
}
