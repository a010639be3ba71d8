/*
 * Supplies Toutiao reward videos the same way as the GDT provider: it runs a
 * ToutiaoRewardVideoAdapter, stamps loaded entries and passes them to onLoaded, passes a status to
 * onRewarded, and turns any message into onFailed. A null callback is allowed and drops the
 * events.
 */
package android.support.shadow.adapter;

import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.callback.DataCallback;
import android.support.shadow.rewardvideo.provider.RewardVideoProvider;
import android.support.shadow.rewardvideo.result.CacheEntry;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class ToutiaoRewardVideoProvider extends RewardVideoProvider<TTRewardVideoAd> {
    @Override
    public void loadAd(final AdRequest request, final Callback2 callback) {
        ToutiaoRewardVideoAdapter rewardVideoAdapter = new ToutiaoRewardVideoAdapter();
        rewardVideoAdapter.load(request, new DataCallback<TTRewardVideoAd>() {
            @Override
            public void onData(CacheEntry<TTRewardVideoAd> entity) {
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

            @Override
            public void onMessage(String message) {
                // The message text is discarded; every message becomes onFailed with no details.
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Only the cache time is stamped; requestType keeps the label the adapter set when it created
     * the entry.
     */
    @Override
    public CacheEntry stampResult(CacheEntry<TTRewardVideoAd> entity, AdRequest requestInfo) {
        entity.cachedTime = System.currentTimeMillis();
        return entity;
    }
}
