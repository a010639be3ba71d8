/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.danmaku.model.android.DanmakuDisplayer;
import master.flame.danmaku.danmaku.model.m;

/**
 * Supplies a renderer's first items.
 */
public abstract class a_2 {

    private final DanmakuDisplayer displayer = new DanmakuDisplayer();

    /**
     * The items to start with.
     */
    protected abstract m b();

    /**
     * The screen the items are laid out for.
     */
    public DanmakuDisplayer c() {
        return displayer;
    }

    /**
     * Lays the parser out for a screen density and returns its items.
     */
    public m load(float density) {
        displayer.setDensity(density);
        return b();
    }
}
