/*
 * Receives Baidu interstitial SDK events for one load that InterstitialLoadTask started and
 * forwards them. The success callback a() builds the source through the loader, stores it in the
 * shared holder and reports it to the task's listener as a one-element list. Click, b() and c()
 * then reach that source through the holder as notifyClick, notifyShow and notifyClose. Any of
 * these three that arrives before a() is dropped.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

class InterstitialListenerImpl implements InterstitialAdListener {

  final InterstitialLoadTask task;
  final InterstitialAd ad;
  final InterstitialLoader.InterstitialHolder holder;

  InterstitialListenerImpl(InterstitialLoadTask task,
      InterstitialAd ad,
      InterstitialLoader.InterstitialHolder holder) {
    this.task = task;
    this.ad = ad;
    this.holder = holder;
  }

  @Override
  public void a() {
    List adapters = new ArrayList<>();
    BaiduInterstitialSource adapter = task.loader.createAdapter(task.slot, ad);
    holder.adapter = adapter;
    adapters.add(adapter);
    task.listener.onLoadSuccess(adapters);
  }

  @Override
  public void onAdClick(InterstitialAd interstitialAd) {
    if (holder.adapter != null) {
      holder.adapter.notifyClick();
    }
  }

  @Override
  public void onAdFailed(String s) {
    // The SDK gives only a message, so the error code is fixed at -1.
    LoadMaterialError error = new LoadMaterialError(-1, s);
    task.listener.onLoadFailed(error);
  }

  @Override
  public void b() {
    if (holder.adapter != null) {
      holder.adapter.notifyShow();
    }
  }

  @Override
  public void c() {
    if (holder.adapter != null) {
      holder.adapter.notifyClose();
    }
  }
}
