/*
 * The first test puts the target second in a LinearLayout and initialises the shared manager on
 * it. It checks that a FrameLayout holding the target has replaced it at the same index, with the
 * target hidden. It then shows the error page, clicks reload, and checks that the callback got 1
 * and the error page hid. After showContent and release, the target is back in its old slot and
 * the child count is unchanged. The second test uses newInstance on a view with no parent.
 */
package com.melrivik.core.common.loadhintimpl;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melrivik.core.R;
import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The manager wraps its target in place, shows one hint page at a time over it, reloads from the
 * error page and puts the target back on release.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class LoadHintManagerTest {

    @Test
    public void hintPagesCoverTheTargetAndErrorReloads() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        // With this view first, the target sits at index 1, which makes the index checks
        // meaningful.
        View before = new View(context);
        View target = new View(context);
        parent.addView(before);
        parent.addView(target);
        final int[] reloads = {0};
        LoadHintManager manager = LoadHintManager.getInstance();
        // The reload callback stores the number it receives.
        manager.init(context, target, new LoadHintConfig(), true, (number, container) -> reloads[0] = number);
        assertTrue(manager.isValid());
        // The wrapper takes the index the target had, 1, not the end of the parent.
        FrameLayout frame = (FrameLayout) parent.getChildAt(1);
        assertSame(frame, target.getParent());
        assertEquals(View.INVISIBLE, target.getVisibility());

        manager.showError();
        View reload = frame.findViewById(R.id.shdsn_load_hint_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        // The first reload passes the number 1.
        assertEquals(1, reloads[0]);
        // After the click, the reload button's parent, the error page, is gone.
        assertEquals(View.GONE, ((View) reload.getParent()).getVisibility());

        manager.showContent();
        assertEquals(View.VISIBLE, target.getVisibility());
        manager.release();
        assertFalse(manager.isValid());
        // release puts the target back at index 1 and removes the wrapper, so the parent still has
        // two children.
        assertSame(target, parent.getChildAt(1));
        assertEquals(2, parent.getChildCount());
    }

    @Test
    public void targetWithoutParentIsNotWrapped() {
        Context context = RuntimeEnvironment.getApplication();
        LoadHintManager manager = LoadHintManager.newInstance();
        // A null callback is passed here because no reload is triggered.
        manager.init(context, new View(context), new LoadHintConfig(), true, null);
        // The view has no parent to wrap it in, so the manager stays invalid.
        assertFalse(manager.isValid());
        // The test passes only if showing a page on an invalid manager does not throw.
        manager.showLoading();
        // newInstance gives a manager separate from the shared one.
        assertNotSame(manager, LoadHintManager.getInstance());
    }
}
