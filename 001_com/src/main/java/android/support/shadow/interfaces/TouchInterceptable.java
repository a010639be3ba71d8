/*
 * Implemented by views that accept a TouchListener for intercepting their touches.
 */
package android.support.shadow.interfaces;

public interface TouchInterceptable {
    void setTouchInterceptor(TouchListener listener);
}
