/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * A reward video for one code id. load() readies it; show() plays it through: shown, played to
 * the end, reward reached, closed.
 */
public class RewardVideoAd {
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    /**
     * The context and useSurfaceView are ignored here; in the SDK the flag chooses the surface the
     * video plays on.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("ad place id missing");
                    return;
                }
                ready = true;
                listener.c();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onAdFailed("not loaded");
                    return;
                }
                ready = false;
                // All playback events fire at once with full progress and no video shown, whereas
                // the SDK reports them as it plays.
                listener.a();
                listener.e();
                listener.a(1f);
                listener.b(1f);
            }
        });
    }

    /**
     * a(float): the reward was reached (the share of the video watched); a(): the video was
     * shown; b(): it was clicked; c(): it is loaded and ready; d(): it was skipped; e(): it
     * played to the end; f(): its video was cached; b(float): it was closed (the share watched).
     */
    public interface RewardVideoAdListener {
        void a(float progress);

        void a();

        void b();

        void c();

        void d();

        void e();

        void f();

        void onAdFailed(String reason);

        void b(float progress);
    }
}
