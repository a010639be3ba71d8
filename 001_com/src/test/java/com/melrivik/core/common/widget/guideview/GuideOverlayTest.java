package com.melrivik.core.common.widget.guideview;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide lays its mask over the container with the component beside the target, tells its
 * listener it shows, and goes at a tap.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class GuideOverlayTest {

    @Test
    public void showsWithComponentAndGoesAtATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        View target = new View(activity);
        container.addView(target, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        GuideComponent tip = new GuideComponent() {
            @Override
            public View getView(LayoutInflater inflater) {
                TextView text = new TextView(inflater.getContext());
                text.setText("tip");
                return text;
            }

            @Override
            public int getAnchor() {
                return ANCHOR_BOTTOM;
            }

            @Override
            public int getFitPosition() {
                return FIT_START;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                return 0;
            }

            @Override
            public void onViewAttached(ViewGroup viewGroup, View lightView) {
                events.add("attached");
            }
        };
        GuideOverlay guide = new GuideOverlayBuilder().setTargetView(target).setAlpha(204)
                .setOnVisibilityChangedListener(new GuideOverlayBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        events.add("shown");
                    }

                    @Override
                    public void onDismiss() {
                        events.add("dismiss");
                    }
                }).addComponent(tip).createGuide();
        guide.show(activity, container.getId());
        assertTrue(guide.isShowing());
        assertEquals(2, container.getChildCount());
        View mask = container.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 300, 0));
        assertFalse(guide.isShowing());
        assertEquals(1, container.getChildCount());
        assertEquals("[attached, shown, dismiss]", events.toString());
    }

    @Test
    public void withOutsideTouchableATapOnTheHoleReachesTheTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        View target = new View(activity);
        final List<String> events = new ArrayList<>();
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("clicked");
            }
        });
        container.addView(target, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();
        GuideOverlay guide = new GuideOverlayBuilder().setTargetView(target).setOutsideTouchable(true).createGuide();
        guide.show(activity, container.getId());
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 25, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 25, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
        assertEquals("[clicked]", events.toString());
    }
}
