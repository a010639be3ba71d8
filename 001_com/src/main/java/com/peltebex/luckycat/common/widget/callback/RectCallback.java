/*
 * Declares a single callback that hands a Rect to its receiver.
 */
package com.peltebex.luckycat.common.widget.callback;

import android.graphics.Rect;

public interface RectCallback {
    void onRect(Rect rect);
}
