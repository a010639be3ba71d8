package com.peltebex.luckycat.business.health.recorder.engine;

/**
 * What RecordEngine reports while it captures: whether it may start, its start, each 100 ms frame
 * of samples, an error and its stop. All calls but canStart come from the engine's own thread.
 */
public interface EngineStateCallback {

    /**
     * Asked before the microphone is opened; false refuses the start.
     */
    boolean canStart();

    /**
     * Called once the microphone captures; false stops the engine again.
     */
    boolean onStart();

    /**
     * One frame of 100 ms of 16-bit samples.
     */
    void onPcmData(short[] samples);

    /**
     * A HealthConstants.RecorderError code.
     */
    void onError(int errorCode);

    /**
     * Called once the capture has ended, after the last frame.
     */
    void onStop();
}
