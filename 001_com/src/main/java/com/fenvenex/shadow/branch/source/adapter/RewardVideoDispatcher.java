/*
 * Sits between the Baidu reward-video SDK listener built in RewardVideoLoader and the callbacks
 * that RewardVideoAdapter attaches later. Show and click go to the interaction callback, while
 * reward and post-load errors go to the reward listener. An event is dropped if its target has not
 * been set yet.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.listener.RewardVideoInteractionListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ViewMode;

public class RewardVideoDispatcher {
    private AdViewCallback interactionListener;
    private RewardVideoInteractionListener rewardListener;

    public void onAdShow() {
        if (interactionListener != null) {
            interactionListener.onShow();
        }
    }

    public void onAdClick() {
        if (interactionListener != null) {
            interactionListener.onClick();
        }
    }

    public void onRewardReached() {
        if (rewardListener != null) {
            // Reaching the reward always reports 1. Clearing the adapter's static listener stops
            // the activity-destroy path from reporting the same show a second time.
            ViewMode result = new ViewMode(1);
            rewardListener.onRewardVerify(result);
        }
        RewardVideoAdapter.rewardListener = null;
    }

    /**
     * Reached only for failures once the load listener has been used; failures before that go to
     * the load listener instead.
     */
    public void onAdError(int code, String msg) {
        if (rewardListener != null) {
            LoadMaterialError error = new LoadMaterialError(code, msg);
            rewardListener.onError(error);
        }
    }

    public void setRewardListener(RewardVideoInteractionListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setInteractionListener(AdViewCallback interactionListener) {
        this.interactionListener = interactionListener;
    }
}
