/*
 * Requests ad materials from each configured source for one ad request and collects the results in
 * a MaterialPool. startLoad runs rollMaterials as an immediate-priority task. For each
 * SourceConfig it builds a RequestContext, reports the request and gives a LoadCallback to that
 * source type's loader. Callbacks report results and pool the materials, and with no fallback
 * configs they hand the best pooled material to the listener. A delayed timeout competes with them
 * through the shared LoadTimer flag, so the listener is answered once.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.api.MaterialPool;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.config.SourceConfig;
import com.fenvenex.shadow.mediation.core.LoaderManager;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.report.ReportDownloadListener;
import com.fenvenex.shadow.mediation.report.Reporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.gx.easttv.core_framework.utils.lang.NumberParser;

public class MaterialLoader<T extends RewardRange> {
  /**
   * Shared with every LoadCallback; its timedOut flag decides whether the timeout or the first
   * dispatch answers fallbackCallback.
   */
  private final LoadTimer loadState;
  private final AdRequestParams host;
  private final MaterialPool<T> listener;
  private List<SourceConfig> materialConfigs;
  private String posId;
  /**
   * Passed to each LoadCallback as its materialConfigs; a non-empty list disables both the timeout
   * and the dispatch to fallbackCallback.
   */
  private List<SourceConfig> fallbackConfigs;
  private LoadMaterialListener fallbackCallback;
  private String extraParam;

  public MaterialLoader(AdRequestParams adParams,
                        LoadTimer loadState,
                        MaterialPool<T> listener,
                        List<SourceConfig> configs,
                        String posId,
                        List<SourceConfig> downConfigs,
                        LoadMaterialListener callback,
                        String extraParam) {
    this.host = adParams;
    this.listener = listener;
    this.materialConfigs = configs;
    this.posId = posId;
    this.loadState = loadState;
    this.fallbackConfigs = downConfigs;
    this.fallbackCallback = callback;
    this.extraParam = extraParam;
  }

  //非竞价类型物料轮询访问
  private void rollMaterials() {
    // Counts failed requests across all callbacks of this round.
    AtomicInteger remainingCounter = new AtomicInteger(0);
    for (SourceConfig config : materialConfigs) {
      RequestContext requestContext = new RequestContext();
      requestContext.sessionId = ShadowCore.get().getSessionId();
      requestContext.appId = config.appId;
      requestContext.slotId = config.slotId;
      requestContext.adType = config.adType;
      requestContext.channel = config.channel;
      requestContext.pageKey = host.getKey();
      requestContext.requestTime = System.currentTimeMillis();
      requestContext.retryCount = 0;
      requestContext.key = host.getKey();
      requestContext.strategyId = config.strategyId;
      requestContext.groupId = config.groupId;
      requestContext.planId = config.planId;
      requestContext.width = host.getWidth();
      requestContext.height = host.getHeight();
      requestContext.gameType = host.getExtra("gametype");
      requestContext.except = host.getExtra("except");
      requestContext.foreground = ActivityTracker.isForeground() ? "1" : "0";
      requestContext.orientation = host.getOrientation();
      requestContext.vivoStyle = "1".equals(host.getExtra("vivostyle"));
      requestContext.renderType = config.renderType;
      requestContext.requestCount = config.requestCount;
      requestContext.styleId = config.styleId;
      requestContext.templateId = config.templateId;
      requestContext.posId = posId;
      requestContext.ecpm = config.ecpm;
      requestContext.bidType = config.bidType;
      requestContext.weight = config.weight;
      requestContext.muted = host.isMuted();
      requestContext.extra = extraParam;

      // Reported before the loader starts, so a request report exists even for a load that never
      // calls back.
      Reporter.reportRequest(requestContext);
      AdLoader<T> loader = LoaderManager.getInstance().getLoader(config.getSourceType());
      // Every callback shares the counter and knows the total config count, so the last of N
      // failures can be spotted.
      LoadCallback<T> callback = new LoadCallback<>(requestContext, loadState,
          listener, host, fallbackConfigs, fallbackCallback, remainingCounter, materialConfigs.size());
      loader.load2(ShadowCore.get().getContext(), requestContext, callback);
    }
    // Armed only when there are no fallback configs and a listener exists, the same condition
    // under which callbacks dispatch; a max duration of 2 waits 30000 ms, anything else 15000 ms.
    if (fallbackConfigs == null || fallbackConfigs.isEmpty()) {
      if (fallbackCallback != null) {
        long timeout = host.getMaxDuration() == 2 ? 30000 : 15000;

        ShadowCore.get().getMainHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            onTimeout();
          }
        }, timeout);
      }
    }
  }

  private void onTimeout() {
    // compareAndSet lets only the first of the timeout and a dispatch answer the listener; a
    // timeout after a dispatch does nothing.
    if (loadState.timedOut.compareAndSet(false, true)) {
      if (fallbackCallback == null) {
        return;
      }
      // Posted at the front of the main queue so the timeout error (code 4) goes ahead of pending
      // messages.
      ShadowCore.get().getMainHandler().postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          fallbackCallback.onLoadError(new LoadMaterialError(4, "timeout"));
        }
      });
    }
  }

  /**
   * Returns at once; all requests are issued from the task handed to ShadowCore with IMMEDIATE
   * priority.
   */
  public void startLoad() {
    ShadowCore.get().execute(new PriorityTask() {
      @Override
      public Priority getPriority() {
        return Priority.IMMEDIATE;
      }

      @Override
      public void run() {
        rollMaterials();
      }

      @Override
      public String getName() {
        return "Mediation-Roll-UnPrice";
      }
    });
  }

  private static class LoadCallback<T extends RewardRange> implements LoadListener<T> {
    private final RequestContext requestContext;
    private final LoadTimer loadState;
    private final MaterialPool<T> listener;
    private AdRequestParams host;
    private List<SourceConfig> materialConfigs;
    private LoadMaterialListener fallbackCallback;
    private AtomicInteger remainingCounter;
    private int totalCount;

    public LoadCallback(RequestContext requestContext,
                        LoadTimer loadState,
                        MaterialPool<T> loadListener,
                        AdRequestParams host,
                        List<SourceConfig> materialConfigs,
                        LoadMaterialListener callback,
                        AtomicInteger remainingCounter,
                        int totalCount) {
      this.requestContext = requestContext;
      this.listener = loadListener;
      this.loadState = loadState;
      this.host = host;
      this.materialConfigs = materialConfigs;
      this.fallbackCallback = callback;
      this.remainingCounter = remainingCounter;
      this.totalCount = totalCount;
    }

    private int calcPriority(String requestId) {
      // The material's request id, parsed as an integer, becomes its ecpm; results of zero or
      // below become 1, so "250" gives 250 and "0" gives 1.
      int priority = NumberParser.parseInt(requestId);
      return priority <= 0 ? 1 : priority;
    }

    @Override
    public void onLoadFailed(LoadMaterialError error) {
      requestContext.responseTime = System.currentTimeMillis();
      requestContext.materialCount = 0;
      requestContext.errorCode = error.getCode();
      requestContext.errorMessage = error.getMessage();
      requestContext.timeoutFlag = loadState.timedOut.get() ? "1" : "0";
      Reporter.reportResult(requestContext, null);
      //已完成
      if (remainingCounter.incrementAndGet() == totalCount) {
        notifyIfAllLoaded();
      }
    }

    @Override
    public void onLoadSuccess(List<T> list) {
      // A null or empty list is treated as failure code 6 and counts toward the failure total.
      if (list == null || list.isEmpty()) {
        onLoadFailed(new LoadMaterialError(6, "callback empty"));
        return;
      }
      requestContext.responseTime = System.currentTimeMillis();
      requestContext.materialCount = list.size();
      requestContext.timeoutFlag = loadState.timedOut.get() ? "1" : "0";
      StringBuilder sb = new StringBuilder();
      for (T result : list) {
        MaterialAd loaded = (MaterialAd) result;
        String uuid = loaded.getRequestId();
        sb.append(uuid)
            .append(",");
        requestContext.adPlayableType = loaded.getAdPlayableType();
        requestContext.ecpm = calcPriority(uuid);
        // Each material of this response is given this same RequestContext instance.
        loaded.setRequestContext(requestContext);
        // Only ready materials get a reporting download listener, set as the report listener and
        // also registered for download events.
        if (loaded.isReady()) {
          ReportDownloadListener progressDownloadListener = new ReportDownloadListener(loaded);
          loaded.setReportDownloadListener(progressDownloadListener);
          loaded.registerDownloadListener(progressDownloadListener);
        }
        listener.add(result);
      }
      String uuid = sb.toString();
      // Ids are joined with a trailing comma that is cut off here, so ids a and b give "a,b".
      if (uuid.length() > 0 && uuid.contains(",")) {
        requestContext.requestIds = uuid.substring(0, uuid.lastIndexOf(","));
      }
      Reporter.reportResult(requestContext, list);
      // A success notifies at once without waiting for the other requests, so the best material
      // pooled so far may be handed out.
      notifyIfAllLoaded();
    }

    private void notifyIfAllLoaded() {
      // Dispatches only with no fallback configs and a listener; compareAndSet lets the first
      // caller win, so later results just stay in the pool.
      if ((materialConfigs == null || materialConfigs.isEmpty())
          && fallbackCallback != null) {
        if (loadState.timedOut.compareAndSet(false, true)) {
          dispatchFallback(fallbackCallback);
        }
      }
    }

    private void dispatchFallback(final LoadMaterialListener<T> callback) {
      // pollBest runs on the calling thread and takes the material out of the pool before the
      // listener sees it.
      final MaterialAd material = (MaterialAd) listener.pollBest();
      if (material != null) {
        material.setIsFromQueue(true);
        loadState.timedOut.set(true);
        if (material.getRequestContext() != null) {
          // The material's context takes this request's gametype and except extras from the host.
          material.getRequestContext().gameType = host.getExtra("gametype");
          material.getRequestContext().except = host.getExtra("except");
        }
      }
      //回调结果
      ShadowCore.get().getMainHandler().postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          if (material != null) {
            // If the callback accepts the material, it now belongs to the caller. If it declines,
            // the material goes back into the pool.
            if (!callback.onMaterialLoaded((T) material)) {
              listener.add((T) material);
            }
          } else {
            // With nothing usable in the pool the listener gets error code 3, "empty_config".
            LoadMaterialError error = new LoadMaterialError(3,
                "empty_config");
            callback.onLoadError(error);
          }
        }
      });
    }
  }
}
