/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

/**
 * a(): the ad is ready; b(): it was shown; c(): it was closed.
 */
public interface InterstitialAdListener {
    void a();

    void b();

    void c();

    void onAdClick(InterstitialAd ad);

    void onAdFailed(String reason);
}
