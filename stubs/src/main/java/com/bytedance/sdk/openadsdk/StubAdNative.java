/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every load on the main thread with the ads the slot asks for; a slot without a code id
 * gets an error.
 */
class StubAdNative implements TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String appId;

    StubAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The base URL of the servers, as the app reads it.
     */
    static String server() {
        String server = System.getProperty("luckycat.server", "http://localhost:8080");
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    private boolean failed(AdSlot slot, final Object listener) {
        // Only a missing slot or code id fails here, with no request made; the real SDK fetches
        // ads from its servers and can also fail for no fill or network errors.
        if (slot != null && !TextUtils.isEmpty(slot.codeId)) {
            return false;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                int code = 40006;
                String message = "code id missing";
                if (listener instanceof FeedAdListener) {
                    ((FeedAdListener) listener).onError(code, message);
                } else if (listener instanceof DrawFeedAdListener) {
                    ((DrawFeedAdListener) listener).onError(code, message);
                } else if (listener instanceof NativeExpressAdListener) {
                    ((NativeExpressAdListener) listener).onError(code, message);
                } else if (listener instanceof FullScreenVideoAdListener) {
                    ((FullScreenVideoAdListener) listener).onError(code, message);
                } else if (listener instanceof RewardVideoAdListener) {
                    ((RewardVideoAdListener) listener).onError(code, message);
                }
            }
        });
        return true;
    }

    private List<StubNativeAd> nativeAds(AdSlot slot) {
        List<StubNativeAd> ads = new ArrayList<>();
        // The ads are made locally from the slot, one per requested ad, and an adCount of zero or
        // less still gives one ad.
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new StubNativeAd(context, slot, i));
        }
        return ads;
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(new ArrayList<TTFeedAd>(nativeAds(slot)));
            }
        });
    }

    @Override
    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onDrawFeedAdLoad(new ArrayList<TTDrawFeedAd>(nativeAds(slot)));
            }
        });
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new StubExpressAd(context, slot, i));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new StubVideoAd(slot));
                // Cached follows load at once because nothing is downloaded; the real SDK reports
                // cached only after the video file has been fetched.
                listener.onFullScreenVideoCached();
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new StubVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }
}
