package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.listener.RewardVideoInteractionListener;

/**
 * A loaded reward video; show plays it and tells the listener whether the reward was earned.
 */
public interface RewardVideoAd extends RewardRange {
    /**
     * @return false when another reward video is still showing, and this one was not shown.
     */
    boolean show(Activity activity, RewardVideoInteractionListener listener);
}
