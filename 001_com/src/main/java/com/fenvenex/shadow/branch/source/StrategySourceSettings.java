/*
 * Builds a position's source list from the ad strategy held by that position's news loader. Each
 * strategy position whose channel matches a known SDK name becomes one SourceConfig, carrying its
 * app id, position id, ad count and ratio. Each call returns a new list, never null.
 */
package com.fenvenex.shadow.branch.source;

import android.support.shadow.cache.AdLoaderRegistry;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.text.TextUtils;

import com.fenvenex.shadow.base.AdSettings;
import com.fenvenex.shadow.mediation.config.SourceConfig;
import com.fenvenex.shadow.mediation.defaults.SdkNameProvider;
import com.fenvenex.shadow.mediation.defaults.SdkVersions;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ad settings for the mediation SDK: a position's sources are the SDK positions of the
 * app's ad strategy for that page type (as the strategy polling delivers it), each by the SDK its
 * channel names ("baidusdk" is source 8).
 */
public class StrategySourceSettings implements AdSettings {
    private static final int MAX_SOURCE = 8;
    private final SdkNameProvider sdkNames = new SdkVersions();

    @Override
    public List<SourceConfig> getSourceConfigs(String posId, int adType) {
        List<SourceConfig> configs = new ArrayList<>();
        // A null or empty posId yields an empty list.
        if (TextUtils.isEmpty(posId)) {
            return configs;
        }
        AdStrategy strategy = AdLoaderRegistry.getNewsLoader(posId).getStrategy();
        // A missing strategy, one switched off or one with no positions also yields an empty list.
        if (strategy == null || !strategy.onoff || strategy.adPositions == null) {
            return configs;
        }
        for (int i = 0; i < strategy.adPositions.size(); i++) {
            AdPosition position = strategy.adPositions.get(i);
            int source = sourceOf(position.channel);
            // Skipped positions keep their index, so weights still line up with the strategy's
            // ratios.
            if (source < 0 || TextUtils.isEmpty(position.positionId)) {
                continue;
            }
            SourceConfig config = new SourceConfig();
            config.source = source;
            config.adType = adType;
            // Every config built here gets render type 1.
            config.renderType = 1;
            config.channel = position.channel;
            config.appId = position.appId;
            config.slotId = position.positionId;
            // An ad count of 0 or less asks for one ad.
            config.requestCount = Math.max(1, position.adCount);
            // The weight comes from ratios at the same index: with ratios [60, 40] and three
            // positions, the third gets 0.
            config.weight = strategy.ratios != null && i < strategy.ratios.size() ? strategy.ratios.get(i) : 0;
            configs.add(config);
        }
        return configs;
    }

    /**
     * The source id whose SDK the channel names; -1 for a channel of no SDK source (dsp, union).
     */
    private int sourceOf(String channel) {
        // Qids 1 to MAX_SOURCE are tried in order, and the first name that matches wins.
        for (int qid = 1; qid <= MAX_SOURCE; qid++) {
            if (sdkNames.getSdkName(null, qid, 0, 0).equals(channel)) {
                return qid;
            }
        }
        return -1;
    }
}
