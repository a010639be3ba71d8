/*
 * Two data-less callbacks, one per event, that the bound ad's code invokes.
 */
package android.support.shadow.interfaces;

/**
 * Hears the exposure and click of a bound native ad.
 */
public interface AdEventCallback {
    void onAdShown();

    void onAdClicked();
}
