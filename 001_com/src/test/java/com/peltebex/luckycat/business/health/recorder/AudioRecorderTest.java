/*
 * Drives the shared AudioRecorder with a synthetic sine tone in place of the microphone and checks
 * what comes out. One test records 1000 ms at 8000 Hz in 100 ms frames and checks the frame count,
 * frame length, volume readings, the bytes handed to onRecordFinished and the WAV header and size.
 * The other shows that a start refused for lack of the record permission leaves the recorder able
 * to start once the permission is granted. Results are collected through a listener into
 * one-element arrays, which the anonymous classes can write to. awaitFinish polls the main looper
 * until the recording is done.
 */
package com.peltebex.luckycat.business.health.recorder;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Lung capacity recording: the microphone (Robolectric's AudioRecord, fed a tone here) goes
 * through RecordEngine in 100 ms frames; AudioRecorder reports frames and volume and writes a WAV
 * file of what it heard.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class AudioRecorderTest {

    /** A tone of amplitude 1000: its mean power is 1000^2 / 2, 10*log10 of which is 56.99 dB. */
    private static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        // Kept across calls, so the sine stays continuous from one buffer read to the next instead
        // of restarting at zero.
        private int phase;

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
            // One period every 16 samples, which at the test's 8000 Hz rate is a 500 Hz tone of
            // amplitude 1000.
            for (int i = 0; i < size; i++, phase++) {
                buffer[offset + i] = (short) Math.round(1000 * Math.sin(2 * Math.PI * phase / 16.0));
            }
            // Always reports a full read of the requested size.
            return size;
        }
    };

    @Test
    public void recordsFramesVolumeAndAWavFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(TONE);
        File out = new File(app.getCacheDir(), "vital/test.wav");
        final List<Integer> volumes = new ArrayList<>();
        final int[] frames = {0};
        final byte[][] finished = {null};
        // The application context is set before the shared instance is taken and configured.
        AudioRecorder.setAppContext(app);
        AudioRecorder recorder = AudioRecorder.getInstance();
        recorder.setOutputFile(out.getPath());
        // At 8000 samples a second, a 100 ms flush interval gives 800 samples a frame, and a 1000
        // ms maximum duration gives 10 frames; 1600 bytes a frame means 2 bytes a sample.
        recorder.setConfig(new AudioRecorder.RecordConfig(1, 8000, 16, 2)).setMaxDuration(1000).setFlushInterval(100);
        recorder.setListener(new RecorderAdapter() {
            @Override
            public void onVolumeChanged(int volume) {
                volumes.add(volume);
            }

            @Override
            public void onPcmData(short[] audioData, int length) {
                frames[0]++;
                // 8000 samples/s × 0.1 s = 800 samples in each PCM callback.
                assertEquals(800, length);
            }

            @Override
            public void onRecordFinished(byte[] audioData) {
                finished[0] = audioData;
            }
        });
        assertTrue(recorder.startRecording());
        awaitFinish(finished);
        // The recorder is a shared instance, so the listener is detached before the next test can
        // trigger it.
        recorder.setListener(null);

        // 1000 ms at 100 ms a frame, 800 samples (1600 bytes) a frame.
        assertEquals(10, frames[0]);
        // 10 frames × 1600 bytes = 16000 bytes of PCM passed to onRecordFinished.
        assertEquals(16000, finished[0].length);
        assertEquals(10, volumes.size());
        // The tone's 56.99 dB is reported as the integer 56.
        assertEquals(56, (int) volumes.get(0));
        RandomAccessFile wav = new RandomAccessFile(out, "r");
        byte[] head = new byte[44];
        wav.readFully(head);
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        // In the standard 44-byte WAV header, bytes 24–27 hold the little-endian sample rate; the
        // low three bytes suffice for values below 2^24.
        assertEquals(8000, (head[24] & 0xff) | (head[25] & 0xff) << 8 | (head[26] & 0xff) << 16);
        // Bytes 40–43 hold the data chunk's size, here the same 16000 bytes of PCM.
        assertEquals(16000, (head[40] & 0xff) | (head[41] & 0xff) << 8 | (head[42] & 0xff) << 16);
        // The file holds only the 44-byte header followed by the data.
        assertEquals(44 + 16000, wav.length());
        wav.close();
    }

    @Test
    public void aStartRefusedForWantOfPermissionCanBeTriedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAudioRecord.setSource(TONE);
        AudioRecorder.setAppContext(app);
        AudioRecorder recorder = AudioRecorder.getInstance();
        // This test checks only the bytes passed to onRecordFinished, not a file.
        recorder.setOutputFile(null);
        recorder.setConfig(new AudioRecorder.RecordConfig(1, 8000, 16, 2)).setMaxDuration(300);
        final byte[][] finished = {null};
        recorder.setListener(new RecorderAdapter() {
            @Override
            public void onRecordFinished(byte[] audioData) {
                finished[0] = audioData;
            }
        });
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // The result of the refused start is not checked; only the retry after granting has to
        // succeed.
        recorder.startRecording();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(recorder.startRecording());
        awaitFinish(finished);
        recorder.setListener(null);
        // 300 ms at 100 ms a frame, 1600 bytes a frame.
        assertEquals(4800, finished[0].length);
    }

    /** Listener with empty defaults, so the test overrides only what it checks. */
    private static class RecorderAdapter implements RecorderListener {
        public void applyTheme() {
        }

        public void onVolumeChanged(int volume) {
        }

        public void onPcmData(short[] audioData, int length) {
        }

        public void onRecordFinished(byte[] audioData) {
        }

        public void onError(int errorCode, String msg) {
        }

        public void onPartialResult(String text) {
        }

        public void onFinalResult(String text) {
        }

        public void onRecordStop() {
        }
    }

    /** Runs the main looper until the recording has finished, for at most 5 s. */
    private static void awaitFinish(byte[][] finished) throws InterruptedException {
        // The 5 s deadline makes a recording that never finishes fail the assertions that follow
        // instead of hanging the run.
        long until = System.currentTimeMillis() + 5000;
        while (finished[0] == null && System.currentTimeMillis() < until) {
            // Idling runs whatever has been posted to the main looper, so callbacks delivered
            // through it reach the listener; the sleep spaces out the polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
