/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.m;

/**
 * A list of barrage items in the order they were added.
 */
public class e implements m {

    private final List<d> list = new ArrayList<>();

    @Override
    public d d() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public void add(d item) {
        if (item != null) {
            // Items stay in the order they were added, unlike DanmakuFlameMaster's item list,
            // which sorts them by time.
            list.add(item);
        }
    }

    @Override
    public List<d> items() {
        return list;
    }
}
