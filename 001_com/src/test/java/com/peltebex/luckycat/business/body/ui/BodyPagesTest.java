/*
 * Opens the body pages with Robolectric and waits for their asynchronous loads with await. The
 * body page, opened from the measurement, must end up with six rows, guide mode and a visible save
 * button. The step goal page reads the BMI stored by BodyInfoManager and shows a suggested goal
 * that changes when the target changes.
 */
package com.peltebex.luckycat.business.body.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Body profile and target steps: the six body rows come from the server, the guide opened from the
 * measurement offers saving, and the step goal page suggests a goal from the stored BMI.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BodyPagesTest {

    /**
     * The main looper is run and the thread sleeps 20 ms in turns for up to 10 seconds. The final
     * assertion makes a timeout fail the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void theBodyPageListsSixRowsAndTheGuideCanSave() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBodyActivity.class)
                .putExtra(MyBodyActivity.KEY_ACTIVITY_FROM, MyBodyActivity.FROM_DETECT);
        MyBodyActivity page = Robolectric.buildActivity(MyBodyActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) page.findViewById(R.id.rv_my_body);
        // The rows arrive after the server answers, so the count is awaited and not read at once.
        await(() -> rows.getAdapter().getItemCount() == 6);
        assertTrue(page.isGuideMode());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_my_body_save).getVisibility());
    }

    @Test
    public void theStepGoalPageSuggestsAGoalForTheBmi() throws Exception {
        Body body = new Body();
        body.setBmi("26.0");
        // The BMI is stored before the activity is built, so the page finds it when it loads.
        BodyInfoManager.getInstance().saveBody(RuntimeEnvironment.getApplication(), body);
        TargetStepActivity page = Robolectric.buildActivity(TargetStepActivity.class).setup().get();
        final TextView suggestion = (TextView) page.findViewById(R.id.tv_target_step_suggest);
        await(() -> suggestion.getVisibility() == View.VISIBLE);
        // No goal yet: 6000 steps, and BMI 26 adds (6000 / 8) x 2 x 0.5 = 750.
        assertEquals("根据您的BMI，建议每日目标 6750 步", suggestion.getText().toString());
        page.showTargetStep("10000");
        assertEquals("10000", ((TextView) page.findViewById(R.id.tv_target_step)).getText().toString());
        // With a target of 10000 the suggestion becomes 10000 + (10000 / 8) x 2 x 0.5 = 11250.
        assertEquals("根据您的BMI，建议每日目标 11250 步", suggestion.getText().toString());
    }
}
