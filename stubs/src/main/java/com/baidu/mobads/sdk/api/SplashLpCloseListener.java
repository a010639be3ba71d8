/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

/**
 * a(): the ad's landing page closed; b(): the ad is loaded and shown; c(): the ad was dismissed
 * (its time ran out, or it was skipped); d(): it was clicked; e(): it was exposed.
 */
public interface SplashLpCloseListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void onAdFailed(String reason);
}
