/*
 * start() runs on the caller. Under the engine's lock it opens or reuses the AudioRecord and
 * starts a worker that runs capture(). capture() reads whole frames until running is cleared, then
 * stops the recorder, releases it when releaseOnEnd is set, and calls onStop. The two volatile
 * flags are the shared state: stop() sets both, pause() clears only running, and configure() marks
 * a running capture's record for release at its end. A start issued from the worker itself is
 * moved to a new thread, which waits for the worker to finish.
 */
package com.peltebex.luckycat.business.health.recorder.engine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.peltebex.luckycat.business.health.recorder.AudioRecorder;
import com.peltebex.luckycat.business.health.recorder.HealthConstants;

/**
 * Captures the microphone with AudioRecord on a thread of its own and hands each 100 ms frame of
 * 16-bit samples to its callback. stop() ends the capture and releases the microphone; pause()
 * ends it but keeps the AudioRecord for the next start() with the same configuration. Both may be
 * called from the callback itself.
 */
public class RecordEngine {

    private final EngineStateCallback callback;
    private AudioRecorder.RecordConfig config;
    private AudioRecord audioRecord;
    private Thread worker;
    /**
     * Volatile because stop and pause write it from other threads while the worker polls it
     * between reads.
     */
    private volatile boolean running;
    /**
     * Tells capture whether to free the AudioRecord when it ends; every successful start resets it
     * to false.
     */
    private volatile boolean releaseOnEnd;

    public RecordEngine(AudioRecorder.RecordConfig config, EngineStateCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    /**
     * Takes a new configuration; it applies from the next start, with a new AudioRecord.
     */
    public synchronized void configure(AudioRecorder.RecordConfig config) {
        this.config = config;
        // A running capture keeps its AudioRecord, so the release, and with it the new
        // configuration, waits until that capture ends.
        if (running) {
            releaseOnEnd = true;
        } else {
            releaseRecord();
        }
    }

    /**
     * The samples of one 100 ms frame for the configuration.
     */
    static int frameSamples(AudioRecorder.RecordConfig config) {
        // Example: 16000 Hz mono gives 16000/10*1 = 1600 samples, and 44100 Hz stereo gives 4410*2
        // = 8820. The division happens before the multiplication, and the max(1, ...) keeps a zero
        // rate from giving an empty frame.
        return Math.max(1, config.getSampleRate() / 10 * Math.max(1, config.getChannelCount()));
    }

    /**
     * Starts capturing unless a capture runs or the callback refuses; a microphone that cannot be
     * opened is reported as ERROR_START.
     */
    public void start() {
        Thread previous = worker;
        // Joining the worker from inside its own capture would wait on itself while capture cannot
        // end, so the start moves to another thread.
        if (previous != null && previous == Thread.currentThread()) {
            // Called from the capture thread: begin once this capture has fully ended.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This new thread is not the worker, so the call takes the join path below.
                    start();
                }
            }, "RecordEngine").start();
            return;
        }
        if (previous != null && previous != Thread.currentThread()) {
            try {
                // Lets the previous capture finish its cleanup first; a worker that has already
                // ended returns at once, and the wait is capped at one second.
                previous.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            // A running capture, a missing callback or a refusal all return quietly, with no error
            // reported.
            if (running || callback == null || !callback.canStart()) {
                return;
            }
            // A null config falls back to a default RecordConfig for this start only; the field
            // stays null.
            final AudioRecorder.RecordConfig cfg = config == null ? new AudioRecorder.RecordConfig() : config;
            try {
                if (audioRecord == null) {
                    int channel = cfg.getChannelCount() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                    int minBytes = AudioRecord.getMinBufferSize(cfg.getSampleRate(), channel, cfg.getAudioFormat());
                    // At least two frames of 16-bit samples (samples * 2 bytes * 2 frames, e.g.
                    // 1600 -> 6400 bytes), or the device minimum when that is larger. A negative
                    // error code from getMinBufferSize loses to the frame size.
                    int bytes = Math.max(minBytes, frameSamples(cfg) * 2 * 2);
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, cfg.getSampleRate(), channel,
                            cfg.getAudioFormat(), bytes);
                }
                // A reused AudioRecord is checked as well; a bad one is released, so the next
                // start builds a fresh one.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    releaseRecord();
                    callback.onError(HealthConstants.RecorderError.ERROR_START);
                    return;
                }
                audioRecord.startRecording();
            } catch (Exception e) {
                releaseRecord();
                callback.onError(HealthConstants.RecorderError.ERROR_START);
                return;
            }
            running = true;
            releaseOnEnd = false;
            // Captured in a final local, so the worker keeps reading the record it started with
            // even if the field is later cleared or replaced.
            final AudioRecord record = audioRecord;
            final int frameSize = frameSamples(cfg);
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    capture(record, frameSize);
                }
            }, "RecordEngine");
            worker.start();
        }
    }

    private void capture(AudioRecord record, int frameSize) {
        // A refusal skips the read loop, but the recorder is still stopped and onStop still
        // called.
        if (!callback.onStart()) {
            running = false;
        }
        while (running) {
            // A new array for each frame, so the callback may keep the samples without the next
            // read overwriting them.
            short[] frame = new short[frameSize];
            int filled = 0;
            // read may return fewer samples than asked, so it loops until the frame is full; a
            // stop in between leaves a partial frame, which is dropped below.
            while (running && filled < frameSize) {
                int read = record.read(frame, filled, frameSize - filled);
                // A negative count is an AudioRecord error code. It is reported as ERROR_READ, and
                // the capture then ends through the normal stop path, including onStop.
                if (read < 0) {
                    running = false;
                    callback.onError(HealthConstants.RecorderError.ERROR_READ);
                    break;
                }
                filled += read;
            }
            if (filled == frameSize) {
                callback.onPcmData(frame);
            }
        }
        try {
            // The recorder may already be stopped or unusable; that IllegalStateException is
            // ignored so the release and onStop still happen.
            record.stop();
        } catch (IllegalStateException ignored) {
        }
        synchronized (this) {
            // Releases only when the field still holds this capture's record, so a record built by
            // a later start is never freed here.
            if (releaseOnEnd && audioRecord == record) {
                releaseRecord();
            }
        }
        // Called outside the lock, so onStop may call stop or start, and a start from here is
        // moved off this thread.
        callback.onStop();
    }

    /**
     * Ends the capture and releases the microphone.
     */
    public synchronized void stop() {
        if (running) {
            // With a capture running, the release is left to the end of capture, so the worker
            // never reads from a released record.
            running = false;
            releaseOnEnd = true;
        } else {
            releaseRecord();
        }
    }

    /**
     * Ends the capture and keeps the microphone's AudioRecord for the next start.
     */
    public void pause() {
        // Not synchronized, and it leaves releaseOnEnd as it is, so a pause after configure or
        // stop still frees the record when the capture ends.
        running = false;
    }

    /**
     * Every caller holds the engine's lock, either in a synchronized method or inside a
     * synchronized block.
     */
    private void releaseRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
