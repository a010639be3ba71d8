/*
 * Entry point for Baidu interstitial loads. load2 posts an InterstitialLoadTask to the front of
 * the main thread's queue, so the load starts ahead of other pending main-thread work. The task's
 * listener later calls createAdapter to wrap the loaded ad.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.RequestContext;
import com.fenvenex.shadow.mediation.source.InterstitialMaterial;

public class InterstitialLoader implements AdLoader<InterstitialMaterial> {

  @Override
  public void load2(Context context, RequestContext source,
      LoadListener<InterstitialMaterial> listener) {
    ShadowCore.get()
        .getMainHandler()
        .postAtFrontOfQueue(new InterstitialLoadTask(this, listener, source));
  }

  final BaiduInterstitialSource createAdapter(RequestContext source,
      InterstitialAd ad) {
    return new BaiduInterstitialSource(ad);
  }

  /**
   * A mutable slot that the success callback fills and that later show, click and close events
   * read.
   */
  static class InterstitialHolder {

    BaiduInterstitialSource adapter;
  }
}
