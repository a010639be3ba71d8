/*
 * Callbacks for an ad's exposure, click and close events.
 */
package android.support.shadow.interfaces;

public interface AdActionListener {
    void onExposure();

    void onClick();

    void onClose();
}
