/*
 * Supplies GDT reward videos by running a GdtRewardVideoAdapter and translating its DataCallback
 * events to the provider's Callback2: loaded data is stamped and passed to onLoaded, a status goes
 * to onRewarded, and any message becomes a failure. A null callback is allowed and simply drops
 * the events.
 */
package android.support.shadow.adapter;

import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.callback.DataCallback;
import android.support.shadow.rewardvideo.provider.RewardVideoProvider;
import android.support.shadow.rewardvideo.result.CacheEntry;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GdtRewardVideoProvider extends RewardVideoProvider<RewardVideoAD> {
    @Override
    public void loadAd(final AdRequest request, final Callback2 callback) {
        GdtRewardVideoAdapter rewardVideoAdapter = new GdtRewardVideoAdapter();
        rewardVideoAdapter.load(request, new DataCallback<RewardVideoAD>() {
            @Override
            public void onData(CacheEntry<RewardVideoAD> entity) {
                CacheEntry result = stampResult(entity, request);
                if (callback != null) {
                    callback.onLoaded(result);
                }
            }

            @Override
            public void onStatus(boolean result) {
                if (callback != null) {
                    callback.onRewarded(result);
                }
            }

            // The message text is discarded; every message becomes onFailed with no details.
            @Override
            public void onMessage(String message) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }


    /**
     * Records the cache time in milliseconds and copies the request label into requestType,
     * changing the same entry it returns.
     */
    @Override
    public CacheEntry stampResult(CacheEntry<RewardVideoAD> entity, AdRequest requestInfo) {
        entity.cachedTime = System.currentTimeMillis();
        entity.requestType = requestInfo.label;
        return entity;
    }
}
