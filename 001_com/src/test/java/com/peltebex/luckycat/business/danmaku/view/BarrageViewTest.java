/*
 * Checks BarrageView under Robolectric by placing a fresh barrage on its own activity through
 * onScreen, driving it, then reading the private "items" list of its DanmakuView by reflection to
 * see what was sent. The first test feeds a malformed string and then a JSON array of three texts,
 * and checks that all three went out in white. The second sets a barrage type and polls until
 * texts fetched from the server arrive. Both tests call onDestroy before their assertions, so the
 * barrage is torn down even when an assertion throws.
 */
package com.peltebex.luckycat.business.danmaku.view;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The barrage over the exercise pages: the loaded texts are sent to the barrage view one by one,
 * white on the view's clock, until every text has gone out; a page's barrage type loads its texts
 * from the server.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BarrageViewTest {

    @Test
    public void loadedTextsAreSentOneByOne() throws Exception {
        BarrageView barrage = onScreen();
        DanmakuView view = (DanmakuView) barrage.findViewById(R.id.sv_danmaku);

        // The non-JSON string goes first, and the test still expects exactly the three texts of
        // the valid array, so a bad load must add nothing and must not block the next load.
        barrage.loadBarrages("not json");
        barrage.loadBarrages("[\"多喝水\",\"坚持住\",\"再来一组\"]");
        // One text every 310 ms on the barrage's own thread.
        Thread.sleep(1200);
        // The list is filled from the barrage's own thread, so the loop below holds the list's
        // monitor while iterating it.
        List<d> sent = ReflectionHelpers.getField(view, "items");
        Set<String> texts = new HashSet<>();
        synchronized (sent) {
            for (d item : sent) {
                texts.add(item.m.toString());
                // 0xFFFFFFFF is opaque white as an ARGB int, and every sent item must carry it in
                // q.
                assertEquals(0xFFFFFFFF, item.q);
            }
        }
        barrage.onDestroy();
        // A set counts distinct texts, so 3 means every text went out within the 1200 ms wait; at
        // one text per 310 ms the last needs about 930 ms.
        assertEquals(3, texts.size());
        assertTrue(texts.contains("坚持住"));
    }

    @Test
    public void aBarrageTypeShowsTheServersTexts() throws Exception {
        BarrageView barrage = onScreen();
        DanmakuView view = (DanmakuView) barrage.findViewById(R.id.sv_danmaku);

        barrage.setBarrageType(BarrageView.TYPE_SQUAT);
        List<d> sent = ReflectionHelpers.getField(view, "items");
        // Polls up to 250 rounds of 40 ms (about 10 s), draining the main looper each round so the
        // server reply's callback can run, and stops at the first sent item.
        for (int i = 0; i < 250 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        // The result is taken before onDestroy so teardown runs ahead of the assertion.
        boolean shown = !sent.isEmpty();
        barrage.onDestroy();
        assertTrue(shown);
    }

    /** A barrage view shown on a screen of its own. */
    private static BarrageView onScreen() {
        // setup() takes the activity through create, start and resume so it can host the view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarrageView barrage = new BarrageView(activity);
        activity.setContentView(barrage);
        // Draining the main looper runs the work posted when the view was attached, before the
        // test starts driving it.
        shadowOf(Looper.getMainLooper()).idle();
        return barrage;
    }
}
