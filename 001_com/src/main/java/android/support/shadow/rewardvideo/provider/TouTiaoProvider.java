/*
 * Loads reward videos through TTRewardVideoLoader and turns its DataCallback events into the
 * Callback2 events that RewardVideoProvider.requestAd hands over. Loaded entries are stamped with
 * the current time before delivery. Status events become onRewarded, and message events become
 * onFailed, with the message dropped.
 */
package android.support.shadow.rewardvideo.provider;

import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.callback.DataCallback;
import android.support.shadow.rewardvideo.loader.TTRewardVideoLoader;
import android.support.shadow.rewardvideo.result.CacheEntry;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TouTiaoProvider extends RewardVideoProvider<TTRewardVideoAd> {

    @Override
    public void loadAd(final AdRequest request, final Callback2 callback) {

        // A new loader is made on every call, so concurrent requests do not share loader state; a
        // null callback just makes every event a no-op.
        new TTRewardVideoLoader().load(request, new DataCallback<TTRewardVideoAd>() {
            @Override
            public void onData(CacheEntry<TTRewardVideoAd> result) {

                // Stamping happens before delivery, so the receiver sees cachedTime already set.
                CacheEntry<TTRewardVideoAd> entry = stampResult(result, request);

                if (callback != null) {
                    callback.onLoaded(entry);
                }
            }

            @Override
            public void onStatus(boolean status) {
                if (callback != null) {
                    callback.onRewarded(status);
                }
            }

            @Override
            public void onMessage(String message) {
                if (callback != null) {
                    callback.onFailed();
                }

            }
        });
    }

    @Override
    public CacheEntry<TTRewardVideoAd> stampResult(CacheEntry<TTRewardVideoAd> entry, AdRequest request) {
        entry.cachedTime = System.currentTimeMillis();
        return entry;
    }
}
