/*
 * Callbacks for a video ad being shown and being dismissed.
 */
package android.support.shadow.interfaces;

public interface VideoActionListener {
    void onAdShown();

    void onAdDismissed();
}
