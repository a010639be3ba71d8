/*
 * Receives a view and the motion event intercepted on it.
 */
package android.support.shadow.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {
    public void onInterceptTouch(View view, MotionEvent e);
}
