/*
 * Runs one rewarded-video request for a placement and shows the first ad that loads. The
 * placement's plan is parsed from cached polling config into an AdStrategy. loadAd first serves a
 * cached ad if there is one; otherwise it throttles, orders positions via the strategy, and hands
 * them to requestInOrder. requestInOrder fires provider requests one after another on a worker
 * thread, gated by a semaphore and a timeout. LoadCallback shows the first success through
 * AdDisplayer, and later successes go into the AdCache for the next loadAd. CallbackWrapper
 * registers itself globally while a request is in flight.
 */
package android.support.shadow.rewardvideo.loader2;

import android.app.Activity;
import android.os.Build;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.ad.material.DownloadStatusListener;
import android.support.shadow.ad.material.DownloadListenerFactory;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.rewardvideo.callback.BaseActionListener;
import android.support.shadow.rewardvideo.callback.StateListener;
import android.support.shadow.rewardvideo.loader.RewardVideoCallbacks;
import android.support.shadow.rewardvideo.loader.VastRewardAd;
import android.support.shadow.rewardvideo.provider.RewardVideoProvider;
import android.support.shadow.rewardvideo.result.AdCache;
import android.support.shadow.rewardvideo.result.CacheEntry;
import android.support.shadow.rewardvideo.strategy.AdStrategyFactory;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.utils.DebugLogger;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;
import com.mop.catsports.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.peltebex.luckycat.common.util.ThreadManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频单次请求控制者
 */
public class RewardVideoLoader {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = 1;

    /**
     * Upper bound used by getTimeoutMillis once a plan has three or more positions.
     */
    private static final long TIMEOUT_MILLIS = 8000;

    /**
     * Polling timestamp seen at the last parse attempt; it is updated before parsing, so a failed
     * parse is not retried until the stored timestamp changes.
     */
    public long lastConfigUpdateTime;

    /**
     * Last fully parsed strategy, or the default one from AdStrategyFactory; it is reused between
     * config changes.
     */
    private AdStrategy strategy;
    private AdCache cache;
    private String placementId;
    /**
     * Time of the last request that passed the 2-second throttle in loadAd; 0 means none yet.
     */
    private long lastRequestTime;

    public RewardVideoLoader(String placementId) {
        this.placementId = placementId;
        // One AdCache per loader; LoadCallback fills it with late successes and loadAd drains it
        // before making new requests.
        cache = new AdCache(3, placementId);
    }

    /**
     * Reparses only when the stored polling timestamp differs from the last one seen, or when the
     * last seen value is 0. If the stored value stays 0, every call reparses.
     */
    public AdStrategy getStrategy() {
        long pollingUpdateTime = AdSdkHelper.getCachedLong("adv_polling_update_time", 0L);
        if (pollingUpdateTime != lastConfigUpdateTime || lastConfigUpdateTime == 0) {
            lastConfigUpdateTime = pollingUpdateTime;
            try {
                String pollingConfig = AdSdkHelper.getCachedString("adv_polling_config_all", "");
                LogHelper.error(pollingConfig);
                if (!CommonUtil.isEmpty(pollingConfig)) {
                    JSONObject obj = new JSONObject(pollingConfig);
                    // The placement's entry is keyed by "mpyd_" plus the id. If it is missing,
                    // adObj is null and the exception lands in the catch below, leaving the
                    // previous strategy unchanged.
                    JSONObject adObj = obj.optJSONObject("mpyd_" + placementId);
                    LogHelper.error(placementId + "\n" + adObj.toString());
                    AdStrategy strategy = new AdStrategy(placementId);
                    // 开关
                    strategy.onoff = adObj.optBoolean("onoff");

                    // 该广告位的间隔周期
                    Integer inter = StringUtils2.parseInt(adObj.optString("interval"));
                    strategy.interval = inter;
                    // 该广告位的各个广告及其权重
                    JSONArray array = adObj.optJSONArray("plan");
                    // A missing "plan" array also throws here and is caught the same way.
                    int length = array.length();

                    // Each position is added together with its weight, so ratios.get(i) is always
                    // the weight of adPositions.get(i).
                    for (int i = 0; i < length; i++) {
                        JSONObject childObj = array.getJSONObject(i);
                        AdPosition position = new AdPosition();

                        // 广告平台
                        String id = AdUtils.toAdSourceName(childObj.optString("adtype"));
                        position.channel = id;
                        position.adCount = StringUtils2.parseInt(childObj.optString("numbers"));
                        position.appId = childObj.optString("appid");

                        int weight = StringUtils2.parseInt(childObj.optString("weights"));//权重
                        position.positionId = childObj.optString("advid");
                        String mode = childObj.optString("child_adtype");//广告类型
                        // Both spellings arrive from config; position.mode only ever holds
                        // "JS_SDK".
                        if ("JSSDK".equals(mode)) {// 统一为 JS_SDK 写法
                            mode = "JS_SDK";
                        }
                        position.mode =  mode;
                        position.shieldCode = childObj.optString("shield_code");
                        position.picType = StringUtils2.parseInt(childObj.optString("adv_kind"));

                        strategy.adPositions.add(position);
                        strategy.ratios.add(weight);
                    }
                    // Assigned only after the whole plan has parsed, so a partial parse never
                    // replaces a working strategy.
                    this.strategy = strategy;
                }

            } catch (Exception e) {
            }
        }

        // Used when no config has ever parsed for this placement.
        if (strategy == null) {
            strategy = AdStrategyFactory.createDefaultStrategy(placementId);
        }

        return strategy;
    }

    /**
     * Results reach the caller only through callback, on the main thread. A dropped or throttled
     * call may produce no callback at all.
     */
    public void loadAd(final SlotConfig config, final Activity activity, StateListener callback) {
        // The wrapper registers itself with RewardVideoCallbacks on construction, replacing any
        // earlier registration.
        StateListener cb = new CallbackWrapper(callback);
        final AdDisplayer displayer = new AdDisplayer(activity, cb);
        AdStrategy strategy = getStrategy();
        if (strategy!= null &&  strategy.onoff) {
            // A cached ad is used before any network request and also skips the throttle below.
            CacheEntry entry = cache.takeValid();
            if (entry != null) { // 有可用缓存
                entry.valid = true;
                entry.dispatch(cb);
                DebugLogger.logDebug(placementId, "有可用的缓存广告直接返回，" + entry);
                final CacheEntry entry1 = entry;
                // Shown on the main thread because the activity and the SDK show calls are UI
                // work.
                AdSdkHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        displayer.show(entry1);
                    }
                });
                return;
            }

            // 加载
            long curTime = System.currentTimeMillis();
            // Calls within 2000 ms of the last accepted request are dropped with no callback.
            // Example: accepted at t=10000, a call at 11500 returns, and a call at 12000 proceeds.
            if (lastRequestTime != 0 && lastRequestTime + 2000 > curTime) {
                DebugLogger.logDebug(placementId, "发起广告请求，间隔时间太短了，请求不会执行！");
                return;
            }
            lastRequestTime = curTime;

            // An empty or null order shows null, which becomes onFinish for the caller.
            final List<AdPosition> list = strategy.calc(false); // 本次随机到的广告顺序
            if (list == null || list.isEmpty()) {
                AdSdkHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        displayer.show(null);
                    }
                });
                return;
            }
            requestInOrder(list, config, displayer, cb);
        } else {
            DebugLogger.logDebug(placementId, "广告策略为null，出错了！");
            AdSdkHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    displayer.onError(CODE_ERROR);
                }
            });
        }
    }

    /**
     * Requests run on a worker thread in list order, each waiting for the previous one to finish
     * or for 3 s. The first success is shown, the overall timeout shows null, and whichever comes
     * first sets resolved.
     */
    private void requestInOrder(final List<AdPosition> list, final SlotConfig config, final AdDisplayer displayer, final StateListener callback) {
        if (DebugLogger.isCurrentDeviceAllowed()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                AdPosition position = list.get(i);
                sb.append(position.channel);
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            DebugLogger.logDebug(placementId, "本次随机到的广告顺序=" + sb.toString());
        }

        AdSdkHelper.showToast(R.string.ads_loading_video);
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // 0 until an ad is shown or the timeout fires. Both writers set it on the main
                // thread, so only one of them acts.
                final AtomicInteger resolved = new AtomicInteger(0);
                // Counts requests that have been issued but have not finished yet; it reaches 0
                // when the last one reports success or failure.
                final AtomicInteger pendingCount = new AtomicInteger(0);
                // One permit: the first request takes it, and LoadCallback releases it when
                // pendingCount drops to 0, which opens the way for the next position.
                final Semaphore lock = new Semaphore(1);

                // 超时检测
                AdSdkHelper.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked here and again inside the posted runnable, because a success may
                        // be posted to the main thread in between.
                        if (resolved.get() == 0) {
                            AdSdkHelper.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resolved.get() == 0) {
                                        resolved.set(1);
                                        DebugLogger.logDebug(placementId, "请求超时");
                                        displayer.show(null);
                                    }
                                }
                            });

                        }
                    }
                }, getTimeoutMillis(list));

                for (final Iterator<AdPosition> iterator = list.iterator(); iterator.hasNext(); ) {
                    AdPosition position = iterator.next();
                    try {
                        // The result is ignored: after 3 s the next position is requested even
                        // while the previous one is still pending.
                        lock.tryAcquire(3000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                    }
                    pendingCount.incrementAndGet();

                    // Stops issuing requests once an ad has been shown or the timeout has fired.
                    if (resolved.get() == 1) { // 已经有结果就返回
                        return;
                    }

                    DebugLogger.logDebug(placementId, "发起请求，广告类型=" + position.channel);
                    // Each request gets its own copy of the slot config.
                    SlotConfig slotConfig = SlotConfig.copyOf(config);
                    AdRequest request = new AdRequest.AdRequestBuilder()
                            .setLabel(position.channel) // 平台
                            .setAppId(position.appId) // 媒体appid
                            .setTagId(position.positionId) // 广告位id
                            .setPlacement(position.mode) //广告类型
                            .setAdCount(position.adCount)
                            .setReqParam(AdUtils.getRequestParamKey(position.channel))
                            .setConfig(slotConfig) // 配置
                            .build();

                    request.extraInfo = config.extra;
                    request.pgName = config.pgType;
                    request.retryCount = 0;
                    // Each position gets its own LoadCallback, which shares the counters, the
                    // semaphore, the displayer and this loader's cache.
                    RewardVideoProvider.requestAd(request, new LoadCallback(callback, resolved, pendingCount, lock ,placementId, position, displayer, cache));
                }

            }
        });
    }

    /**
     * Empty or null lists give 0, but loadAd never reaches here with one.
     */
    private long getTimeoutMillis(List<AdPosition> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        if (list.size() >= 3) {
            return TIMEOUT_MILLIS;
        }
        return list.size() * 3000L;
    }

    /**
     * 激励视频广告的显示代理，包括异常处理等
     */
    private class AdDisplayer {
        private Activity activity;
        private StateListener callback;

        /**
         * The activity may be null; show treats that as a failure.
         */
        AdDisplayer(Activity activity, StateListener callback) {
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * A null entry, or a missing, finishing or destroyed activity, reports onFinish instead of
         * showing. isDestroyed is checked only on API 17 and above, where it exists.
         */
        public void show(CacheEntry entry) {
            if (entry == null || activity == null || activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                if (callback != null) {
                    callback.onFinish(); // 广告获取失败SDK回调处理
                }
                return;
            }

            // requestType must match the ad object's class. Any mismatch or unknown type falls
            // through to onFinish below.
            switch (entry.requestType) {
                case "gdtsdk":
                    if (entry.ad instanceof RewardVideoAD) {
                        ((RewardVideoAD) entry.ad).showAD();
                        DebugLogger.logDebug(placementId, "显示GDT激励视频");
                        return;
                    }
                    break;
                case "toutiaosdkmb":
                case "jinrisdk":
                    if (entry.ad instanceof TTRewardVideoAd) {
                        TTRewardVideoAd ttVideo = (TTRewardVideoAd) entry.ad;
                        // For interaction type 4, a download listener is built from the entry's
                        // material and request, each of which may be null. The listener is
                        // attached only if the factory returns one.
                        if (ttVideo.getInteractionType() == 4) {
                            MaterialBean meta = entry.material;
                            AdRequest myInfo = entry.request;
                            DownloadStatusListener l = DownloadListenerFactory.getInstance().createListener(
                                    ttVideo,
                                    meta == null ? null : meta.packageName,
                                    myInfo == null ? null : myInfo.slotName,
                                    myInfo == null ? null : myInfo.appId,
                                    myInfo == null ? null : myInfo.tagId,
                                    meta == null ? null : meta.ad_id,
                                    "toutiaosdk");
                            if (l != null) {
                                ttVideo.setDownloadListener(l);
                            }
                        }

                        ttVideo.showRewardVideoAd(activity);
                        DebugLogger.logDebug(placementId, "显示今日激励视频");
                        return;
                    }
                    break;
                case "dsp":
                    if (entry.ad instanceof VastRewardAd) {
                        VastRewardAd v = (VastRewardAd) entry.ad;
                        v.show(activity);
                        DebugLogger.logDebug(placementId, "显示Dsp激励视频");
                        return;
                    }
                    break;
                default:
                    break;
            }

            if (callback != null) {
                callback.onFinish(); // 广告获取失败SDK回调处理
            }
        }

        /**
         * The code is not used; every error is reported to the caller as onFinish.
         */
        public void onError(int code) {
            if (callback != null) {
                callback.onFinish(); // 广告获取失败SDK回调处理
            }
        }

    }

    /**
     * Per-position load listener. It shows the first success, caches later ones, and releases the
     * semaphore when no request is pending.
     */
    private static class LoadCallback extends BaseActionListener {
        AtomicInteger resolved;
        AtomicInteger pendingCount;
        Semaphore lock;
        String placementId;
        AdPosition position;
        private AdDisplayer displayer;
        private AdCache cache;

        public LoadCallback(StateListener callback, AtomicInteger resolved, AtomicInteger pendingCount, Semaphore lock, String placementId, AdPosition position, AdDisplayer displayer, AdCache cache) {
            super(callback);
            this.resolved = resolved;
            this.pendingCount = pendingCount;
            this.lock = lock;
            this.placementId = placementId;
            this.position = position;
            this.displayer = displayer;
            this.cache = cache;
        }

        /**
         * Forwards reward state to the listener held by BaseActionListener.
         */
        @Override
        public void onRewarded(boolean finish) {
            if (listener != null) {
                listener.onStateChanged(finish);
            }
        }

        /**
         * Runs on the provider's thread, not posted. A failure counts as finished, so the next
         * position can start.
         */
        @Override
        public void onFailed() {
            int pc = pendingCount.decrementAndGet();
            if (pc == 0) {
                lock.release();
            }
            DebugLogger.logDebug(placementId, "请求失败,广告类型=" + position.channel);
        }

        /**
         * Logs here, then does all state changes on the main thread so they are ordered against
         * the timeout runnable.
         */
        @Override
        public void onLoaded(final CacheEntry entry) {
            if (entry != null) {
                DebugLogger.logDebug(placementId, "请求成功，广告类型=" + position.channel);
            } else {
                DebugLogger.logDebug(placementId, "请求失败,广告类型=" + position.channel);
            }

            AdSdkHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // A null entry is treated as a failure and only decrements the counter.
                    if (entry != null) {
                        if (resolved.get() == 0) { // 还没显示，此次作为视频显示
                            resolved.set(1); // 1= 已显示
                            displayer.show(entry);
                        } else {
                            // A late success is cached with this callback attached, so its later
                            // events still reach the caller of this request.
                            entry.callback = LoadCallback.this;
                            cache.add(entry, false);
                        }
                    }

                    // Decremented after the show or cache step, so the next position is not
                    // started until this one is handled.
                    int pc = pendingCount.decrementAndGet();
                    if (pc == 0) {
                        lock.release();
                    }
                }
            });

        }
    }

    /**
     * Passes events to the caller's listener and clears the global RewardVideoCallbacks
     * registration after the first onStateChanged or onFinish.
     */
    private static class CallbackWrapper implements StateListener {
        StateListener callback;

        CallbackWrapper(StateListener cb) {
            this.callback = cb;
            RewardVideoCallbacks.setCallback(this);
        }

        @Override
        public void onStateChanged(boolean finished) {
            if (callback != null) {
                callback.onStateChanged(finished);
            }
            // Cleared after forwarding, so later global events do not reach this finished request.
            RewardVideoCallbacks.setCallback((StateListener) null);
        }

        @Override
        public void onFinish() {
            if (callback != null) {
                callback.onFinish();
            }
            RewardVideoCallbacks.setCallback((StateListener) null);
        }
    }
}
