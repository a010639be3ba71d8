/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * One native ad: its texts, images and style, the click and exposure it reports.
 */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    int getMainPicWidth();

    int getMainPicHeight();

    List<String> getMultiPicUrls();

    String getVideoUrl();

    String getAppPackage();

    String getBrandName();

    String getECPMLevel();

    /**
     * 28 to 30 one large image, 33 and 34 a small image, 35 and 36 three images.
     */
    int getStyleType();

    MaterialType getMaterialType();

    boolean isNeedDownloadApp();

    /**
     * Download progress 0 to 100, 101 done, 103 failed, -1 when nothing downloads.
     */
    int getDownloadStatus();

    void handleClick(View view);

    /**
     * Registers the view that shows the ad: its exposure is reported once, right after, and a tap
     * on it is a click.
     */
    void registerViewForInteraction(View view, AdInteractionListener listener);

    enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    /**
     * a(): the ad was clicked; b(): the ad was exposed; c(): the download status changed;
     * d(): the union logo was clicked.
     */
    interface AdInteractionListener {
        void a();

        void b();

        void c();

        void d();
    }
}
