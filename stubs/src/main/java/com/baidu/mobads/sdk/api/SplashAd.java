/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An open-screen ad for one code id: loadAndShow puts a view naming it in the container, reports
 * it shown and exposed, and dismisses it after three seconds; a tap is a click.
 */
public class SplashAd {
    static final long SHOW_MILLIS = 3000;

    private final Context context;
    private final String adPlaceId;
    private final SplashLpCloseListener listener;
    private boolean destroyed;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (!destroyed) {
                listener.c();
            }
        }
    };

    public SplashAd(Context context, String adPlaceId, SplashLpCloseListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(adPlaceId) || container == null) {
                    listener.onAdFailed("ad place id or container missing");
                    return;
                }
                TextView view = StubBaidu.label(context, StubBaidu.title(adPlaceId));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click opens no landing page here, so a() is never called, unlike the
                        // SDK, which calls it when the opened page closes.
                        listener.d();
                    }
                });
                container.addView(view);
                listener.b();
                listener.e();
                StubBaidu.MAIN.postDelayed(dismiss, SHOW_MILLIS);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        StubBaidu.MAIN.removeCallbacks(dismiss);
    }
}
