/*
 * Contract for one loaded ad material as the loaders and pools use it. It covers request context
 * and pricing, validity checks the pools use to drop stale items, download-listener hooks, and the
 * host-activity binding RecyclableQueue reads.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.api.AdItem;
import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.api.DownloadListener;
import com.fenvenex.shadow.mediation.api.MaterialPool;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.report.ReportDownloadListener;

/*
 * The interface for material ad
 */
public interface MaterialAd extends RewardRange, AdItem {

  String getPosId();

  String getRequestId();

  /**
   * PriorityMaterialPool calls this on the material it hands out from pollBest.
   */
  void updateLastPickedTime();

  boolean isExpired();

  boolean isExposed();

  String getAppId();

  int getAdPlayableType();

  int planLevel();

  void planLevel(int value);

  void postPreExposureRunnable();

  /**
   * The pool passes min(runner-up ecpm + 1, own ecpm), e.g. 301 for a 500 winner over a 300
   * runner-up.
   */
  void onBiddingWin(int winnerPrice);

  void setCeffect(int ceffect);

  boolean isReady();

  boolean canShowAsStyle(int adType);

  void setRequestContext(RequestContext context);

/**
 * 用于处理超时及溢出
 * @param exposured true表示与超时无关，
 *                  是由于越界，高ECPM的素材挤进物料池，被挤出
 */
  void dealTimeOut(boolean exposured);

  Activity getHostActivity();

  boolean shouldRecycleWithActivityLifecycle();

  void registerDownloadListener(DownloadListener listener);

  void unregisterDownloadListener(DownloadListener listener);

  void setReportDownloadListener(ReportDownloadListener listener);

  int getPlanLevel();

  void setInteractionListener(AdViewCallback callback);

  AdViewCallback getInteractionListener();

  void setAdContentView(ViewGroup container);

  /**
   * @return 上次展示使用的时间
   */
  long getLastPickedTime();

  int getLowerEcpm();

  void increaseExposedCount();

  void setIsFromQueue(boolean value);

  /**
   * The pool calls this with the main handler, a strategy-dependent delay and itself as the pool.
   */
  void recoverPreExposure(Handler handler, long delay, MaterialPool listener);
}
