/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native feed ads and portrait video ads for one code id; each load answers once on the
 * main thread.
 */
public class BaiduNativeManager {
    private final String adPlaceId;
    /**
     * Stored but never read here, so nothing depends on the network type; in the SDK this limits
     * video caching to Wi-Fi.
     */
    private boolean cacheVideoOnlyWifi;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setCacheVideoOnlyWifi(boolean cacheVideoOnlyWifi) {
        this.cacheVideoOnlyWifi = cacheVideoOnlyWifi;
    }

    public void loadFeedAd(final RequestParameters parameters, final FeedAdListener listener) {
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.a(40001, "ad place id missing");
                    return;
                }
                listener.a(responses(parameters, false));
            }
        });
    }

    public void loadPortraitVideoAd(final RequestParameters parameters, final PortraitVideoAdListener listener) {
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.a(40001, "ad place id missing");
                    return;
                }
                listener.a(responses(parameters, true));
            }
        });
    }

    private List<NativeResponse> responses(RequestParameters parameters, boolean video) {
        List<NativeResponse> list = new ArrayList<>();
        list.add(new XAdNativeResponse(adPlaceId, 0, video, parameters.width, parameters.height));
        return list;
    }

    /**
     * a(List): ads loaded; a(int, String): the load failed; b(int, String): no ad to fill;
     * a(): a landing page closed; b(): a video was cached; c(): a video failed to cache.
     */
    public interface FeedAdListener {
        void a(List<NativeResponse> list);

        void a(int code, String message);

        void b(int code, String message);

        void a();

        void b();

        void c();
    }

    /**
     * As FeedAdListener, and d(): a video finished playing.
     */
    public interface PortraitVideoAdListener {
        void a(List<NativeResponse> list);

        void a(int code, String message);

        void b(int code, String message);

        void a();

        void b();

        void c();

        void d();
    }
}
