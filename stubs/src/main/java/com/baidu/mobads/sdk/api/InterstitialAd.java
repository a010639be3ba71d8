/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An interstitial for one code id: it loads, then shows a view naming it; a tap on the view is
 * a click and closes it.
 */
public class InterstitialAd {
    private final Context context;
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this(context, AdSize.InterstitialGame, adPlaceId);
    }

    /**
     * The size is ignored here; in the SDK it picks the kind of placement.
     */
    public InterstitialAd(Context context, AdSize size, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("ad place id missing");
                    return;
                }
                ready = true;
                listener.a();
            }
        });
    }

    /**
     * Width and height are ignored here, so this loads just as loadAd does, unlike the SDK.
     */
    public void loadAdForVideoApp(int width, int height) {
        loadAd();
    }

    public void showAd(Activity activity) {
        showAdInParentForVideoApp(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    public void showAdInParentForVideoApp(Activity activity, final ViewGroup parent) {
        if (!ready || parent == null) {
            return;
        }
        final TextView view = StubBaidu.label(activity, StubBaidu.title(adPlaceId));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(view);
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                    listener.c();
                }
            }
        });
        parent.addView(view);
        if (listener != null) {
            listener.b();
        }
    }
}
