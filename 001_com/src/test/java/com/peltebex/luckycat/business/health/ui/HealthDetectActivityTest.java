/*
 * Runs the camera measuring page with a preview the test fills itself. It fires the preview
 * surface's creation callbacks by hand, takes the Camera from HealthDetectView's static field and
 * shrinks the preview to 16×16. It then feeds 90 synthetic frames whose brightness pulses at 72
 * beats a minute, advancing the clock about 33 ms a frame. Once the frames are fed, the body data
 * kept by BodyInfoManager must hold a heart rate of 60–100, a systolic above the diastolic
 * pressure and blood oxygen of at least 92.
 */
package com.peltebex.luckycat.business.health.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.peltebex.libdetect.HealthDetectView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Camera vitals on the measuring page: a finger's pulsing frames end in readings that are kept as
 * the user's latest body data (what the report shows).
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class, instrumentedPackages = {"com.peltebex.libdetect", "com.cyralin.library"})
public class HealthDetectActivityTest {

    @Test
    public void aMeasurementIsKeptAsTheLatestBodyData() {
        // The counter is set to 90, the same number of frames fed below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthDetectActivity.class)
                .putExtra(HealthDetectActivity.MAX_COUNTER_KEY, 90);
        HealthDetectActivity page = Robolectric.buildActivity(HealthDetectActivity.class, intent).setup().get();
        HealthDetectView view = (HealthDetectView) page.findViewById(R.id.hdv);
        SurfaceView preview = (SurfaceView) view.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // The fake holder never creates a surface by itself, so its callbacks are invoked here to
        // make the view act as if its preview surface had appeared.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getStaticField(HealthDetectView.class, "camera");
        Camera.Parameters parameters = camera.getParameters();
        // A 16×16 preview keeps each frame to 384 bytes: 256 luma bytes, then 128 chroma bytes.
        parameters.setPreviewSize(16, 16);
        camera.setParameters(parameters);
        for (int i = 0; i < 90; i++) {
            // Treating frames as 30 a second, the level swings between 213 and 237 at 1.2 Hz,
            // which is 72 beats a minute.
            double level = 225 + 12 * Math.sin(2 * Math.PI * 1.2 * i / 30.0);
            byte[] frame = new byte[16 * 16 * 3 / 2];
            // Inverts Y = R × 1024/1192 + 16, the standard 1.164 luma scaling; with chroma at 128
            // this makes red equal the level. For example, 225 gives 225×1024/1192 + 16 ≈ 209.
            java.util.Arrays.fill(frame, 0, 256, (byte) Math.round(level * 1024 / 1192 + 16));
            // Chroma at 128 is neutral, so the frame carries no colour tint.
            java.util.Arrays.fill(frame, 256, frame.length, (byte) 128);
            shadowOf(camera).invokePreviewCallback(frame);
            // About 33 ms a frame matches the 30-frames-a-second timing assumed in the sine.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 33);
        }
        Body body = BodyInfoManager.getInstance().getBody(RuntimeEnvironment.getApplication());
        int rate = NumberParser.parseInt(body.getHeartRate());
        assertTrue("heart rate " + rate, rate >= 60 && rate <= 100);
        assertTrue(NumberParser.parseInt(body.getShrinkPressure()) > NumberParser.parseInt(body.getDiastolicPressure()));
        assertTrue(NumberParser.parseInt(body.getBloodOxygen()) >= 92);
    }
}
