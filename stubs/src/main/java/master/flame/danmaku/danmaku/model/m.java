/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * A collection of barrage items.
 */
public interface m {

    /**
     * The last item, or null when there is none.
     */
    d d();

    void add(d item);

    List<d> items();
}
