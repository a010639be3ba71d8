/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

/**
 * The renderer's drawing loop, named for its callback.
 */
public final class c {

    private c() {
    }

    /**
     * What the drawing loop reports.
     */
    public interface a_2 {

        /** Every item has been drawn and left the screen. */
        void a();

        /** The renderer is prepared and can start. */
        void b();

        /** The clock moved on. */
        void a(f timer);

        /** An item came on screen. */
        void a(d danmaku);
    }
}
