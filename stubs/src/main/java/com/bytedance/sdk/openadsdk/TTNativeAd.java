/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A self-rendered ad: its texts and images, and the views that take its clicks.
 */
public interface TTNativeAd {
    String getTitle();

    String getDescription();

    String getSource();

    String getButtonText();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getImageMode();

    int getInteractionType();

    View getAdView();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    /**
     * Hears the shows and clicks of a registered ad.
     */
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
