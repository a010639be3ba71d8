/*
 * Puts a SmartRefreshLayout together in code with a recording header and a plain content view. It
 * measures the layout at 480 by 800 and drives it with synthetic touch sequences. Animations and
 * posted work run by idling the main looper for a second after each pull or f call. Header records
 * every new state and counts onFinish calls, so tests can check both the layout's own state and
 * the order the header saw.
 */
package com.melrivik.core.common.widget.smartrefresh.layout;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshHeader;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshKernel;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A pull past the trigger point refreshes and tells the listener; finishing takes the layout back
 * to rest, and the header hears each state on the way. A short pull or a disabled refresh does not
 * refresh.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    /**
     * Ignores movement and animation callbacks; it only keeps the states it is told about and how
     * many times onFinish ran.
     */
    static class Header extends FrameLayout implements RefreshHeader {
        final List<RefreshState> states = new ArrayList<>();
        int finished;

        Header(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            finished++;
            return 0;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            states.add(newState);
        }
    }

    private SmartRefreshLayout layout;
    private Header header;

    /**
     * Adds the header before the content, so the header is the first child.
     */
    private void build() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new SmartRefreshLayout(context);
        header = new Header(context);
        layout.addView(header);
        layout.addView(new View(context));
        // Called by hand because the children were added in code, and no inflater calls it here.
        layout.onFinishInflate();
        // An exact measure and layout gives header and content real sizes before any pull is sent.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /**
     * Sends a down at y = 100, ten moves each a tenth further, and an up at 100 + distance, all at
     * x = 100 and one millisecond apart. For example, pull(400) moves through 140, 180 and so on
     * up to 500.
     */
    private void pull(float distance) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, 100,
                    100 + distance * step / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 11, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
        // Lets the release animation and any posted callbacks finish before the caller checks
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullPastTriggerRefreshesAndFinishReturnsToRest() {
        build();
        final int[] refreshed = {0};
        // The anonymous listener counts calls to its b method; a single 400-pixel pull must
        // trigger it exactly once.
        layout.a(new com.melrivik.core.common.widget.smartrefresh.layout.b.d() {
            @Override
            public void b(j refreshLayout) {
                refreshed[0]++;
            }
        });
        pull(400);
        assertEquals(1, refreshed[0]);
        assertEquals(RefreshState.Refreshing, layout.getState());

        // After f and a second of idle time, the layout must be back at None and the header's
        // onFinish must have run once.
        layout.f();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(1, header.finished);
        // lastIndexOf is used for None so the comparison is with the final return to rest, not any
        // earlier None.
        assertTrue(header.states.indexOf(RefreshState.ReleaseToRefresh) < header.states.indexOf(RefreshState.Refreshing));
        assertTrue(header.states.indexOf(RefreshState.RefreshFinish) < header.states.lastIndexOf(RefreshState.None));
    }

    @Test
    public void shortPullOrDisabledRefreshDoesNotRefresh() {
        build();
        final int[] refreshed = {0};
        layout.setOnRefreshListener(refreshLayout -> refreshed[0]++);
        // A 60-pixel pull, moving through 106 up to 160, must stay at None.
        pull(60);
        assertEquals(RefreshState.None, layout.getState());
        // After c(false), even the 400-pixel pull that refreshed in the first test must leave the
        // count at 0 and the state at None.
        layout.c(false);
        pull(400);
        assertEquals(0, refreshed[0]);
        assertEquals(RefreshState.None, layout.getState());
    }
}
