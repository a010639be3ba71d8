/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/**
 * The renderer's settings, set by chained calls.
 */
public class DanmakuContext {

    /** Makes the items. */
    public final DanmakuFactory t = new DanmakuFactory();

    private float scrollSpeedFactor = 1f;
    private float textScale = 1f;
    private int maxVisible = -1;
    private boolean duplicateMerging;
    private b cacheStuffer = new j();
    private b.a_2 stufferProxy;
    private final Map<Integer, Integer> maxLines = new HashMap<>();
    private final Map<Integer, Boolean> preventOverlap = new HashMap<>();
    private int style;
    private float[] styleValues;

    /**
     * A new settings object.
     */
    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** Text decoration style (such as a stroke) and its values. */
    public DanmakuContext a(int style, float[] values) {
        // The style is only stored. The view here paints no stroke or shadow, unlike
        // DanmakuFlameMaster, which applies this style when painting.
        this.style = style;
        this.styleValues = values;
        return this;
    }

    /** Whether items with the same text are merged. */
    public DanmakuContext h(boolean enabled) {
        // Only stored: duplicate texts are never merged here, unlike DanmakuFlameMaster when this
        // is on.
        this.duplicateMerging = enabled;
        return this;
    }

    /** Scroll duration factor: 1.5 takes one and a half times as long to cross. */
    public DanmakuContext c(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    /** Text size factor. */
    public DanmakuContext b(float scale) {
        this.textScale = scale;
        return this;
    }

    /** How items are measured and painted, and who is told about it. */
    public DanmakuContext a(b stuffer, b.a_2 proxy) {
        if (stuffer != null) {
            this.cacheStuffer = stuffer;
        }
        this.stufferProxy = proxy;
        return this;
    }

    /** Most lines shown, by item type. */
    public DanmakuContext a(Map<Integer, Integer> lines) {
        if (lines != null) {
            maxLines.putAll(lines);
        }
        return this;
    }

    /** Whether items of a type may not overlap, by item type. */
    public DanmakuContext c(Map<Integer, Boolean> overlap) {
        if (overlap != null) {
            // The view here never reads this, so overlap is not prevented, unlike
            // DanmakuFlameMaster.
            preventOverlap.putAll(overlap);
        }
        return this;
    }

    /** Most items on screen at once; -1 for no limit. */
    public DanmakuContext a(int max) {
        this.maxVisible = max;
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getTextScale() {
        return textScale;
    }

    public int getMaxVisible() {
        return maxVisible;
    }

    public boolean isDuplicateMerging() {
        return duplicateMerging;
    }

    public b getCacheStuffer() {
        return cacheStuffer;
    }

    public b.a_2 getStufferProxy() {
        return stufferProxy;
    }

    /** Most lines for scrolling items; 0 for no limit. */
    public int getMaxLines() {
        Integer lines = maxLines.get(DanmakuFactory.TYPE_SCROLL_RL);
        return lines == null ? 0 : lines;
    }

    public boolean isOverlapPrevented() {
        return Boolean.TRUE.equals(preventOverlap.get(DanmakuFactory.TYPE_SCROLL_RL));
    }

    public int getStyle() {
        return style;
    }

    public float[] getStyleValues() {
        return styleValues;
    }
}
