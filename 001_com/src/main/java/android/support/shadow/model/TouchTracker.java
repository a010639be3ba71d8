/*
 * Records the touch events of an ad container into an AdLocationInfo. The tracker attaches itself
 * as the container's touch interceptor when the container supports one, and as its OnTouchListener
 * otherwise.
 */
package android.support.shadow.model;

import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.interfaces.TouchListener;
import android.view.MotionEvent;
import android.view.View;

public class TouchTracker implements TouchListener, View.OnTouchListener {


    private final AdLocationInfo locationInfo = new AdLocationInfo();

    public TouchTracker(View container) {
        // With a null container the tracker is not attached, and the record returned by
        // getLocationInfo then receives no events.
        if (container == null) {
            return;
        }
        if (container instanceof TouchInterceptable) {
            ((TouchInterceptable) container).setTouchInterceptor(this);
        } else {
            container.setOnTouchListener(this);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        locationInfo.handleTouchEvent(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    @Override
    public void onInterceptTouch(View view, MotionEvent event) {
        locationInfo.handleTouchEvent(view, event);
    }

    public AdLocationInfo getLocationInfo() {
        return locationInfo;
    }
}
