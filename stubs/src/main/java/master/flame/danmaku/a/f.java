/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.m;

/**
 * A view that shows barrage items.
 */
public interface f {

    /**
     * Taps on the view.
     */
    interface a_2 {

        /** Items were tapped; true when handled. */
        boolean a(m items);

        /** The view was tapped where no item is; true when handled. */
        boolean a(f view);

        /** Items were long-pressed; true when handled. */
        boolean b(m items);
    }

    long getCurrentTime();
}
