/*
 * Feeds made-up NV21 frames into HealthDetectView through Robolectric's shadow camera and checks
 * the values reported to onComplete: beats, sp, dp, oxygen and breath. greyFrame makes a frame
 * whose brightness converts to a chosen RGB level, and measure drives a whole session on the fake
 * clock. The other tests call the rate calculators and FrameColorAverager directly. A session
 * needs its steps in this order: listener and body data, start, surface creation, the 16 by 16
 * preview size, then frames.
 */
package com.peltebex.libdetect;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.peltebex.libdetect.bean.BodyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Camera vitals: NV21 preview frames whose brightness pulses at a known rate go through
 * HealthDetectView (the camera is Robolectric's), which reports the heart rate it finds.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.peltebex.libdetect"})
public class HealthDetectViewTest {

    // Frames are 16 by 16 pixels; measure sets the camera's preview size to match.
    private static final int W = 16;
    private static final int H = 16;
    // Frames per second of the fed sequence; 1000 / FPS in integer division makes each frame step
    // the clock by 33 ms.
    private static final int FPS = 30;

    /** A grey NV21 frame whose RGB channels all average {@code level}. */
    private static byte[] greyFrame(double level) {
        // An NV21 frame holds W*H luma bytes followed by W*H/2 interleaved chroma bytes, 384 bytes
        // in all here.
        byte[] frame = new byte[W * H * 3 / 2];
        // Inverts the (1192 * (Y - 16)) >> 10 luma scaling used in framesAreAveragedPerChannel:
        // level 225 gives 225 * 1024 / 1192 + 16 = 209.3, so Y is 209.
        int y = (int) Math.round(level * 1024 / 1192 + 16);
        for (int i = 0; i < W * H; i++) {
            frame[i] = (byte) y;
        }
        for (int i = W * H; i < frame.length; i++) {
            // Chroma 128 means zero colour difference, so red, green and blue all come out equal
            // to the scaled luma.
            frame[i] = (byte) 128;
        }
        return frame;
    }

    /** Runs 10 s of frames pulsing at {@code bpm} through the view; returns onComplete's values. */
    private static int[] measure(double bpm) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HealthDetectView view = new HealthDetectView(activity);
        activity.setContentView(view);
        // Arrays let the anonymous listener hand values back to this method; the five slots follow
        // onComplete's argument order.
        final int[] result = new int[5];
        final boolean[] paused = {false};
        view.setOnDetectListener(new Recorder() {
            @Override
            public void onComplete(int beats, int sp, int dp, int oxygen, int breath) {
                result[0] = beats;
                result[1] = sp;
                result[2] = dp;
                result[3] = oxygen;
                result[4] = breath;
            }

            @Override
            public void onPause() {
                paused[0] = true;
            }
        });
        view.setUserBodyData(new BodyData().setAge("30").setGen("1").setHei("175").setWei("70"));
        view.start();
        SurfaceView preview = (SurfaceView) view.getChildAt(0);
        // Robolectric's fake holder only records the callbacks registered on it, so surfaceCreated
        // is delivered to each of them here.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The view keeps its Camera in a static field named camera, read here by reflection; the
        // preview size is then set to the frame size so each 384-byte frame fits it.
        Camera camera = ReflectionHelpers.getStaticField(HealthDetectView.class, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);

        // Each run starts half way through a second of the clock, so runs are alike.
        SystemClock.setCurrentTimeMillis((SystemClock.uptimeMillis() / 1000 + 1) * 1000 + 500);
        // A dark frame first: no finger on the lens yet.
        shadowOf(camera).invokePreviewCallback(greyFrame(40));
        // The dark frame must make the view pause, so a level-40 frame is treated as having no
        // finger on the lens.
        assertTrue(paused[0]);
        // 300 frames at 30 per second cover the pulse. Brightness swings 12 either side of 225,
        // between 213 and 237, at bpm / 60 cycles per second: 1.1 Hz for 66 and 1.5 Hz for 90.
        for (int i = 0; i < 10 * FPS; i++) {
            double t = i / (double) FPS;
            shadowOf(camera).invokePreviewCallback(greyFrame(225 + 12 * Math.sin(2 * Math.PI * bpm / 60 * t)));
            // The fake clock is what the view times frames by, so it is moved after every frame;
            // 300 steps of 33 ms add 9.9 s.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000 / FPS);
        }
        return result;
    }

    @Test
    public void heartRateFollowsThePulseInTheFrames() {
        int[] slow = measure(66);
        int[] fast = measure(90);
        // The view counts time in whole seconds, so its frame rate runs a little high early on;
        // within the normal range the reading stays close to the pulse.
        assertTrue("66 read as " + slow[0], Math.abs(slow[0] - 66) <= 6);
        assertTrue("90 read as " + fast[0], Math.abs(fast[0] - 90) <= 6);
        // Grey frames spread red and blue alike, so the oxygen ratio is 1 and SpO2 is 100 - 5.
        assertEquals(95, slow[3]);
        // Breath is only bounded, 10 to 21 inclusive, and sp and dp only ordered, sp above dp.
        assertTrue(slow[4] >= 10 && slow[4] <= 21);
        assertTrue(slow[1] > slow[2]);
    }

    @Test
    public void ratesAreTheStrongestFrequencyOfTheirBand() {
        // 300 samples at 30 per second make 10 s of signal: a 1.2 Hz wave of amplitude 10 plus a
        // 0.25 Hz wave of amplitude 20, on a level of 200.
        Double[] samples = new Double[300];
        for (int i = 0; i < samples.length; i++) {
            double t = i / 30.0;
            samples[i] = 200 + 10 * Math.sin(2 * Math.PI * 1.2 * t) + 20 * Math.sin(2 * Math.PI * 0.25 * t);
        }
        // Each calculator returns a frequency in Hz, checked within 0.011. The heart calculator
        // finds 1.2 even though the 0.25 wave is twice as strong, and the breath calculator finds
        // 0.25, so each one searches only its own band.
        assertEquals(1.2, com.peltebex.libdetect.d.HeartRateCalculator.calculateHeartRate(samples, 300, 30), 0.011);
        assertEquals(0.25, com.peltebex.libdetect.d.BreathRateCalculator.calculateBreathRate(samples, 300, 30), 0.011);
        // A sample count of 1, or a frame rate of 0, gives 0 instead of a rate.
        assertEquals(0, com.peltebex.libdetect.d.HeartRateCalculator.calculateHeartRate(samples, 1, 30), 0);
        assertEquals(0, com.peltebex.libdetect.d.HeartRateCalculator.calculateHeartRate(samples, 300, 0), 0);
    }

    @Test
    public void framesAreAveragedPerChannel() {
        // Y 81, V 200 (red up), U 60 (blue down).
        byte[] frame = greyFrame(0);
        for (int i = 0; i < W * H; i++) {
            frame[i] = (byte) 81;
        }
        // NV21 stores chroma as V then U pairs, so even offsets carry V and odd offsets U.
        for (int i = W * H; i < frame.length; i += 2) {
            frame[i] = (byte) 200;
            frame[i + 1] = (byte) 60;
        }
        // Height is passed before width.
        double[] rgb = FrameColorAverager.averageColors(frame, H, W);
        // The expected values come from the same integer formula with Y - 16 = 65, V - 128 = 72
        // and U - 128 = -68. Red is 195128 >> 10 = 190, and green is 44704 >> 10 = 43.
        int r = (1192 * 65 + 1634 * 72) >> 10;
        int g = (1192 * 65 - 833 * 72 - 400 * -68) >> 10;
        // Blue is 77480 - 140488 = -63008, clamped to 0 before the shift, so the expected triple
        // is 190, 43, 0.
        int b = Math.max(0, 1192 * 65 + 2066 * -68) >> 10;
        assertArrayEquals(new double[]{r, g, b}, rgb, 0.001);
        // A buffer shorter than a 16 by 16 frame gives null rather than averages.
        assertEquals(null, FrameColorAverager.averageColors(new byte[10], H, W));
    }

    /** Listener with empty defaults, so a test overrides only what it checks. */
    private static class Recorder implements HealthDetectView.OnDetectListener {
        public void onStart() {
        }

        public void onFingerMoved(int progress) {
        }

        public void onProgress(int progress, int beats, int sp, int dp, int oxygen, int breath) {
        }

        public void onError(String error) {
        }

        public void onPause() {
        }

        public void onRetry() {
        }

        public void onComplete(int beats, int sp, int dp, int oxygen, int breath) {
        }
    }
}
