/* Stand-in for the GDT ad SDK (com.qq.e, not served): a plain ad service that answers each load
 * through its listener with ads built from the request, so that the app's display, click, report
 * and download paths run. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.StubAds;

import java.util.Collections;
import java.util.List;

/**
 * A one-picture native ad built from its position id. Bound, it reports its exposure once the
 * container is laid out, and a click on any click view.
 */
class StubUnifiedData implements NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener listener;

    StubUnifiedData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    @Override
    public String getTitle() {
        return "Ad " + posId + " #" + (index + 1);
    }

    @Override
    public String getDesc() {
        return "Sponsored content for position " + posId;
    }

    @Override
    public String getImgUrl() {
        return StubAds.imageUrl(posId);
    }

    @Override
    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    @Override
    public String getIconUrl() {
        return getImgUrl();
    }

    @Override
    public int getAdPatternType() {
        // Always 4, one picture; the GDT SDK reports the pattern of the ad it served, so the video
        // and multi-picture paths never run here.
        return 4;
    }

    @Override
    public boolean isAppAd() {
        // Always false, so download ads and their app states never appear here; the GDT SDK
        // reports this for each ad it serves.
        return false;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        };
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        if (container != null) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADExposed();
                    }
                }
            });
        }
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
