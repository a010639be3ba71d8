/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A full-screen or reward video built from its slot. The stand-in plays no picture: showing it
 * runs the watch through on the main thread (show, completion, the slot's reward, close).
 */
class StubVideoAd implements TTFullScreenVideoAd, TTRewardVideoAd {
    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private RewardAdInteractionListener rewardListener;

    StubVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.fullScreenListener = listener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener listener = fullScreenListener;
        if (listener == null) {
            return;
        }
        // No activity or video is opened: show, completion and close arrive together, and the skip
        // and bar-click callbacks never fire.
        StubAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener listener = rewardListener;
        if (listener == null) {
            return;
        }
        StubAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                // Always reports a verified reward of the slot's amount and name, with error code
                // 0 and a null message.
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, null);
                listener.onAdClose();
            }
        });
    }
}
