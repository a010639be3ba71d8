/*
 * Base class for reward-video providers and a static dispatcher that picks one by the request's
 * placement and label. Subclasses implement loadAd to start a load and stampResult to mark loaded
 * entries. requestAd reads request.placement and request.label, chooses a provider from a shared
 * DspProvider or a label-keyed map filled once in the static initializer, and forwards the
 * callback. When no provider matches, it reports onLoaded(null) at once.
 */
package android.support.shadow.rewardvideo.provider;

import android.support.shadow.adapter.GdtRewardVideoProvider;
import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.result.CacheEntry;

import java.util.HashMap;
import java.util.Map;

public abstract class RewardVideoProvider<T> {

    /**
     * Receiver for one load: onLoaded gets an entry, or null when no provider matched; onRewarded
     * passes the reward status; onFailed signals a load error.
     */
    public interface Callback2 {

        void onFailed();

        void onLoaded(CacheEntry entry);

        void onRewarded(boolean b);
    }

    public abstract CacheEntry<T> stampResult(CacheEntry<T> entry, AdRequest request);

    public abstract void loadAd(AdRequest request, final Callback2 callback);

    /**
     * Written only in the static initializer below and afterwards only read, keyed by the request
     * label used with the "SDK" placement.
     */
    private static Map<String, RewardVideoProvider> providers = new HashMap<>();
    private static RewardVideoProvider dspProvider = new DspProvider();

    static {
        providers.put("jinrisdk", new TouTiaoProvider());
        providers.put("gdtsdk", new GdtRewardVideoProvider());

        // This key gets its own TouTiaoProvider instance, separate from the one stored under
        // "jinrisdk".
        providers.put("toutiaosdkmb", new TouTiaoProvider());
    }

    /**
     * Both request and, on the no-match path, callback must be non-null. Example: placement
     * "SERVER_API" with label "union" goes to dspProvider; placement "SDK" with label "gdtsdk"
     * goes to GdtRewardVideoProvider; placement "SDK" with an unknown label gives a null lookup.
     */
    public static final void requestAd(AdRequest request, final Callback2 callback) {
        RewardVideoProvider requester = null;
        if ("SERVER_API".equals(request.placement)) {
            if ("dsp".equals(request.label) || "dsp2".equals(request.label) || "union".equals(request.label)) {
                requester = dspProvider;
            }
        } else if ("SDK".equals(request.placement)) {
            requester = providers.get(request.label);
        }

        if (requester != null) {
            requester.loadAd(request, callback);
        } else {
            // Unlike the providers, this path calls the callback without a null check and reports
            // "nothing loaded" as a null entry rather than through onFailed.
            callback.onLoaded(null);
        }
    }
}
