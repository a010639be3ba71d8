/*
 * Contract for a loaded native ad. It exposes creative data such as images, text, icon, package
 * name and style, and it can build its own view, be bound into a caller's container with the views
 * that take clicks and creatives, or render itself with show parameters and a play callback.
 * Exposure and clicks can be recorded by hand, playback paused and resumed, and download listeners
 * added and removed.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.api.DownloadListener;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.display.ShowParams;
import com.fenvenex.shadow.mediation.display.callback.PlayCallback;

public interface NativeAd extends RewardRange {

    List<MaterialImage> getImageList();

    View createView(Context context);

    void bindView(Context context,
                  ViewGroup container, List<View> clickViewList, List<View> creativeViewList,
                  View adLogo, AdEventCallback callback);

    void render(ShowParams config, PlayCallback renderStrategy,
                AdEventCallback callback);

    void setAttribute(String key, String value);

    boolean isReady();

    int getMaterialType();

    String getButtonText();

    String getAdId();

    String getDescription();

    void pause();

    void resume();

    void recordExposure();

    void recordClick();

    String getEndcardUrl();

    String getExtraInfo();

    void registerDownloadListener(DownloadListener downloadListener);

    int getStyle();

    String getIconUrl();

    String getPackageName();

    /**
     * Whether the ad is a video ad.
     */
    boolean isVideoAvailable();

    void unregisterDownloadListener(DownloadListener downloadListener);

}
