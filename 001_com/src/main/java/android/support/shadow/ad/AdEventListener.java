/*
 * Five no-argument callbacks carry a single template ad's outcome to its owner; each call says
 * only which event happened, with no ad or error attached.
 */
package android.support.shadow.ad;

/**
 * What AdUtils2.renderExpressAd tells SdkAd about a template ad, under the names SdkAd handles
 * them by: onAdClosed once the rendered ad is on screen (SdkAd reports the show), onAdShown when
 * it is clicked (SdkAd reports the click and takes the ad down), onAdFailed when it cannot be
 * rendered, onAdEmpty when there is nothing to render.
 */
public interface AdEventListener {
    void onAdEmpty();

    void onAdShown();

    void onAdClosed();

    void onAdClicked();

    void onAdFailed();
}
