/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A banner for one code id. Setting the listener loads it; it reports its show the first time it
 * becomes visible, a tap on it as a click, and a tap on its close mark as a close.
 */
public class AdView extends FrameLayout {
    private final String adPlaceId;
    private AdViewListener listener;
    private boolean shown;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        addView(StubBaidu.label(context, StubBaidu.title(adPlaceId)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(info());
                }
            }
        });
        TextView close = StubBaidu.label(context, "×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.c(info());
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("adPlaceId", adPlaceId);
        } catch (Exception ignored) {
        }
        return info;
    }

    public void setListener(final AdViewListener listener) {
        this.listener = listener;
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (AdView.this.listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.a("ad place id missing");
                } else {
                    listener.a(AdView.this);
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && !shown && listener != null) {
            shown = true;
            listener.b(info());
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
