/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * A feed or draw ad built from its slot: a title naming the code id, one large image on the
 * server, a landing-page interaction. Registered views report their clicks, the container its
 * show.
 */
class StubNativeAd implements TTDrawFeedAd {
    private final Context context;
    private final AdSlot slot;
    private final int index;
    private final TTImage image;
    private View adView;

    StubNativeAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
        int width = slot.imageWidth > 0 ? slot.imageWidth : 690;
        int height = slot.imageHeight > 0 ? slot.imageHeight : 388;
        // The image URL is built from the app's own server and the code id, not supplied by an ad
        // network.
        this.image = new TTImage(width, height, StubAdNative.server() + "/images/ad/" + slot.codeId + ".png");
    }

    @Override
    public String getTitle() {
        return "Ad " + slot.codeId + " #" + (index + 1);
    }

    @Override
    public String getDescription() {
        return "Sponsored content for slot " + slot.codeId;
    }

    @Override
    public String getSource() {
        return "stand-in";
    }

    @Override
    public String getButtonText() {
        return "View";
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(100, 100, image.getImageUrl());
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    @Override
    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            TextView view = new TextView(context);
            view.setText(getTitle());
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            adView = view;
        }
        return adView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(v, StubNativeAd.this);
                        }
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (clickViews != null && clickViews.contains(view)) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdCreativeClick(v, StubNativeAd.this);
                        }
                    }
                });
            }
        }
        if (container != null && listener != null) {
            // Show is reported once, on the container's next message-loop pass, however much of
            // the view is on screen; the real SDK reports a show when it sees the ad displayed.
            container.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(StubNativeAd.this);
                }
            });
        }
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
