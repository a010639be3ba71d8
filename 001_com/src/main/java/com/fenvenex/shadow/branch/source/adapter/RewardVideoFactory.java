/*
 * Returns a new AdInfo with all fields unset; nothing is read from the reward ad.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.fenvenex.shadow.mediation.api.AdParams;

public class RewardVideoFactory {
    public static AdParams create(RewardVideoAd rewardVideoAd) {
        return new AdInfo();
    }
}
