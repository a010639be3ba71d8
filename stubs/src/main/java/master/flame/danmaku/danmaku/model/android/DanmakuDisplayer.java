/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model.android;

/**
 * The screen a parser's items are laid out for.
 */
public class DanmakuDisplayer {

    private float density = 1f;

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * The screen density.
     */
    public float g() {
        return density;
    }
}
