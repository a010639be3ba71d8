package com.peltebex.luckycat.business.health.recorder;

/**
 * Callbacks from AudioRecorder, all posted to the main thread.
 */
public interface RecorderListener {

    /**
     * Called on the main thread once a recording has started.
     */
    void applyTheme();

    /**
     * 音量
     *
     * @param volume
     */
    void onVolumeChanged(int volume);

    /**
     * 录音时回调 （每帧0.1s长度的PCM数据）
     *
     * @param audioData
     * @param length
     */
    void onPcmData(short[] audioData, int length);

    /**
     * 录音结束后回调（完整的PCM数据）
     *
     * @param audioData
     */
    void onRecordFinished(byte[] audioData);

    /**
     * 异常回调（启动失败，录音读取出错）
     *
     * @param errorCode
     * @param msg
     */
    void onError(int errorCode, String msg);

    void onPartialResult(String text);

    void onFinalResult(String text);

    /**
     * 录音停止后回调
     */
    void onRecordStop();
}
