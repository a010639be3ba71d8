/*
 * Measures heart rate, breathing rate, blood pressure and blood oxygen from the camera preview
 * while a finger covers the lens with the torch lit. start() opens the camera and builds a
 * SurfaceView. The surface callback binds and starts the preview, and FrameColorAverager reduces
 * each preview frame to red, green and blue averages. Frames whose red average is under a
 * threshold count as finger off and pause timing; other frames are appended to per-channel lists
 * and rerun calculateResult, which feeds the heart and breath calculators and derives pressure and
 * oxygen in calculate. After maxCounter frames or the timeout, averaged results go to
 * OnDetectListener and stop() clears the state; the camera, holder, flags and time stamps are
 * static, so every instance shares them.
 */
package com.peltebex.libdetect;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.peltebex.libdetect.bean.BodyData;
import com.peltebex.libdetect.d.BreathRateCalculator;
import com.peltebex.libdetect.d.HeartRateCalculator;
import com.peltebex.libdetect.d.NullCheckUtil;
import com.peltebex.libdetect.e.Logger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 生理指标检测的View：通过相机预览帧的颜色平均值计算心跳、血压、血氧和呼吸
 */
public class HealthDetectView extends FrameLayout {

    /**
     * Passed to onError for camera, surface, frame and preview failures.
     */
    public static final String ERROR = "error";
    /**
     * Passed to onError when the body data is null or any of gen, age, height and weight is not
     * above zero.
     */
    public static final String ERROR_BODY_DATA = "error_body_data";

    /**
     * 默认分析帧数
     */
    public static final int DEFAULT_MAX_COUNTER = 300;
    /**
     * 默认颜色阈值
     */
    public static final int DEFAULT_RED_AVG_THRESHOLD = 200; // default redAvg set 200;

    /**
     * Busy flag for frame handling: onPreviewFrame claims it with compareAndSet and releases it at
     * the end of each frame; completion, pause, stop and start also clear it.
     */
    private static final AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Set by callStart on the first reported progress, so onStart fires only once per run; pause
     * and stop clear it, and callRetry stays silent until it is set.
     */
    private static final AtomicBoolean isStartDetect = new AtomicBoolean(false);
    private static SurfaceHolder previewHolder = null;
    private static Camera camera = null;
    /**
     * Wall-clock seconds at start(), used only by isTimeOut, so the timeout also counts periods
     * with the finger off.
     */
    private static long startTime = 0L;
    /**
     * Seconds stamp of the last time accumulation; 0 means not yet seeded.
     */
    private static long lastTime = 0L;
    /**
     * Makes the torch turn on at the first frame after each start; pause clears it so a reopened
     * camera gets the torch again.
     */
    private AtomicBoolean isFlashOpen = new AtomicBoolean(false);
    private SurfaceView preview;
    private double stdRed = 0.0d; // standard r deviation
    private double stdBlue = 0.0d; // standard b deviation
    private double sumred = 0.0d;
    private double sumblue = 0.0d;
    private int beats = 0;
    private int breath = 0;
    private int systolicPressure = 0;
    private int diastolicPressure = 0;
    /**
     * Breathing rate chosen by the last calculateResult; it keeps its old value when neither
     * channel gives a plausible estimate.
     */
    private double bufferAvgBr = 0.0d;
    private double bufferAvgB = 0.0d;
    /**
     * Frames per second of finger-on time, recomputed on every result.
     */
    private double SamplingFreq;
    /**
     * Stays at the default 4.5 unless setUserBodyData sees gen equal to 1.0, which sets it to 5.0;
     * 18.5 * Q is the base for both pressures (83.25 or 92.5).
     */
    private double Q = 4.5d;

    private ArrayList<Double> greenAvgList = new ArrayList<Double>();
    private ArrayList<Double> redAvgList = new ArrayList<Double>();
    private ArrayList<Double> blueAvgList = new ArrayList<Double>();
    /**
     * One heart-rate entry per frame that passed the time check in calculateResult; the final
     * report uses their truncated mean.
     */
    private ArrayList<Double> beatsAvgList = new ArrayList<Double>();

    private double age;
    private double height;
    private double weight;
    private double gen;
    private int oxygenSaturation;
    private int counter = 0;
    private int maxCounter = DEFAULT_MAX_COUNTER;
    // 最大耗时
    private int MAX_DURATION = -1;
    /**
     * Whole seconds with the finger on, summed by storeTimeSection.
     */
    private long totalTimeInSecs = 0l;
    /**
     * True before the first finger-on frame and while the finger is off; while true,
     * storeTimeSection adds no time.
     */
    private boolean isStopped = true;
    private boolean isFingerMoveOut = false;
    /**
     * Keeps surfaceChanged from starting the preview more than once until pause or stop resets it.
     */
    private boolean hasCallBack = false;

    //---------------- 回调的接口 ----------------
    private OnDetectListener onDetectListener;

    /*---------------- 构造方法 -------------------*/

    public HealthDetectView(Context context) {
        this(context, null);
    }

    public HealthDetectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthDetectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*---------------- 私有方法 -------------------*/

    /**
     * 计算出准确的生理指标值
     *
     * @param beats 心跳
     * @param br 呼吸频率
     */
    private void calculate(double beats, double br) {
        // Worked example with beats 72, weight 70, height 170, age 30, Q 4.5: result 275.94, BSA
        // about 1.81, numerator about 66.8, denominator 1.719, compare about 38.9, so systolic 122
        // and diastolic 70.
        this.beats = (int) beats;
        this.breath = (int) br;
        Double result = 364.5d - 1.23d * this.beats;

        //BSA = (This->wt^0.425)*(This->ht^0.725)*0.007184;
        Double BSA = Math.pow(weight, 0.425d) * 0.007184d * Math.pow(height, 0.725d);

        Double compare = ((result - 35.0d) * 0.25d - 6.6d - 0.62d * this.beats + 40.4d * BSA - 0.51d * age)
                / (this.weight * 0.013d - 0.007d * age - 0.004d * this.beats + 1.307d);
        // Casts truncate, so 122.1 becomes 122.
        this.systolicPressure = (int) (18.5d * Q + compare * 1);
        this.diastolicPressure = (int) (18.5d * Q - compare / 3.0d);

        // 血氧过低时使用默认值
        final int BLOOD_OXYGEN_SATURATION = 92;
        // Keeps the SpO2 set by calculateResult unless it is below 92, where it is replaced by 98;
        // at completion the value stored by the last frame is reused.
        if (this.oxygenSaturation < BLOOD_OXYGEN_SATURATION) {
            this.oxygenSaturation = 98;
        }
    }

    /*---------------- 内部方法 -------------------*/

    /**
     * 计算结果
     */
    private void calculateResult() {
        // Time is counted before the frequency is computed; until a full second of finger-on time
        // has passed, no result is produced and the previous fields stand.
        storeTimeSection();
        if (totalTimeInSecs <= 0L)
            return;

        // Snapshots of the lists; all three have counter entries because onPreviewFrame appends to
        // each before counter++.
        Double[] greenAvg = greenAvgList.toArray(new Double[greenAvgList.size()]);
        Double[] redAvg = redAvgList.toArray(new Double[redAvgList.size()]);
        Double[] blueAvg = blueAvgList.toArray(new Double[blueAvgList.size()]);


        // 取样频率 = 图片数量 / 总共时间
        SamplingFreq = (double) counter / totalTimeInSecs;
        // Each calculator result is scaled by 60 and rounded up, e.g. 1.2 becomes 72; both green
        // and red channels are tried.
        double bufferAvgA1 = (int) Math.ceil(HeartRateCalculator.calculateHeartRate(greenAvg, counter, SamplingFreq) * 60);
        double bufferAvgA3 = (int) Math.ceil(HeartRateCalculator.calculateHeartRate(redAvg, counter, SamplingFreq) * 60);
        double bufferAvgBr1 = (int) Math.ceil(BreathRateCalculator.calculateBreathRate(greenAvg, counter, SamplingFreq) * 60);
        double bufferAvgBr3 = (int) Math.ceil(BreathRateCalculator.calculateBreathRate(redAvg, counter, SamplingFreq) * 60);

        // 由下面的计算规则来得到 hb 和 br
        double UmeanR = sumred / ((double) counter);
        double UmeanB = sumblue / ((double) counter);
        // Stands in for a zero blue mean so the divisions by UmeanB below stay finite.
        if (UmeanB == 0d) {
            UmeanB = 4.5d;
        }

        stdBlue = 0.0d;
        stdRed = 0.0d;
        for (int i = 0; i < counter - 1; i++) {
            stdBlue = stdBlue + (blueAvg[i] - UmeanB) * (blueAvg[i] - UmeanB);
            stdRed = stdRed + (redAvg[i] - UmeanR) * (redAvg[i] - UmeanR);
        }

        // Sample standard deviation with counter - 1 as divisor.
        double stdR = Math.sqrt(stdRed / (double) (counter - 1));
        double stdB = Math.sqrt(stdBlue / (double) (counter - 1));

        // Ratio of red to blue relative variation; SpO2 = 100 - 5 * M, so M 1.0 gives 95 and M 0.8
        // gives 96, truncated by intValue.
        Double M = (stdR / UmeanR) / (stdB / UmeanB);
        Double SpO2 = 100d - 5d * M;

        this.oxygenSaturation = SpO2.intValue();

        // Green wins when plausible (heart 46 to 199, breath 11 to 19) and is averaged with red if
        // red is plausible too. Otherwise red is used if plausible; if neither is, the previous
        // values are kept.
        if (!(bufferAvgA1 > 45 && bufferAvgA1 < 200 && bufferAvgBr1 > 10 && bufferAvgBr1 < 20)) {
            if (bufferAvgA3 > 45 && bufferAvgA3 < 200 && bufferAvgBr3 > 10 && bufferAvgBr3 < 20) {
                bufferAvgB = bufferAvgA3;
                bufferAvgBr = bufferAvgBr3;
            }
        } else {
            if (!(bufferAvgA3 > 45 && bufferAvgA3 < 200 && bufferAvgBr3 > 10 && bufferAvgBr3 < 24)) {
                bufferAvgB = bufferAvgA1;
            } else {
                bufferAvgB = (bufferAvgA1 + bufferAvgA3) / 2;
                // The averaged breath is written into bufferAvgBr1 so the single assignment after
                // the branch picks it up.
                bufferAvgBr1 = (bufferAvgBr1 + bufferAvgBr3) / 2;
            }
            bufferAvgBr = bufferAvgBr1;
        }

        // 范围是 60 - 100
        // 范围是 10 - 21
        if (bufferAvgB < 60 || bufferAvgB > 100 || bufferAvgBr < 10 || bufferAvgBr > 21) {
            // The two rescalers run only when one value leaves its range, and each leaves an
            // in-range value untouched.
            getCorrectBufferAvgB();
            getCorrectBufferAvgBr();
        }

        // Recorded after correction, so the final mean uses only values between 60 and 100.
        beatsAvgList.add(bufferAvgB);
        calculate(bufferAvgB, bufferAvgBr);
    }

    /**
     * 计算完成
     *
     * @param beats            心跳
     * @param systolicPressure 收缩压
     * @param diastolicPressure 舒张压
     * @param oxygenSaturation 血氧
     * @param breath           呼吸
     */
    private void callCompleted(int beats
            , int systolicPressure
            , int diastolicPressure
            , int oxygenSaturation
            , int breath) {
        // stop() runs first and releases the camera, clears all lists and counters, and resets the
        // start flag before the listener sees the result.
        stop();
        AtomicBoolean p = processing;
        if (!NullCheckUtil.isFlagNull(p))
            p.set(false);
        if (NullCheckUtil.isListenerNull(onDetectListener))
            return;
        // Values are passed as arguments because the fields are not cleared by stop().
        onDetectListener.onComplete(beats, systolicPressure, diastolicPressure, oxygenSaturation, breath);
    }

    private void callError(String error) {
        // Each error ends the run fully through stop(), including the release of the camera.
        stop();
        if (NullCheckUtil.isListenerNull(onDetectListener))
            return;
        onDetectListener.onError(error);
    }

    /**
     * progress here is the current red average, not a frame count.
     */
    private void callFingerMoved(int progress) {
        if (NullCheckUtil.isListenerNull(onDetectListener))
            return;
        onDetectListener.onFingerMoved(progress);
    }

    private void callPause() {
        if (NullCheckUtil.isListenerNull(onDetectListener))
            return;
        onDetectListener.onPause();
    }

    private void callProgress(int progress
            , int beats
            , int systolicPressure
            , int diastolicPressure
            , int oxygenSaturation
            , int breath) {
        // Any positive frame count marks the run as started, so onStart is delivered before the
        // first onProgress.
        if (progress > 0) {
            callStart();
        }
        if (NullCheckUtil.isListenerNull(onDetectListener))
            return;
        onDetectListener.onProgress(progress, beats, systolicPressure, diastolicPressure, oxygenSaturation, breath);
    }

    private void callRetry() {
        // A finger returning before any progress was reported is not announced as a retry.
        if (!isStartDetect.get())
            return;
        if (NullCheckUtil.isListenerNull(onDetectListener))
            return;
        onDetectListener.onRetry();
    }

    private void callStart() {
        AtomicBoolean f = isStartDetect;
        if (f.get())
            return;
        f.set(true);
        if (NullCheckUtil.isListenerNull(onDetectListener))
            return;
        onDetectListener.onStart();
    }

    /**
     * 取平均心跳
     *
     * @param list ArrayList<Double>
     * @return int
     */
    private int getAvgBeats(ArrayList<Double> list) {
        // Returns 80 when NullCheckUtil flags the list; otherwise the mean is truncated, e.g. 72,
        // 73, 75 gives 73.
        if (NullCheckUtil.isListNull(list))
            return 80;
        double sumA = 0.0d;
        for (Double anAverageList : list) {
            sumA += anAverageList.doubleValue();
        }
        return (int) (sumA / ((double) list.size()));
    }

    private void getCorrectBufferAvgB() {
        // 60的平均值进行调整
        if (bufferAvgB < 60) {
            // Scales up until inside 60 to 100, e.g. 40 becomes 65 in one step and 10 needs three
            // steps (20, 35, 57.5, 91.25).
            bufferAvgB = bufferAvgB * 1.5D + 5.0d;
        }
        // 100的平均值进行调整
        else if (bufferAvgB > 100) {
            // Scales down, e.g. 150 becomes 95 and 200 needs two steps (128.3, 80.6).
            bufferAvgB = (double) (bufferAvgB / 1.5d - 5.0d);
        }

        if (bufferAvgB < 60 || bufferAvgB > 100) {
            getCorrectBufferAvgB();
        }
    }

    private void getCorrectBufferAvgBr() {
        // 符合正常人的呼吸次数
        if (bufferAvgBr < 10) {
            // Example: 5 goes to 7, then 9.4, then 12.28.
            bufferAvgBr = 1.0d + 1.2d * bufferAvgBr;
        }
        else if (bufferAvgBr > 21) {
            // Example: 30 becomes 17.67; 40 needs two steps (23.2, 13.9).
            bufferAvgBr = 1.0d + bufferAvgBr / 1.8d;
        }

        if (bufferAvgBr < 10 || bufferAvgBr > 21) {
            getCorrectBufferAvgBr();
        }
    }

    /**
     * 存储控件正确的色值阈值
     */
    private int rightWithCamera = -1;

    private int getRightWithCamera() {
        if (rightWithCamera > 0)
            return rightWithCamera;
        // The camera-specific threshold is taken first, and a positive threshold from
        // HealthDetectManager overrides it.
        rightWithCamera = CameraThresholdProvider.getThreshold(getContext());
        int redAvgThreshold = HealthDetectManager.getInstance().getRedAvgThreshold();
        if (redAvgThreshold > 0) {
            rightWithCamera = redAvgThreshold;
        }
        return rightWithCamera;
    }

    /**
     * 获取最小的支持的预览的尺寸
     *
     * @param width height 需要显示的宽高
     * @param parameters 相机参数
     * @return Camera.Size
     */
    private static Camera.Size getSmallestPreviewSize(int width, int height, Camera.Parameters parameters) {
        // Picks the smallest-area supported size that fits within both bounds. Example: with
        // 320x240, 640x480 and 1920x1080 offered for a 1080x1920 surface, 1920x1080 is too wide
        // and 320x240 wins. Returns null when none fits, and the callers then keep the camera's
        // current size.
        if (NullCheckUtil.isParametersNull(parameters))
            return null;
        if (NullCheckUtil.isListNull(parameters.getSupportedPreviewSizes()))
            return null;
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (NullCheckUtil.isSizeNull(size)) {
                continue;
            }
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;

                    if (newArea < resultArea) result = size;
                }
            }
        }

        return result;
    }

    /**
     * 是身体数据是否正常
     * 任一数据不大于0即为异常
     * @return boolean
     */
    private boolean isBodyDataIllegal() {
        // Compares with <= 0, so unset fields (still 0.0) count as illegal; start() relies on this
        // to require setUserBodyData first.
        return gen <= 0 || age <= 0 || height <= 0 || weight <= 0;
    }

    /**
     * 是否超时
     * 返回值为true：表示超时了
     *
     * @return boolean
     */
    private boolean isTimeOut() {
        if (MAX_DURATION == -1)
            return false;
        // Compares whole seconds since start() with MAX_DURATION.
        return System.currentTimeMillis() / 1000 - startTime >= MAX_DURATION;
    }

    private void initView(Context context) {
        try {
            // The static previewHolder is replaced with this view's holder; surfaceCallback reads
            // it to bind the camera, which start() must already have opened.
            preview = new SurfaceView(context);
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            preview.setLayoutParams(p);
            previewHolder = preview.getHolder();
            previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            previewHolder.addCallback(surfaceCallback);
            // Clears any earlier preview so repeated start() calls leave only one SurfaceView.
            removeAllViews();
            addView(preview);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            callError(ERROR);
        }
    }

    /**
     * Surface回调：创建时绑定预览，尺寸变化时启动预览
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Reads the static camera, so the surface must appear only after start() has
                // opened it.
                camera.setPreviewDisplay(previewHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Throwable t) {
                Logger.log(t.getMessage());
                callError(ERROR);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (NullCheckUtil.isCameraNull(camera)) {
                callError(ERROR);
                return;
            }
            // Surfaces can report several size changes; only the first starts the preview.
            if (hasCallBack)
                return;
            hasCallBack = true;
            if (!HealthDetectManager.hasFlash(getContext())) {
                startPreviewWithOutFlash(width, height);
                return;
            }
            startPreviewWithFlash(width, height);
        }
    };

    /**
     * 有闪光灯，启动预览
     * 使用不超过显示尺寸的最小预览尺寸
     *
     * @param width
     * @param height
     */
    private void startPreviewWithFlash(int width, int height) {
        if (NullCheckUtil.isCameraNull(camera)) {
            return;
        }
        try {
            // 获取相机的cameraSize高宽
            Camera.Parameters params = camera.getParameters();
            // Uses the surface width and height as the upper bound for the preview size.
            Camera.Size mPreviewSize = getSmallestPreviewSize(width, height, params);

            if (mPreviewSize != null) {
                params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            }
            camera.setParameters(params);
            camera.startPreview();
        } catch (Throwable t) {
            Logger.log(t.getMessage());
            // On failure, retries once with the camera's current parameters, then falls back to
            // startPreviewWithNoParameters, which reports ERROR if that fails too.
            try {
                Camera.Parameters pa = camera.getParameters();
                camera.setParameters(pa);
                camera.startPreview();
            } catch (Throwable t1) {
                Logger.log(t.getMessage());
                startPreviewWithNoParameters();
            }
        }
    }

    /**
     * 无相机参数
     */
    private void startPreviewWithNoParameters() {
        if (NullCheckUtil.isCameraNull(camera)) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (Throwable tt) {
            Logger.log(tt.getMessage());
            callError(ERROR);
        }
    }

    /**
     * 无闪光灯，启动预览
     * 使用不超过显示尺寸的最小预览尺寸
     *
     * @param width
     * @param height
     */
    private void startPreviewWithOutFlash(int width, int height) {
        if (NullCheckUtil.isCameraNull(camera)) {
            return;
        }
        try {
            // 获取相机的cameraSize高宽
            Camera.Parameters params = camera.getParameters();
            Camera.Size mPreviewSize = getSmallestPreviewSize(width, height, params);
            if (mPreviewSize != null) {
                params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            }
            camera.setParameters(params);
            camera.startPreview();
        } catch (Throwable t) {
            Logger.log(t.getMessage());
            // Unlike the flash path, this goes straight to the parameterless fallback.
            startPreviewWithNoParameters();
        }
    }

    /**
     * 存储时间段
     * 未停止时累计距离上次记录的秒数
     */
    private void storeTimeSection() {
        long now = 0l;
        // While stopped, nothing is added; the resume branch in onPreviewFrame sets lastTime
        // afresh so the finger-off gap is never counted.
        if (!isStopped) {
            now = System.currentTimeMillis() / 1000;
            // A zero stamp is seeded to now, so the first call adds 0 seconds.
            if (lastTime == 0L) {
                lastTime = now;
            }
            totalTimeInSecs += now - lastTime;
            lastTime = now;
        }
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffFlashLight() {
        if (NullCheckUtil.isCameraNull(camera))
            return;
        try {
            if (!HealthDetectManager.hasFlash(getContext()))
                return;

            Camera.Parameters params = camera.getParameters();
            if (NullCheckUtil.isParametersNull(params))
                return;
            // Errors are swallowed so that turning the light off never stops the shutdown sequence
            // in pause or stop.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 打开闪光灯
     */
    private void turnOnFlashLight() {
        if (NullCheckUtil.isCameraNull(camera))
            return;
        try {
            if (!HealthDetectManager.hasFlash(getContext()))
                return;

            Camera.Parameters params = camera.getParameters();
            if (NullCheckUtil.isParametersNull(params))
                return;
            // Torch mode keeps the light on during the preview rather than flashing once.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 每帧由FrameColorAverager.averageColors()计算出红、绿、蓝的平均值，
     * 存入各自队列后计算结果
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera camera1) {
            try {
                // Flag is set before the torch call, so a failed torch attempt is not retried for
                // this run.
                if (!isFlashOpen.get()) {
                    isFlashOpen.set(true);
                    turnOnFlashLight();
                }
                if (NullCheckUtil.isBytesNull(data)) {
                    callError(ERROR);
                    return;
                }
                Camera.Size previewSize = camera1.getParameters().getPreviewSize();
                if (NullCheckUtil.isSizeNull(previewSize)) {
                    callError(ERROR);
                    return;
                }
                // A frame arriving while the previous one still holds the flag is reported as
                // ERROR, which stops the run.
                if (!processing.compareAndSet(false, true)) {
                    callError(ERROR);
                    return;
                }
                int width = previewSize.width;
                int height = previewSize.height;

                // Passes a copy of the frame with height before width; a null result leaves all
                // three averages at 0, which always falls below a positive threshold.
                double[] colors = FrameColorAverager.averageColors((byte[]) data.clone(), height, width);

                double greenAvg = 0.0d;
                double redAvg = 0.0d;
                double blueAvg = 0.0d;

                if (colors != null) {
                    redAvg = colors[0];

                    if (colors.length >= 2) {
                        greenAvg = colors[1];
                    }
                    if (colors.length >= 3) {
                        blueAvg = colors[2];
                    }
                }

                // 红色值小于某值是，表示放开了。
                if (redAvg < getRightWithCamera()) {
                    // Only a finger leaving during a running measurement raises the flag; while
                    // the flag stays set, every further finger-off frame reports its red average.
                    if (!isStopped) {
                        isFingerMoveOut = true;
                    }
                    if (isFingerMoveOut) {
                        callFingerMoved((int) redAvg);
                    }
                    //time store
                    storeTimeSection();
                    isStopped = true;
                    callPause();
                    // Released here because this branch returns early.
                    processing.set(false);
                    return;
                } else {
                    if (isStopped) {
                        if (isFingerMoveOut) {
                            isFingerMoveOut = false;
                        }
                        // Restarts the time stamp so that time with the finger off is excluded
                        // from totalTimeInSecs.
                        lastTime = System.currentTimeMillis() / 1000;
                        isStopped = false;
                        //retry
                        callRetry();
                    }
                    //----------------------- redAverage 大于无手指时的redAverage -------------
                    sumred += redAvg;
                    sumblue += blueAvg;
                    greenAvgList.add(greenAvg);
                    redAvgList.add(redAvg);
                    blueAvgList.add(blueAvg);

                    counter++;

                    // Recomputes all values from every frame collected so far, on every frame.
                    calculateResult();

                    // 当前帧数大于最大帧数，或者超时
                    if (counter >= maxCounter || isTimeOut()) {
                        if (NullCheckUtil.isListNull(beatsAvgList)) {
                            callCompleted(beats
                                    , systolicPressure
                                    , diastolicPressure
                                    , oxygenSaturation
                                    , breath);
                        } else {
                            // The final heart rate is the mean of the per-frame values, and
                            // breathing uses the last frame's value; calculate then rederives both
                            // pressures from them.
                            int avgBeats = getAvgBeats(beatsAvgList);
                            calculate((double) avgBeats, bufferAvgBr);
                            callCompleted(beats
                                    , systolicPressure
                                    , diastolicPressure
                                    , oxygenSaturation
                                    , breath);
                        }

                        return;
                    }

                    // Frames with a red average of 0 cannot reach here with a positive threshold,
                    // so every counted frame normally reports progress.
                    if (redAvg != 0.0d) {
                        callProgress(counter
                                , beats
                                , systolicPressure
                                , diastolicPressure
                                , oxygenSaturation
                                , breath);
                    }
                    processing.set(false);
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
                callError(ERROR);
            }
        }
    };

    /*---------------- 公共回调方法 -------------------*/

    /**
     * 获取最大进度
     * 即最大心跳帧数
     *
     * @return int
     */
    public int getMaxProgress() {
        // onProgress reports counter, which reaches this value when the run completes.
        return maxCounter;
    }

    /**
     * 暂停预测
     */
    public void pause() {
        try {
            // Unlike stop(), pause keeps the lists, sums, counter and accumulated time, so a later
            // start() continues the same measurement.
            hasCallBack = false;
            if (!NullCheckUtil.isFlagNull(isFlashOpen))
                isFlashOpen.set(false);
            if (!NullCheckUtil.isFlagNull(processing))
                processing.set(false);
            if (!NullCheckUtil.isFlagNull(isStartDetect))
                isStartDetect.set(false);
            // Time is banked before isStopped is set, because storeTimeSection adds nothing once
            // stopped.
            storeTimeSection();
            isStopped = true;
            if (!NullCheckUtil.isCameraNull(camera)) {
                turnOffFlashLight();
                // The preview callback is detached before release so no frame reaches a released
                // camera.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            if (!NullCheckUtil.isHolderNull(previewHolder)) {
                previewHolder.removeCallback(surfaceCallback);
                previewHolder = null;
            }
        } catch (Exception t) {
        }
    }

    /**
     * 设置最大心跳帧数
     *
     * @param maxProgress int
     */
    public void setMaxProgress(int maxProgress) {
        // Zero or negative values fall back to 300.
        this.maxCounter = maxProgress <= 0 ? DEFAULT_MAX_COUNTER : maxProgress;
    }

    /**
     * 设置回调
     *
     * @param onDetectListener OnDetectListener
     */
    public void setOnDetectListener(OnDetectListener onDetectListener) {
        this.onDetectListener = onDetectListener;
    }

    /**
     * 设置
     *
     * @param time int 超时时间
     */
    public HealthDetectView setTimeOut(int time) {
        // Takes effect on the next isTimeOut check; the value is in seconds, and -1 disables the
        // timeout.
        MAX_DURATION = time;
        return this;
    }

    /**
     * 设置用户信息，用于计算
     * @param data BodyData
     */
    public void setUserBodyData(BodyData data) {
        if (NullCheckUtil.isBodyDataNull(data)) {
            callError(ERROR_BODY_DATA);
            return;
        }
        // Values pass through NullCheckUtil.sanitize before the zero check, so an illegal set is
        // stored and still reported.
        this.gen = NullCheckUtil.sanitize(data.getGen());
        this.age = NullCheckUtil.sanitize(data.getAge());
        this.height = NullCheckUtil.sanitize(data.getHei());
        this.weight = NullCheckUtil.sanitize(data.getWei());
        if (isBodyDataIllegal()) {
            callError(ERROR_BODY_DATA);
            return;
        }
        // Sets Q only for gen 1.0; any other value leaves Q unchanged.
        if (this.gen == 1.0d) {
            Q = 5.0d;
        }
    }

    /**
     * 开始预测
     */
    public void start() {
        try {
            // Requires setUserBodyData to have stored legal values first, since calculate uses all
            // four.
            if (isBodyDataIllegal()) {
                callError(ERROR_BODY_DATA);
                return;
            }
            // Camera.open() with no argument opens the first back-facing camera and throws if it
            // is unavailable, which is reported as ERROR.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            // Starts the timeout clock; the frame count and collected data are not reset here.
            startTime = System.currentTimeMillis() / 1000;
            if (!NullCheckUtil.isFlagNull(processing))
                processing.set(false);
            initView(getContext());
        } catch (Exception e) {
            callError(ERROR);
        }
    }

    /**
     * 停止预测
     *
     */
    public void stop() {
        try {
            // Clears every accumulator so the next start() begins a new measurement.
            counter = 0;
            sumred = 0.0d;
            sumblue = 0.0d;
            stdRed = 0.0d;
            stdBlue = 0.0d;
            totalTimeInSecs = 0l;
            // Zero makes storeTimeSection seed a new stamp on its next use.
            lastTime = 0L;
            startTime = 0L;
            greenAvgList.clear();
            redAvgList.clear();
            blueAvgList.clear();
            beatsAvgList.clear();

            hasCallBack = false;

            if (!NullCheckUtil.isFlagNull(processing))
                processing.set(false);
            if (!NullCheckUtil.isFlagNull(isStartDetect))
                isStartDetect.set(false);
            if (!NullCheckUtil.isCameraNull(camera)) {
                turnOffFlashLight();
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            if (!NullCheckUtil.isHolderNull(previewHolder)) {
                previewHolder.removeCallback(surfaceCallback);
                previewHolder = null;
            }
        } catch (Throwable t) {
        }
    }

    /*---------------- classes -------------------*/

    /**
     * 回调界面
     */
    public interface OnDetectListener {

        /**
         * Delivered once per run, right before the first onProgress.
         */
        void onStart();

        /**
         * 手指移开时回调，参数为当前红色平均值
         */
        void onFingerMoved(int progress);

        /**
         * 进度变化时
         *
         * @param progress 取样的次数
         */
        void onProgress(int progress
                , int beats
                , int systolicPressure
                , int diastolicPressure
                , int oxygenSaturation
                , int breath
        );

        /**
         * Receives ERROR or ERROR_BODY_DATA; by then the view has already stopped.
         */
        void onError(String error);

        /**
         * 暂停测试（手指移开）
         */
        void onPause();

        /**
         * 重试
         */
        void onRetry();

        /**
         * Called after stop(), so the camera is already released when the results arrive.
         */
        void onComplete(int beats
                , int systolicPressure
                , int diastolicPressure
                , int oxygenSaturation
                , int breath
        );
    }
}
