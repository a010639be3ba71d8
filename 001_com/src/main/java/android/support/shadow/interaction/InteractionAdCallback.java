/*
 * Receives click, render-failure and dismissal events from a shown InteractionAd.
 */
package android.support.shadow.interaction;

public interface InteractionAdCallback {

    void onAdClicked();

    void onRenderFailed();

    void onAdDismissed();
}
