/*
 * Runs a single open-screen request. It picks the first configured source that has a provider
 * registered, fills a RequestContext from that config, reports the request, then lets the
 * provider's renderer show the ad in the container. The renderer's callbacks are mapped onto the
 * SplashAdListener and the material callback. A one-element flag shared by the timeout task and
 * the load and error callbacks lets only the first of them report a result and reach the caller.
 */
package com.fenvenex.shadow.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.base.AdSettings;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.AdItem;
import com.fenvenex.shadow.mediation.api.AdProviderHolder;
import com.fenvenex.shadow.mediation.api.AdProviderRegistry;
import com.fenvenex.shadow.mediation.api.AdRenderer;
import com.fenvenex.shadow.mediation.api.AdShowCallback;
import com.fenvenex.shadow.mediation.config.SourceConfig;
import com.fenvenex.shadow.mediation.core.MediationImpl;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.listener.SplashAdListener;
import com.fenvenex.shadow.mediation.report.Reporter;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;
import com.fenvenex.shadow.mediation.source.RequestContext;
import com.fenvenex.shadow.mediation.source.SplashMaterial;

import java.util.Collections;
import java.util.List;

/**
 * Shows the ads of one position that a source renders itself, as the open-screen ad: the first
 * source set up for the position with a registered renderer shows it in the caller's container.
 */
public class PositionAdLoader {
    private final AdProviderRegistry adapters;
    private final String posId;

    public PositionAdLoader(AdProviderRegistry adapters, String posId) {
        this.adapters = adapters;
        this.posId = posId;
    }

    /**
     * Shows the open-screen ad in the container; the listener hears it shown, clicked, skipped
     * or dismissed, or its error, or its timeout when it has not loaded within the request's
     * maximum duration (seconds; 0 waits for the source).
     */
    public void loadSplashAd(Activity activity, ViewGroup container, AdRequestParams params,
                             SplashAdListener listener) {
        show(activity, container, params, listener, null);
    }

    /**
     * Loads the open-screen ad into the container and hands its material to the callback.
     */
    public void loadSplashMaterial(Activity activity, ViewGroup container, AdRequestParams params,
                                   LoadMaterialListener<SplashMaterial> callback) {
        show(activity, container, params, null, callback);
    }

    private void show(Activity activity, final ViewGroup container, AdRequestParams params,
                      final SplashAdListener listener, final LoadMaterialListener<SplashMaterial> callback) {
        // Null params use default AdRequestParams for width, height and max duration.
        AdRequestParams request = params == null ? new AdRequestParams() : params;
        SourceConfig config = null;
        AdProviderHolder holder = null;
        // Candidates are tried in the order the settings give them; a source with no registered
        // provider is passed over, not failed.
        for (SourceConfig candidate : sourceConfigs()) {
            holder = adapters.getProviderById(candidate.source);
            if (holder != null) {
                config = candidate;
                break;
            }
        }
        // No settings, no sources, or no provider for any of them ends here with a config error,
        // before anything is reported.
        if (config == null) {
            error(listener, callback, AdKeys.CODE_90002, AdKeys.MSG_AD_SLOT_CONFIG_ERROR);
            return;
        }
        final RequestContext context = new RequestContext();
        context.sessionId = ShadowCore.get().getSessionId();
        context.posId = posId;
        // The position id also serves as the key and the page key for this request.
        context.key = posId;
        context.pageKey = posId;
        context.appId = config.appId;
        context.slotId = config.slotId;
        context.adType = config.adType;
        context.channel = config.channel;
        context.renderType = config.renderType;
        context.width = request.getWidth();
        context.height = request.getHeight();
        context.requestTime = System.currentTimeMillis();
        // Reported before rendering, so every outcome below follows a request event.
        Reporter.reportRequest(context);

        final AdRenderer renderer = holder.getRenderer();
        // A single-element array, so the anonymous classes can share and flip one flag; it starts
        // false and becomes true at the first timeout, error or load.
        final boolean[] loaded = new boolean[1];
        // A max duration of 0 or less sets no timer, so only the source decides when the request
        // ends.
        if (request.getMaxDuration() > 0) {
            // Seconds become milliseconds: 3 gives a 3000 ms delay. The timer is never removed; if
            // a load or an error came first, the flag makes it do nothing.
            ShadowCore.get().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loaded[0]) {
                        loaded[0] = true;
                        // On timeout the renderer is destroyed, the result is reported with no
                        // items and timeoutFlag set, and both the listener and the callback are
                        // told.
                        renderer.destroy();
                        context.timeoutFlag = "1";
                        Reporter.reportResult(context, null);
                        if (listener != null) {
                            listener.onAdTimeout();
                        }
                        if (callback != null) {
                            callback.onLoadError(new LoadMaterialError(4, "timeout"));
                        }
                    }
                }
            }, request.getMaxDuration() * 1000L);
        }
        renderer.show(activity, context, container, new AdShowCallback() {
            @Override
            public void onAdStart() {
                // Both the start event and the expose event reach the listener as onAdExposure.
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onAdError(int errCode, String message) {
                // Once a result is taken, later errors are dropped, such as an error after the
                // timer fired.
                if (loaded[0]) {
                    return;
                }
                loaded[0] = true;
                context.errorCode = errCode;
                context.errorMessage = message;
                Reporter.reportResult(context, null);
                error(listener, callback, errCode, message);
            }

            @Override
            public void onAdTimeout(long ms) {
                // The renderer's own timeout is passed on without touching the flag, so a later
                // load or error is still handled.
                if (listener != null) {
                    listener.onAdTimeout();
                }
            }

            @Override
            public void onAdLoaded(AdItem adInfo) {
                // A load after the timeout or an error is ignored, so the caller never sees two
                // results.
                if (loaded[0]) {
                    return;
                }
                loaded[0] = true;
                context.responseTime = System.currentTimeMillis();
                context.materialCount = 1;
                Reporter.reportResult(context, Collections.singletonList(adInfo));
                // Only a SplashMaterial reaches the callback, bound to this request's context and
                // container. Any other item is reported but not handed out, and the listener hears
                // no load event here.
                if (adInfo instanceof SplashMaterial) {
                    SplashMaterial material = (SplashMaterial) adInfo;
                    material.setRequestContext(context);
                    material.setAdContentView(container);
                    if (callback != null) {
                        callback.onMaterialLoaded(material);
                    }
                }
            }

            @Override
            public void onAdExpose() {
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public boolean showAd(ViewGroup parent, Material material) {
                // A null material only skips the exposure count.
                if (material != null) {
                    material.increaseExposedCount();
                }
                if (listener != null) {
                    listener.onAdShow();
                }
                // True only when a parent is given; the listener's onAdShow runs either way.
                return parent != null;
            }
        });
    }

    private List<SourceConfig> sourceConfigs() {
        AdSettings settings = ShadowCore.get().getSettings();
        List<SourceConfig> configs = settings == null ? null
                : settings.getSourceConfigs(posId, MediationImpl.AD_TYPE_SPLASH);
        // A null list from the settings becomes empty, which sends show down the config error
        // path.
        return configs == null ? Collections.<SourceConfig>emptyList() : configs;
    }

    private static void error(final SplashAdListener listener, final LoadMaterialListener<?> callback,
                              final int code, final String message) {
        // Posted to the main handler, so errors always reach the listener and the callback on the
        // main thread. The listener gets only the message; the callback gets the code as well.
        ShadowCore.get().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(message);
                }
                if (callback != null) {
                    callback.onLoadError(new LoadMaterialError(code, message));
                }
            }
        });
    }
}
