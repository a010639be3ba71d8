package com.peltebex.luckycat.business.health.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
 * The health report: the last measurement's readings with their states, then the server's report.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class HealthReportActivityTest {

    private static String text(HealthReportActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void readingsAndTheServersReportAreShown() throws Exception {
        Body body = new Body();
        body.setHeartRate("102");
        body.setShrinkPressure("120");
        body.setDiastolicPressure("80");
        body.setBreathRate("16");
        body.setBloodOxygen("93");
        BodyInfoManager.getInstance().saveBody(RuntimeEnvironment.getApplication(), body);

        final HealthReportActivity page = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        assertEquals("102BPM", text(page, R.id.tv_heart_rate));
        assertEquals("心动过速", text(page, R.id.tv_heart_rate_state));
        assertEquals("120/80mmHg", text(page, R.id.tv_blood_pressure));
        assertEquals("正常", text(page, R.id.tv_blood_pressure_state));
        assertEquals("16次/分钟", text(page, R.id.tv_breath_rate));
        assertEquals("缺氧", text(page, R.id.tv_blood_oxygen_state));

        await(() -> page.findViewById(R.id.ll_health_warning).getVisibility() == View.VISIBLE);
        assertTrue(!"--".equals(text(page, R.id.tv_score)));
    }

    @Test
    public void theIndicatorMovesToTheReading() throws Exception {
        Body body = new Body();
        body.setHeartRate("102");
        BodyInfoManager.getInstance().saveBody(RuntimeEnvironment.getApplication(), body);

        HealthReportActivity page = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = page.findViewById(R.id.spb_heart_rate);
        View indicator = bar.findViewById(R.id.iv_indicator);
        View root = page.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        // 102 on the 35..125 scale is progress 74.
        assertTrue(bar.getWidth() > 0);
        assertEquals(74f / 100 * bar.getWidth() - indicator.getWidth() / 2, indicator.getTranslationX(), 0.5f);
    }
}
