/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model;

/**
 * The renderer's clock as handed to a draw callback: the current time in milliseconds.
 */
public class f {

    public long a;

    public f(long time) {
        this.a = time;
    }
}
