package com.peltebex.luckycat.business.health.recorder.writer;

/**
 * What PcmFileWriter reports about the recording file.
 */
public interface EngineCallback {

    /**
     * The file could not be written; the text says why. What was written so far stays.
     */
    void onPartialResult(String text);

    /**
     * The file is complete; the text is its path.
     */
    void onFinalResult(String text);
}
