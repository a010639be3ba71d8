/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model;

/**
 * One barrage item: its text, look and the time (in the view's clock) it enters the screen.
 */
public class d {

    /** Text. */
    public CharSequence m;
    /** Padding around the text, in pixels. */
    public int x;
    /** Priority; kept with the item. */
    public int y;
    /** Live item: shown as it arrives. */
    public boolean I;
    /** Text size in pixels. */
    public float v;
    /** Text colour. */
    public int q;
    /** Text shadow colour. */
    public int t;
    /** Border colour. */
    public int w;
    /** Measured width, in pixels. */
    public float z;
    /** Measured height, in pixels. */
    public float A;

    private long time;
    private boolean measured;
    private boolean shown;

    /**
     * Sets the time, in the view's clock, at which the item enters.
     */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
