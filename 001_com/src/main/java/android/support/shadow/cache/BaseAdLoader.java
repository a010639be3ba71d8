/*
 * Serves ads for one slot tag by first polling an in-memory cache and, when the cache is empty or
 * running low, walking the strategy's ordered ad positions as a timed waterfall on a worker
 * thread. getStrategy decides which positions to try, and loadAdsWithIds handles the cache and
 * throttling. requestAll issues one request per position through the subclass's AdRequester, and
 * each RequestCallback either hands the first ad to the caller's AdFilter or stores the ads in the
 * cache. The callbacks and the loop share a result flag, an outstanding-request counter and a
 * one-permit semaphore that paces the waterfall.
 */
package android.support.shadow.cache;

import android.os.SystemClock;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.adapter.AdCallback;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.memcache.AdCache;
import android.support.shadow.report2.AdReportHelper;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.utils.DebugLogger;

import com.peltebex.luckycat.common.util.ThreadManager;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseAdLoader<T extends AbstractAd>{
    protected String tag;
    private AdStrategy strategy;
    private StrategyProvider strategyProvider;
    public long lastUpdateTime;

    private long lastRequestTime;

    private AdRequester<T> requester;
    private AdCache<T> cache;
    private final boolean enabled = true;

    /**
     * createRequester and createStrategyProvider are called from this constructor, so subclass
     * overrides run before the subclass's own fields are initialised.
     */
    public BaseAdLoader(String tag, AdCache cache) {
        this.tag = tag;
        this.cache = cache;
        this.requester = this.createRequester();
        this.strategyProvider = this.createStrategyProvider();
    }

    public AdStrategy getStrategy() {
        if (enabled) {
            long updateTime = AdSdkHelper.getCachedLong("adv_polling_update_time", 0);
            // A changed update time means newly polled config was saved, so the strategy is parsed
            // again; while both values stay 0, it is re-parsed on every call.
            if (updateTime != lastUpdateTime || lastUpdateTime == 0) {
                lastUpdateTime = updateTime;
                strategy = strategyProvider.fetchStrategy(tag);
            }
        }
        if (strategy == null) {
            strategy = strategyProvider.buildStrategy(tag);
        }
        return strategy;
    }

    /**
     * Returns an ad only when the filter runs before loadAds returns, that is on a cache hit, a
     * disabled strategy or an empty position list; ads fetched over the network arrive later on
     * the main thread and are not returned here.
     */
    public T loadAd(final SlotConfig config) {
        final Object[] result = new Object[1];
        loadAds(1, config, new AdFilter<T>() {
            @Override
            public boolean accept(T entity) {
                result[0] = entity;
                AdUtils.copyAdFieldsTo(entity, config);
                // Returning false leaves a network-delivered ad in its list, so RequestCallback
                // also stores it in the cache.
                return super.accept(entity);
            }
        });
        return (T) result[0];
    }

    public void loadAds(int type, final SlotConfig config, AdFilter<T> listener) {
        loadAdsWithIds(type, config, 0, 0, listener);
    }

    public void loadAdsWithIds(int type, final SlotConfig config, int maxCount, int minCount, final AdFilter<T> outerListener) {
        final AdFilter<T> listener = outerListener != null ? outerListener : new AdFilter<T>();
        final AdStrategy strategy = this.getStrategy();
        if (strategy != null && strategy.onoff) {
            final boolean cacheHit;
            // The polled ad is used only if it is still unexposed and unexpired; otherwise the
            // call falls through to a network round.
            T entity = this.cache.pollAd();
            if (entity == null || entity.isExposured() || entity.isExpired()) {
                DebugLogger.logDebug(tag, "cache unavailable!");
                cacheHit = false;
            } else {
                DebugLogger.logDebug(tag, "cache available! topic=" + entity.getTopic());
                entity.setIsFromQueue(true);
                dispatchAd(type, listener, entity, config);
                // For any type other than 1, one cached ad ends the call. Type 1 also returns if
                // the cache still holds a valid ad; otherwise it goes on to refill the cache with
                // cacheHit set, so the caller is not notified twice.
                if (type != 1) {
                    return;
                }
                if (cache.hasValidAd()) {
                    return;
                }
                DebugLogger.logDebug(tag, "check next,but next not available");
                cacheHit = true;
            }
            final long now = System.currentTimeMillis();
            // Throttle: a call at 1000 ms after one at 700 ms is dropped because 300 < 500. On a
            // cache miss, the listener then receives nothing for this call.
            if (now - lastRequestTime < 500) {
                DebugLogger.logDebug(tag, "the duration too short! abort");
                return;
            }
            lastRequestTime = now;
            final List<AdPosition> positions = strategy.calc(config.isLoaded, config.isRefresh);
            if (positions == null || positions.isEmpty()) {
                // With nothing to request, the caller is told null only if it has not already
                // received a cached ad.
                if (!cacheHit) {
                    this.dispatchAd(type, listener, null, config);
                }
            } else {
                if (DebugLogger.isCurrentDeviceAllowed()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < positions.size(); i++) {
                        sb.append(positions.get(i).channel);
                        if (i != positions.size() - 1) {
                            sb.append(",");
                        }
                    }
                    DebugLogger.logDebug(tag, "after random, sequence is " + sb.toString());
                }
                // requestAll blocks on the semaphore, so it runs on a ThreadManager worker rather
                // than on the caller's thread.
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        requestAll(positions, cacheHit, config, maxCount, minCount, listener);
                    }
                });
            }
        } else {
            this.dispatchAd(type, listener, null, config);
            DebugLogger.logDebug(tag, "config off!");
        }
    }

    /**
     * Waterfall: positions are requested in order, and before each new one the loop waits up to
     * 1000 ms for the outstanding requests to finish; the acquire result is ignored, so a timeout
     * just lets the next one start. For positions A and B, A starts at once. If A fails after 300
     * ms, the counter drops to 0, the permit is released and B starts. If A delivered ads, the
     * flag is 1 and the loop stops.
     */
    private void requestAll(final List<AdPosition> positions, final boolean checkExposure, final SlotConfig config, int maxCount, int minCount, final AdFilter<T> outerListener) {
        int index = 0;
        final AtomicInteger resultFlag = new AtomicInteger(0);
        final AtomicInteger fetchCount = new AtomicInteger(0);
        final Semaphore semaphore = new Semaphore(1);

        for (final AdPosition plan : positions) {
            try {
                semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            // Counting before each request keeps the counter equal to the number of unfinished
            // requests, and a callback releases the permit only when it returns to 0.
            fetchCount.incrementAndGet();
            if (resultFlag.get() == 1) {
                return;
            }
            index++;
            // 按优先级启动请求
            SlotConfig copyConfig = SlotConfig.copyOf(config);
            AdRequest request = new AdRequest.AdRequestBuilder()
                    .setLabel(plan.channel)
                    .setType(1)
                    .setAppId(plan.appId)
                    .setTagId(plan.positionId)
                    .setPlacement(plan.mode)
                    .setAdCount(plan.adCount)
                    .setReqParam(AdUtils.getRequestParamKey(plan.channel))
                    .setConfig(copyConfig)
                    .setMinCount(minCount)
                    .setMaxCount(maxCount)
                    .build();
            request.extraInfo = config.extra;
            request.pgName = config.pgType;
            request.retryCount = index;
            AdCallback<T> inner = new RequestCallback<>(request, resultFlag, fetchCount, semaphore, plan, cache, checkExposure, outerListener);
            DebugLogger.logDebug(tag, "execute request, plan = " + plan);
            requester.load(request, inner);
        }
        // After the last request, wait up to 1500 ms more. If nothing was delivered by then,
        // setting the flag stops late successes from reaching the listener, so they are only
        // cached, and the listener receives null on the main thread unless it already had a cached
        // ad.
        if (config == null || config.enabled) {
            try {
                semaphore.tryAcquire(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            if (resultFlag.get() == 0) {
                resultFlag.set(1);
                if (!checkExposure) {
                    this.dispatchAd(2, outerListener, null, config);
                }
            }
        }
    }

    /**
     * Type 1 calls the filter synchronously on the caller's thread; any other type posts the call
     * to the main thread.
     */
    private void dispatchAd(int type, final AdFilter<T> listener, final T ad, final SlotConfig config) {
        if (type == 1) {
            AdUtils.copyAdFieldsTo(ad, config);
            listener.accept(ad);
        } else {
            AdSdkHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    AdUtils.copyAdFieldsTo(ad, config);
                    listener.accept(ad);
                }
            });
        }
    }

    public abstract StrategyProvider createStrategyProvider();

    public abstract AdRequester<T> createRequester();

    /**
     * accept returns true when the caller keeps the ad; RequestCallback then removes it from the
     * list so it is not also cached. The default keeps nothing.
     */
    public static class AdFilter<T extends AbstractAd> {
        public boolean accept(T ad) {
            return false;
        }
    }

    private static class RequestCallback<T extends AbstractAd> extends AdCallback<T> {
        final AdRequest request;
        final boolean cacheHit;
        final AtomicInteger resultFlag;
        final AtomicInteger remainingCount;
        final AdFilter<T> listener;
        final Semaphore semaphore;
        final AdCache<T> cache;

        final long startTime;

        RequestCallback(AdRequest request, AtomicInteger resultFlag, AtomicInteger fetchCount, Semaphore semaphore, AdPosition plan, AdCache<T> cache, boolean curSource, AdFilter<T> listener) {
            this.request = request;
            this.resultFlag = resultFlag;
            this.remainingCount = fetchCount;
            this.semaphore = semaphore;
            this.cache = cache;
            this.cacheHit = curSource;
            this.listener = listener;

            this.startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(int code, String msg) {
            DebugLogger.logDebug(request.config.name, "request failed, adtype=" + request.label);
            // Errors count down on the callback's own thread, while successes count down on the
            // main thread after delivery.
            if (remainingCount.decrementAndGet() == 0) {
                semaphore.release();
            }

            long duration = SystemClock.elapsedRealtime() - startTime;
            AdReportHelper.reportDspEvent(request.label, request.reqParam, request.config.pgType, request.tagId, request.adCount, 0, duration);
        }

        @Override
        public void onSuccess(final List<T> ads) {
            deliverAds(ads, request.config);
            long duration = SystemClock.elapsedRealtime() - startTime;
            AdReportHelper.reportDspEvent(request.label, request.reqParam, request.config.pgType, request.tagId, request.adCount, ads == null ? 0 : ads.size(), duration);
        }

        private void deliverAds(final List<T> ads, final SlotConfig slotConfig) {
            AdSdkHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // JS placements count as a filled slot without passing an ad: the first one
                    // sets the flag, the caller gets null, and nothing is cached.
                    if ("JS".equals(request.placement) || "JS_SDK".equals(request.placement)) {
                        if (resultFlag.get() == 0) { // 没有任何广告展示
                            resultFlag.set(1);
                            if (!cacheHit) {
                                listener.accept(null);
                            }
                        }
                    } else if (ads != null && !ads.isEmpty()) {
                        DebugLogger.logDebug(request.config.name, "request success, size = " + ads.size() + ". adtype=" + request.label);
                        // Only the first non-empty result of a round reaches the listener; later
                        // results, or any result when cacheHit is set, go entirely to the cache.
                        if (resultFlag.get() == 0) { // 没有任何广告展示
                            resultFlag.set(1);
                            if (!cacheHit) {
                                T ad = ads.get(0);
                                AdUtils.copyAdFieldsTo(ad, slotConfig);
                                if (listener.accept(ad)) {
                                    ads.remove(0);
                                }
                            }
                        }
                        for (T ad : ads) {
                            cache.addAd(ad, false);
                        }
                    } else {
                        DebugLogger.logDebug(request.config.name, "request success, but there is no adv. adtype=" + request.label);
                    }
                    // Decrementing only after the flag is set means requestAll, once the permit is
                    // released, sees the flag and stops.
                    if (remainingCount.decrementAndGet() == 0) {
                        semaphore.release();
                    }
                }
            });
        }
    }
}
