/* Stand-in for the GDT ad SDK (com.qq.e, not served): a plain ad service that answers each load
 * through its listener with ads built from the request, so that the app's display, click, report
 * and download paths run. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAds;

import java.util.HashMap;
import java.util.Map;

/**
 * A reward video for one position. The stand-in plays no picture: showAD runs the watch through on
 * the main thread (show, exposure, completion, reward, close). A loaded video expires after 30
 * minutes.
 */
public class RewardVideoAD {
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = StubAds.check(posId);
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (expireTimestamp == 0 || shown) {
            return;
        }
        shown = true;
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + ":" + expireTimestamp);
                listener.onReward(reward);
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * The elapsedRealtime after which the loaded video may no longer be shown; 0 before a load.
     */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
