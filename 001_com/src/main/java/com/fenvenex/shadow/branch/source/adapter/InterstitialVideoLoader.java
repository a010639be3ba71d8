/*
 * Loads a Baidu interstitial at the before-video-play size and wraps it in an InterstitialAdapter.
 * Unlike InterstitialLoader, it builds the ad directly on the calling thread with the given
 * context. Its anonymous SDK listener does the same job as InterstitialListenerImpl: success
 * stores the adapter in a per-load holder and reports it. The b(), click and c() events go to that
 * adapter's onAdShown, onAdClick and onAdClosed, and are ignored if they arrive before success.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.RequestContext;
import com.fenvenex.shadow.mediation.source.InterstitialMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class InterstitialVideoLoader implements AdLoader<InterstitialMaterial> {

  @Override
  public void load2(Context context, RequestContext source,
      final LoadListener<InterstitialMaterial> listener) {
    InterstitialAd ad =
        new InterstitialAd(context, AdSize.InterstitialForVideoBeforePlay,
            source.slotId);
    final InterstitialVideoHolder holder = new InterstitialVideoHolder();
    ad.setListener(new InterstitialAdListener() {

      @Override
      public void a() {
        List adapters = new ArrayList<>();
        // The adapter is stored in the holder before it is reported, so events that follow the
        // report can already reach it.
        InterstitialAdapter adapter = createAdapter(source, ad);
        holder.adapter = adapter;
        adapters.add(adapter);
        listener.onLoadSuccess(adapters);
      }

      @Override
      public void onAdClick(InterstitialAd interstitialAd) {
        if (holder.adapter != null) {
          holder.adapter.onAdClick();
        }
      }

      @Override
      public void onAdFailed(String s) {
        // The SDK reports only a message, so the code is -1.
        LoadMaterialError error = new LoadMaterialError(-1, s);
        listener.onLoadFailed(error);
      }

      @Override
      public void b() {
        if (holder.adapter != null) {
          holder.adapter.onAdShown();
        }
      }

      @Override
      public void c() {
        if (holder.adapter != null) {
          holder.adapter.onAdClosed();
        }
      }
    });
    // The load is started with fixed values 1080 and 1920, whatever the device's screen.
    ad.loadAdForVideoApp(1080, 1920);
  }

  private InterstitialAdapter createAdapter(RequestContext source,
      InterstitialAd ad) {
    return new InterstitialAdapter(ad);
  }

  /**
   * A per-load slot that links SDK events to the adapter created on success.
   */
  private static class InterstitialVideoHolder {

    private InterstitialAdapter adapter;
  }
}
