/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.a.c;
import master.flame.danmaku.a.f;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.e;
import master.flame.danmaku.danmaku.model.android.j;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.m;

/**
 * Draws barrage items scrolling from right to left in lines. Items may be added from any thread;
 * each enters at its own time on the view's clock, which stops while paused.
 */
public class DanmakuView extends View implements f {

    /** Time an item takes to cross the view at scroll factor 1. */
    private static final long BASE_DURATION_MS = 3800L;

    private final List<d> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DanmakuContext config;
    private c.a_2 callback;
    private f.a_2 clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean showFps;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;
    private long lastFrameAt;
    private float fps;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(c.a_2 callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(f.a_2 listener) {
        this.clickListener = listener;
    }

    /**
     * Prepares the view with a parser's items and the settings; the callback is told on the main
     * thread that the view can start.
     */
    public void a(master.flame.danmaku.danmaku.a.a_2 parser, DanmakuContext context) {
        this.config = context == null ? DanmakuContext.a() : context;
        if (parser != null) {
            m first = parser.load(getResources().getDisplayMetrics().density);
            if (first != null) {
                synchronized (items) {
                    items.addAll(first.items());
                }
            }
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.b();
                }
            }
        });
    }

    /** Whether a frame rate is drawn in the corner. */
    public void b(boolean show) {
        this.showFps = show;
    }

    /** Whether the view keeps a drawing cache. */
    public void a(boolean enabled) {
        setDrawingCacheEnabled(enabled);
    }

    /** Starts the clock and the drawing. */
    public void g() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        pausedTotal = 0;
        invalidate();
    }

    /** Stops the clock; items stay where they are. */
    public void i() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    /** Runs the clock again after a pause, or starts it. */
    public void j() {
        if (!started) {
            g();
            return;
        }
        if (paused) {
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    /** Stops and drops every item. */
    public void k() {
        prepared = false;
        started = false;
        paused = false;
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    /** Whether the view is prepared. */
    public boolean c() {
        return prepared;
    }

    /** Whether the clock is paused. */
    public boolean d() {
        return paused;
    }

    /** Adds an item; it enters at its time. */
    public void b(d danmaku) {
        if (danmaku == null || !prepared) {
            return;
        }
        synchronized (items) {
            items.add(danmaku);
        }
        postInvalidate();
    }

    /**
     * The view's clock in milliseconds: time since start, less the time spent paused.
     */
    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0L;
        }
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - startedAt - pausedTotal;
    }

    private long duration() {
        float factor = config == null ? 1f : config.getScrollSpeedFactor();
        return (long) (BASE_DURATION_MS * (factor <= 0 ? 1f : factor));
    }

    /**
     * The left edge of an item at a time, or null when it is not on screen.
     */
    private Float leftOf(d item, long now) {
        long age = now - item.getTime();
        if (age < 0) {
            return null;
        }
        float travel = getWidth() + item.z;
        float left = getWidth() - travel * age / duration();
        return left + item.z < 0 ? null : left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || config == null) {
            return;
        }
        long now = getCurrentTime();
        // With no line limit set, three lines are used here, whereas DanmakuFlameMaster spreads
        // items over the whole height of the view.
        int lines = config.getMaxLines() > 0 ? config.getMaxLines() : 3;
        int visible = 0;
        boolean waiting = false;
        List<d> gone = new ArrayList<>();
        synchronized (items) {
            int index = 0;
            for (Iterator<d> it = items.iterator(); it.hasNext(); index++) {
                d item = it.next();
                if (item.getTime() > now) {
                    waiting = true;
                    continue;
                }
                paint.setTextSize(item.v * config.getTextScale());
                paint.setColor(item.q);
                if (!item.isMeasured()) {
                    if (config.getStufferProxy() != null) {
                        config.getStufferProxy().a(item, false);
                    }
                    config.getCacheStuffer().a(item, paint, false);
                }
                Float left = leftOf(item, now);
                if (left == null) {
                    it.remove();
                    gone.add(item);
                    continue;
                }
                if (config.getMaxVisible() > 0 && visible >= config.getMaxVisible()) {
                    waiting = true;
                    continue;
                }
                visible++;
                float top = (index % lines) * item.A;
                if (config.getCacheStuffer() instanceof j) {
                    ((j) config.getCacheStuffer()).draw(item, canvas, left, top, paint);
                }
                if (!item.isShown()) {
                    item.setShown(true);
                    if (callback != null) {
                        callback.a(item);
                    }
                }
            }
        }
        for (d item : gone) {
            if (config.getStufferProxy() != null) {
                config.getStufferProxy().a(item);
            }
        }
        if (showFps) {
            long frameAt = SystemClock.uptimeMillis();
            if (lastFrameAt > 0 && frameAt > lastFrameAt) {
                fps = 1000f / (frameAt - lastFrameAt);
            }
            lastFrameAt = frameAt;
            canvas.drawText(String.format("fps %.1f", fps), 10, getHeight() - 10, paint);
        }
        if (callback != null) {
            callback.a(new master.flame.danmaku.danmaku.model.f(now));
        }
        if (visible > 0 || waiting) {
            if (!paused) {
                // Frames here are driven by posting invalidations from onDraw on the main thread,
                // whereas DanmakuFlameMaster runs its clock and layout on a separate handler
                // thread.
                postInvalidateOnAnimation();
            }
        } else if (!gone.isEmpty() && callback != null) {
            callback.a();
        }
    }

    /**
     * A tap goes to the click listener with the items under it, or as a tap on the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Long presses never reach the listener's b here, unlike DanmakuFlameMaster, which reports
        // them as long clicks.
        if (clickListener == null || event.getAction() != MotionEvent.ACTION_UP) {
            return clickListener != null || super.onTouchEvent(event);
        }
        e hit = new e();
        long now = getCurrentTime();
        int lines = config == null || config.getMaxLines() <= 0 ? 3 : config.getMaxLines();
        synchronized (items) {
            for (int index = 0; index < items.size(); index++) {
                d item = items.get(index);
                Float left = leftOf(item, now);
                float top = (index % lines) * item.A;
                if (left != null && event.getX() >= left && event.getX() <= left + item.z
                        && event.getY() >= top && event.getY() <= top + item.A) {
                    hit.add(item);
                }
            }
        }
        return hit.d() != null ? clickListener.a(hit) : clickListener.a(this);
    }
}
