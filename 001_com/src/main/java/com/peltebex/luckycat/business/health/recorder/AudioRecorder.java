/*
 * Singleton front end for a RecordEngine. Callers configure it with chained setters and then call
 * startRecording, which starts the engine. The callback methods reset state in onStart, handle
 * each frame in onPcmData and deliver the whole recording in onStop. Each frame is encoded to
 * bytes by PcmEncoder, optionally written through PcmFileWriter, appended to pcmBuffer and
 * forwarded, with every listener call posted to the main looper. Each frame counts as 100 ms, and
 * that count drives both volume notifications and the automatic stop at maxDurationMs. The
 * recording flag blocks a second start until pause, an error or the duration limit clears it.
 */
package com.peltebex.luckycat.business.health.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.health.recorder.engine.EngineStateCallback;
import com.peltebex.luckycat.business.health.recorder.engine.RecordEngine;
import com.peltebex.luckycat.business.health.recorder.util.PcmEncoder;
import com.peltebex.luckycat.business.health.recorder.writer.EngineCallback;
import com.peltebex.luckycat.business.health.recorder.writer.PcmFileWriter;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder implements EngineCallback, EngineStateCallback {

    /**
     * Filled lazily by getAppContext from CommonUtils unless setAppContext set it first; a null
     * context makes both permission checks return true.
     */
    private static Context appContext;

    private final static String TAG = "IdealRecorder";

    /**
     * Counts frames since the last onStart; multiplied by 100 it gives the elapsed milliseconds
     * used for volume timing and the duration limit.
     */
    private int frameCount;

    /**
     * maxDurationMs stops recording once the elapsed frame time reaches it. flushIntervalMs sets
     * how often a volume value is posted, and setFlushInterval keeps it at a multiple of 100.
     */
    private long maxDurationMs = 6000, flushIntervalMs = 200;

    private Handler mainHandler;

    /**
     * The engine is built with recordConfig while that field is still null, so it gets settings
     * only from a later setConfig call.
     */
    private RecordEngine engine;
    private PcmFileWriter fileWriter;

    //pcm数据拼接
    private ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();

    private RecordConfig recordConfig;
    /**
     * Blocks a second start while set. It is cleared on pause, on an engine error and when the
     * maximum duration is reached.
     */
    private AtomicBoolean recording;
    /**
     * True only after setOutputFile has opened a non-empty path; it gates every writer call in
     * onStart, onPcmData, onStop and onError.
     */
    private boolean saveToFile = false;

    //回调
    private RecorderListener listener;


    private void notifyVolume(final int volume) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVolumeChanged(volume);
                }
            }
        });
    }

    /**
     * Recreates the handler if it is null, so listener callbacks always run on the main thread
     * whatever thread calls in.
     */
    private void postToMain(Runnable runnable) {
        if (CommonUtil.isNull(mainHandler)) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }


    private AudioRecorder() {
        recording = new AtomicBoolean(false);
        mainHandler = new Handler(Looper.getMainLooper());
        engine = new RecordEngine(recordConfig, this);
        fileWriter = new PcmFileWriter(this);
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so a single instance is built.
     */
    private static class SingletonHolder {
        private static final AudioRecorder INSTANCE = new AudioRecorder();
    }

    public static AudioRecorder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static Context getAppContext() {
        if (CommonUtil.isNull(appContext)) {
            appContext = CommonUtils.getAppContext();
        }
        return appContext;
    }

    /**
     * 提前设置,可以在application中调用
     *
     * @param context
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 设置最大间隔
     *
     * @param time
     */
    public AudioRecorder setMaxDuration(long time) {
        this.maxDurationMs = time;
        return this;
    }

    /**
     * 配置录音参数
     *
     * @param config
     */
    public AudioRecorder setConfig(RecordConfig config) {
        this.recordConfig = config;
        if (!CommonUtil.isNull(fileWriter)) {
            fileWriter.configure(config);
        }
        if (!CommonUtil.isNull(engine)) {
            engine.configure(config);
        }
        return this;
    }

    /**
     * 设置listener
     *
     * @param listener
     */
    public AudioRecorder setListener(RecorderListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置录音保存PcmFileWriter
     *
     * @param filePath 保存路径
     */
    public AudioRecorder setOutputFile(String filePath) {
        return setOutputFile(filePath, false);
    }

    /**
     * 设置录音保存PcmFileWriter
     *
     * @param filePath          保存路径
     * @param requestPermission 是否校验存储权限
     */
    public AudioRecorder setOutputFile(String filePath, boolean requestPermission) {
        // An empty path turns file output off and reopens the writer with null. With
        // requestPermission set and no storage permission, nothing changes and saveToFile keeps
        // its previous value.
        if (TextUtils.isEmpty(filePath) || fileWriter == null) {
            saveToFile = false;
            if (!CommonUtil.isNull(fileWriter)) {
                fileWriter.open((String) null);
            }
        } else {
            if (!requestPermission || hasStoragePermission()) {
                saveToFile = true;
                fileWriter.open(filePath);
            }
        }
        return this;
    }


    /**
     * 设置pcm数据回调频率
     *
     * @param time
     * @return
     */
    public AudioRecorder setFlushInterval(long time) {
        // Values under 100 are ignored, and others are rounded down to a multiple of 100 to match
        // the frame step. For example, 250 becomes 200, so volume is posted on frames 2, 4, 6 and
        // so on.
        if (time < 100) {
            return this;
        }
        if (time % 100 != 0) {
            time = time / 100 * 100;
        }
        if (time == 0) {
            return this;
        }
        this.flushIntervalMs = time;
        return this;
    }

    @Override
    public void onError(int errorCode) {
        // Clearing the flag lets startRecording run again after a failure; the writer is closed
        // before the listener hears about it.
        recording.set(false);
        if (saveToFile) {
            if (!CommonUtil.isNull(fileWriter)) {
                fileWriter.close();
            }
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                String msg;
                switch (errorCode) {
                    case HealthConstants.RecorderError.ERROR_START:
                        msg = "启动或录音时抛出异常Exception";
                        break;
                    case HealthConstants.RecorderError.ERROR_READ:
                        msg = "Recorder.read() 过程中发生错误";
                        break;
                    case HealthConstants.RecorderError.ERROR_PERMISSION:
                        msg = "当前应用没有录音权限或者录音功能被占用";
                        break;
                    // Any code not listed in RecorderError, such as 2, gets the unknown-error
                    // text.
                    default:
                        msg = "未知错误";
                        break;
                }
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void onPcmData(final short[] samples) {
        frameCount++;
        // The encoded bytes feed both the file and pcmBuffer, while the listener receives the
        // original short samples.
        byte[] data = PcmEncoder.getInstance().encode(samples);
        if (saveToFile) {
            if (!CommonUtil.isNull(fileWriter)) {
                fileWriter.write(data, 0, data.length);
            }
        }
        if (!CommonUtil.isNull(pcmBuffer)) {
            pcmBuffer.write(data, 0, data.length);
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPcmData(samples, CommonUtil.isNull(samples) ? 0 : samples.length);
                }
            }
        });

        // frameCount is multiplied as an int and then widened. With the defaults of 200 and 6000,
        // frame 2 (200 ms) posts the first volume and frame 60 (6000 ms) stops the engine.
        long currentFrameTime = frameCount * 100;
        if (currentFrameTime >= flushIntervalMs && currentFrameTime % flushIntervalMs == 0) {
            notifyVolume(computeVolume(samples));
        }
        // A limit that is not a multiple of 100 stops on the first frame past it; for example,
        // 6050 stops at frame 61 (6100 ms). Clearing the flag here lets a new start follow.
        if (currentFrameTime >= maxDurationMs) {
            engine.stop();
            recording.set(false);
        }
    }

    /**
     * Returns mean-square power in decibels, 10 * log10(sum of squares / count). Samples that all
     * equal 100 give 10 * log10(10000) = 40. Each square fits in an int, at most 32768 * 32768. An
     * all-zero frame yields negative infinity, which the cast turns into Integer.MIN_VALUE, and an
     * empty array yields NaN, which the cast turns into 0.
     */
    private int computeVolume(short[] arr) {
        long sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i] * arr[i];
        }
        return (int) (10d * Math.log10(sum / (double) arr.length));
    }

    @Override
    public void onPartialResult(final String text) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPartialResult(text);
                }
            }
        });
    }

    @Override
    public void onFinalResult(final String text) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinalResult(text);
                }
            }
        });
    }

    /**
     * 是否包含录音权限
     *
     * @return
     */
    public boolean hasAudioPermission() {
        // Without any context, permission is assumed granted rather than checked.
        if (CommonUtil.isNull(getAppContext())) {
            return true;
        }
        return ContextCompat.checkSelfPermission(getAppContext(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否包含写存储权限
     *
     * @return
     */
    public boolean hasStoragePermission() {
        if (CommonUtil.isNull(getAppContext())) {
            return true;
        }
        return ContextCompat.checkSelfPermission(getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean startRecording() {
        // compareAndSet lets only one caller move the flag from false to true; a start while the
        // flag is set returns false without touching the engine.
        if (recording.compareAndSet(false, true)) {
            if (!CommonUtil.isNull(engine)) {
                engine.start();
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches pause the engine; only the first clears the flag, which lets startRecording
     * succeed afterwards.
     */
    public void pauseRecording() {
        if (recording.get()) {
            recording.set(false);
            engine.pause();
        } else {
            if (engine != null) {
                engine.pause();
            }
        }
    }

    @Override
    public boolean canStart() {
        // A missing permission is reported through onError with ERROR_PERMISSION, which also
        // clears the recording flag, and the method then returns false.
        if (!hasAudioPermission()) {
            onError(HealthConstants.RecorderError.ERROR_PERMISSION);
        }
        return hasAudioPermission();
    }

    @Override
    public boolean onStart() {
        if (saveToFile) {
            if (!CommonUtil.isNull(fileWriter)) {
                fileWriter.start();
            }
        }
        // Reset for each session so frame timing and the final buffer cover only this recording.
        frameCount = 0;
        if (!CommonUtil.isNull(pcmBuffer)) {
            pcmBuffer.reset();
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.applyTheme();
                }
            }
        });
        return true;
    }

    @Override
    public void onStop() {
        if (saveToFile) {
            fileWriter.stop();
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // toByteArray runs inside the posted task, so the listener gets the buffer
                    // contents as they stand when the task runs on the main thread.
                    listener.onRecordFinished(pcmBuffer.toByteArray());
                    listener.onRecordStop();
                }
            }
        });
    }

    /**
     * Mutable settings holder with chained setters. The defaults are one channel, 16000 Hz and
     * 16-bit PCM, and the RATE constants list common sample rates, although any int is accepted.
     */
    public static class RecordConfig {
        private int channelCount = 1;
        private int sampleRate = RATE_16000;
        private int sampleBits = 16;
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        public static final int RATE_44100 = 44100;
        public static final int RATE_22050 = 22050;
        public static final int RATE_16000 = 16000;
        public static final int RATE_11025 = 11025;
        public static final int RATE_8000 = 8000;

        public RecordConfig() {
        }

        public RecordConfig(int channelCount, int sampleRate, int sampleBits, int audioFormat) {
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.sampleBits = sampleBits;
            this.audioFormat = audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public RecordConfig setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public RecordConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public int getSampleBits() {
            return sampleBits;
        }

        public RecordConfig setSampleBits(int sampleBits) {
            this.sampleBits = sampleBits;
            return this;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public RecordConfig setAudioFormat(int audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }
    }
}
