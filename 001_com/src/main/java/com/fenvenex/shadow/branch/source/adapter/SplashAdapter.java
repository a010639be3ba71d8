/*
 * Loads and shows a Baidu splash ad directly in a container the caller supplies, and turns the
 * SDK's events into AdShowCallback calls. show() clears the container, creates the SplashAd with
 * an anonymous listener and calls loadAndShow. On b(), it builds a SplashMaterial from the ad
 * through SplashConverter, reports it, then asks the callback to show it. The failure, a() and c()
 * events destroy the SDK ad and empty the container. destroy() only sets a flag, which afterwards
 * stops most events from being forwarded.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashLpCloseListener;
import com.fenvenex.shadow.mediation.api.AdRenderer;
import com.fenvenex.shadow.mediation.api.AdShowCallback;
import com.fenvenex.shadow.mediation.api.DownloadListener;
import com.fenvenex.shadow.mediation.source.RequestContext;
import com.fenvenex.shadow.mediation.source.SplashMaterial;

public class SplashAdapter implements AdRenderer {
    private ViewGroup container;
    private SplashAd splashAd;
    /**
     * Set by destroy(). Events after that still clean up, but the callback no longer hears of
     * close, show requests, skip, click or start.
     */
    private boolean finished;

    @Override public void show(Activity activity, RequestContext slotParams,
            final ViewGroup container, final AdShowCallback callback) {
        this.container = container;

        SplashLpCloseListener splashAdListener = new SplashLpCloseListener() {

            @Override public void a() {
                destroyAd();
            }

            // An error is reported even after destroy(), but the close that follows it is not.
            @Override public void onAdFailed(String s) {
                destroyAd();
                if (callback != null) {
                    callback.onAdError(-1, s);
                }

                if (finished) {
                    return;
                }

                if (callback != null) {
                    callback.onAdClose();
                }
            }

            @Override public void b() {
                // material stays null when there is no callback.
                SplashMaterial material = null;
                if (callback != null) {
                    // Built from the current splashAd. If a() or c() already destroyed it,
                    // splashAd is null and the converter returns an AdInfo with only priority set.
                    material = new SplashMaterial(SplashConverter.create(splashAd)) {
                        // Download listeners are accepted and dropped.
                        @Override
                        public void registerDownloadListener(DownloadListener listener) {
                        }
                    };
                    callback.onAdLoaded(material);
                }

                if (finished) {
                    return;
                }

                if (callback != null) {
                    // Passes the field, not the parameter, so after destroyAd the callback
                    // receives a null container.
                    callback.showAd(SplashAdapter.this.container, material);
                }
            }

            @Override public void c() {
                destroyAd();

                if (finished) {
                    return;
                }

                if (callback != null) {
                    callback.onAdSkip();
                }
            }

            @Override public void d() {
                if (finished) {
                    return;
                }
                if (callback != null) {
                    callback.onAdClick();
                }
            }

            @Override public void e() {
                if (finished) {
                    return;
                }
                if (callback != null) {
                    callback.onAdStart();
                }
            }
        };

        // Clears earlier content before the SDK draws into the container.
        container.removeAllViews();
        splashAd = new SplashAd(activity, slotParams.slotId, splashAdListener);
        splashAd.loadAndShow(container);
    }

    @Override public void destroy() {
        finished = true;
    }

    /**
     * A second call does nothing, because both fields are nulled after release.
     */
    private void destroyAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
