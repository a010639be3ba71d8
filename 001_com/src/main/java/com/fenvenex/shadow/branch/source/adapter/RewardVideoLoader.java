/*
 * Loads one Baidu RewardVideoAd per call and reports it wrapped in a RewardVideoAdapter. A fresh
 * dispatcher and holder are shared with the anonymous SDK listener. Reward, show and click events
 * go to the dispatcher, and the ready event c() builds the adapter from the holder's ad. Failures
 * go to the load listener until it has been used, and to the dispatcher after that. The holder's
 * callback is cleared after the first success or reported failure, so the load listener hears at
 * most one result.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.RequestContext;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements AdLoader<RewardVideoAdapter> {
    /**
     * Lets the SDK callbacks reach the ad, which exists only after its constructor, with this
     * listener as an argument, has returned.
     */
    private static class RewardVideoHolder {
        RewardVideoAd ad;
        LoadListener<RewardVideoAdapter> callback;
    }

    @Override
    public void load2(Context context, RequestContext source, final LoadListener<RewardVideoAdapter> listener) {
        final RewardVideoDispatcher dispatcher = new RewardVideoDispatcher();
        RewardVideoHolder holder = new RewardVideoHolder();
        holder.callback = listener;
        RewardVideoAd ad = new RewardVideoAd(context, source.slotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void a(float v) {
                // The float argument is not read; every call counts as the reward being reached.
                dispatcher.onRewardReached();
            }

            @Override
            public void a() {
                dispatcher.onAdShow();
            }

            @Override
            public void b() {
                dispatcher.onAdClick();
            }

            @Override
            public void c() {
                // The ad is read from the holder because it is set only after new RewardVideoAd
                // returns. If this ran earlier, success would not be reported, yet the callback
                // would still be cleared.
                RewardVideoAd ad = holder.ad;
                LoadListener<RewardVideoAdapter> listener = holder.callback;
                if (ad != null && listener != null) {
                    RewardVideoAdapter adapter = new RewardVideoAdapter(ad, dispatcher);
                    List<RewardVideoAdapter> adapters = new ArrayList<>();
                    adapters.add(adapter);
                    listener.onLoadSuccess(adapters);
                }
                holder.callback = null;
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
            }

            @Override
            public void f() {

            }

            @Override
            public void onAdFailed(String s) {
                // Before success, the failure ends the load; after it, the error reaches the
                // reward listener through the dispatcher.
                LoadListener<RewardVideoAdapter> listener = holder.callback;
                if (listener != null) {
                    listener.onLoadFailed(new LoadMaterialError(-1, s));
                    holder.callback = null;
                } else {
                    dispatcher.onAdError(-1, s);
                }
            }

            @Override
            public void b(float v) {

            }
        }, true);
        // Set before load() so that callbacks from then on can find the ad.
        holder.ad = ad;
        ad.load();
    }
}
