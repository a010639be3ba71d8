/*
 * Detects the start of a drag on one view and hands it to a b.a_2 callback. a installs long-click
 * and touch listeners and b removes them. A long click asks the callback straight away, while
 * touch input goes through a(View, MotionEvent) so that a mouse drag with the primary button held
 * can start one. The last pressed or dragged position is kept for a(Point).
 */
package android.support.a.a;

import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

public class b {
    private final View a;
    private final a_2 b;
    /**
     * c and d hold the last recorded touch position in view coordinates, truncated to int. e is
     * true while the callback has accepted a drag in the current gesture.
     */
    private int c;
    private int d;
    private boolean e;

    public b(View draggable, a_2 callback) {
        this.a = draggable;
        this.b = callback;
    }

    public void a() {
        a.setOnLongClickListener(f);
        a.setOnTouchListener(g);
    }

    public void b() {
        a.setOnLongClickListener(null);
        a.setOnTouchListener(null);
    }

    public boolean a(View v, MotionEvent event) {
        boolean result = false;

        int newX = (int) event.getX();
        int newY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                e = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Example: a mouse press at (10, 20) followed by a move to (12, 20) with the
                // primary button held records (12, 20) and asks the callback. If the callback
                // returns true, e stops further requests until up or cancel.
                if (MotionEventCompat.isFromSource(event, InputDevice.SOURCE_MOUSE)
                        && (event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0
                        && (!e) && ((c != newX) || (d != newY))) {
                    c = newX;
                    d = newY;

                    result = e = b.a(v, this);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                c = newX;
                d = newY;
                break;
            default:
        }

        return result;
    }

    public boolean a(View v) {
        return b.a(v, this);
    }

    public void a(Point point) {
        point.set(c, d);
    }

    /**
     * Called when a drag event occurred.
     */
    public interface a_2 {

        /**
         * @param currentView The view on where a dragging event taking place.
         * @param gestureDetector The {@link b} that detected the gesture.
         * @return {@code TRUE} if the event is consumed.
         */
        boolean a(View currentView, b gestureDetector);
    }

    private final View.OnLongClickListener f = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return b.this.a(v);
        }
    };

    private final View.OnTouchListener g = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return b.this.a(v, event);
        }
    };
}
