/* Stand-in for the GDT ad SDK (com.qq.e, not served): a plain ad service that answers each load
 * through its listener with ads built from the request, so that the app's display, click, report
 * and download paths run. */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Hears a reward video.
 */
public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
