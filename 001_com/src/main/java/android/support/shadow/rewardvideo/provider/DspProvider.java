/*
 * Routes a reward-video load for server-side ad labels through a VastRewardAd loader and turns its
 * three DataCallback events into Callback2 events. loadAd starts the load. When data arrives,
 * stampResult marks the entry with the current time and the tag "dsp" before handing it on. Status
 * and message events become onRewarded and onFailed.
 */
package android.support.shadow.rewardvideo.provider;

import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.callback.DataCallback;
import android.support.shadow.rewardvideo.loader.VastRewardAd;
import android.support.shadow.rewardvideo.result.CacheEntry;

public class DspProvider extends RewardVideoProvider<VastRewardAd> {

    @Override
    public void loadAd(final AdRequest request, final Callback2 callback) {
        // Each call builds a fresh VastRewardAd from the request, so no loader state is shared
        // between requests; callback may be null and every forward checks for it.
        new VastRewardAd(request).load(new DataCallback<VastRewardAd>() {
            @Override
            public void onData(CacheEntry<VastRewardAd> result) {
                // The entry is stamped before it is delivered, so receivers always see cachedTime
                // and requestType already set.
                CacheEntry<VastRewardAd> entry = stampResult(result, request);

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
                // The message text is dropped; the caller only learns that the load failed.
                if (callback != null) {
                    callback.onFailed();
                }

            }
        });
    }

    @Override
    public CacheEntry<VastRewardAd> stampResult(CacheEntry<VastRewardAd> entry, AdRequest request) {
        entry.cachedTime = System.currentTimeMillis();
        entry.requestType = "dsp";
        return entry;
    }
}
