package com.fenvenex.shadow.branch.source.adapter;

import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.api.RewardListener;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.ViewMode;

/**
 * One instance per load, shared by the load listener and the adapter. Both listeners are set
 * later, so either may still be null when a callback arrives.
 */
public class RewardVideoDispatcher {
    private AdViewCallback interactionListener;
    private RewardListener rewardListener;

    public void onAdShow() {
        if (interactionListener != null) {
            interactionListener.onClick();
        }
    }

    public void onAdClick() {
        if (interactionListener != null) {
            interactionListener.onClose();
        }
    }

    /**
     * Clears RewardVideoAdapter's static pending listener after reporting 1. This keeps its
     * activity-destroy handler from sending a second result.
     */
    public void onRewardReached() {
        if (rewardListener != null) {
            ViewMode result = new ViewMode(1);
            rewardListener.onRewardResult(result);
        }
        RewardVideoAdapter.rewardListener = null;
    }

    /**
     * Errors are dropped if no reward listener has been bound yet.
     */
    public void onAdError(int code, String msg) {
        if (rewardListener != null) {
            RewardVideoError error = new RewardVideoError(code, msg);
            rewardListener.onError(error);
        }
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setInteractionListener(AdViewCallback interactionListener) {
        this.interactionListener = interactionListener;
    }
}
