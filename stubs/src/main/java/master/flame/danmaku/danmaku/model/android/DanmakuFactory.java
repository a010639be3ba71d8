/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.d;

/**
 * Makes barrage items by type.
 */
public class DanmakuFactory {

    /** Items that scroll from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    /**
     * A new item of the type, or null for a type this renderer does not draw.
     */
    public d a(int type) {
        // Other types give null; DanmakuFlameMaster builds fixed and left-to-right items too.
        return type == TYPE_SCROLL_RL ? new d() : null;
    }
}
