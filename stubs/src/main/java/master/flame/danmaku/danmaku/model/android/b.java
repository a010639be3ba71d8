/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.d;

/**
 * Measures and paints barrage items.
 */
public abstract class b {

    /**
     * Told before an item is drawn the first time and when it has left the screen.
     */
    public interface a_2 {

        /** Before the item is first measured and drawn. */
        void a(d danmaku, boolean fromWorkerThread);

        /** The item has left the screen. */
        void a(d danmaku);
    }

    /** Measures the item: sets its width and height. */
    public abstract void a(d danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Paints the item's background. */
    public abstract void a(d danmaku, Canvas canvas, float left, float top);

    /** Paints one line of the item's text. */
    public abstract void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint);
}
