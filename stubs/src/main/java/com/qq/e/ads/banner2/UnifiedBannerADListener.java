/* Stand-in for the GDT ad SDK (com.qq.e, not served): a plain ad service that answers each load
 * through its listener with ads built from the request, so that the app's display, click, report
 * and download paths run. */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Hears a banner.
 */
public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
