/*
 * Runnable that starts one Baidu interstitial load on the main thread after InterstitialLoader
 * posts it. It needs a live top activity from ShadowCore; without one it reports a load failure
 * and returns. Otherwise it creates the SDK ad for the request's slot id, attaches an
 * InterstitialListenerImpl that shares a fresh holder, and calls loadAd. From then on, results
 * come back only through that listener.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.RequestContext;
import com.fenvenex.shadow.mediation.source.InterstitialMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

class InterstitialLoadTask implements Runnable {

  final InterstitialLoader loader;
  final LoadListener<InterstitialMaterial> listener;
  final RequestContext slot;

  InterstitialLoadTask(InterstitialLoader loader,
      LoadListener<InterstitialMaterial> listener, RequestContext slot) {
    this.loader = loader;
    this.listener = listener;
    this.slot = slot;
  }

  @Override
  public void run() {
    Activity activity = ShadowCore.get().getTopActivity();
    if (activity == null || !ShadowCore.get().isActivityAlive(activity)) {
      // With a null listener the failure is not reported anywhere.
      if (listener != null) {
        LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
        listener.onLoadFailed(error);
      }
      return;
    }
    InterstitialAd ad = new InterstitialAd(activity, slot.slotId);
    // Each load gets its own holder, so events from one ad never reach the source built for
    // another.
    final InterstitialLoader.InterstitialHolder holder = new InterstitialLoader.InterstitialHolder();
    // The listener is attached before loadAd so that callbacks fired during the load are not
    // missed.
    ad.setListener(new InterstitialListenerImpl(this, ad, holder));
    ad.loadAd();
  }
}
