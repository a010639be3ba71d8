/*
 * Measures a breath by timing how long the microphone volume stays high and turning that time into
 * a capacity number. Limits come from an optional VitalDetectConfig in the intent, with defaults
 * for too-low values. Pressing the button asks for the record permission, vibrates, and starts the
 * AudioRecorder from getInstance 800 ms later; the recorder then calls onVolumeChanged and
 * onPcmData with this activity as listener. onVolumeChanged drives detectStop and detectStart
 * through the detecting and detectFinished flags, spins rotateView, and on finish reports the
 * shown result once. onResume can show a two-step guide, and onDestroy stops the recorder and
 * releases the views.
 */
package com.peltebex.luckycat.business.health.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.Sdk;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.presenter.VitalDetectPresenter;
import com.peltebex.luckycat.business.health.recorder.AudioRecorder;
import com.peltebex.luckycat.business.health.recorder.RecorderListener;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.VitalDetectConfig;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.util.LayoutWaiter;
import com.peltebex.luckycat.common.widget.RotateView;
import com.peltebex.luckycat.common.widget.ScaleTextView;
import com.peltebex.luckycat.common.widget.VitalDetectBtn;
import com.peltebex.luckycat.common.widget.VoiceWaveView;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 肺活量测试页
 */
@RequiresPresenter(VitalDetectPresenter.class)
public class VitalDetectActivity extends BaseWrapperActvity<VitalDetectPresenter> implements RecorderListener {

    /**
     * key: intent跳转附带参数 -> tag
     */
    public static final String EXTRA_TAG_KEY = "EXTRA_TAG";
    /**
     * Intent extra holding a parcelable VitalDetectConfig; without it the field defaults below
     * stay in use.
     */
    public static final String VITAL_DETECT_CONFIG_KEY = "VITAL_DETECT_CONFIG";
    /**
     * 检测参数控制
     */
    private float parameter = 0.33f;//用户肺活量缩放参数
    /**
     * Volumes at or above startThreshold count as blowing for the start check; readings at or
     * below stopThreshold count as quiet for the stop check.
     */
    private int startThreshold = 65;//肺活量检测开始阈值
    private int startDuration = 1000;//检测开始持续时间
    private int stopThreshold = 55;  //肺活量检测结束阈值
    private int stopDuration = 1000; //检测结束持续时间
    private int gapDuration = 100;     //检测回调频率ms
    private int maxVitalCapacity = 10000; //最大肺活量
    private int maxTime = 25000;    //最大检测时长ms

    private String tag;//intent附带的tag
    private boolean showGuide = false;//是否展示新手指引
    /**
     * 检测结果只提交一次
     */
    private AtomicBoolean volumePromptSent = new AtomicBoolean(false);

    protected TextView tvVolume;
    protected RotateView rotateView;
    protected VoiceWaveView waveView;
    protected VitalDetectBtn ivDetect;
    protected ScaleTextView tvEncourageProm;

    private Vibrator vibrator;
    /**
     * detecting turns true once the start duration is met and detectFinished once a run stops;
     * neither is reset in this class, so one activity instance measures one breath.
     */
    private boolean detecting = false;
    private boolean detectFinished = false;
    /**
     * Zero means no timer running: startTime marks the first loud reading, stopTime the first
     * quiet one after detecting began.
     */
    private long startTime = 0, stopTime = 0;
    private VitalDetectConfig detectConfig;
    private boolean guideShown = false;

    /**
     * Set to null by stopRecording, which makes a later startRecording return early.
     */
    private AudioRecorder recorder;
    private AudioRecorder.RecordConfig recorderConfig;
    private String fileName;

    /**
     * Sends the capacity text once per activity instance, guarded by volumePromptSent; an empty
     * string is sent when the text view or its text is missing. While the presenter is null
     * nothing is sent and the flag stays false, so a later call can still send.
     */
    private void reportVolume() {
        if (CommonUtil.isNull(getPresenter()) || volumePromptSent.get()) {
            return;
        }
        volumePromptSent.set(true);
        if (CommonUtil.isNull(tvVolume) || CommonUtil.isNull(tvVolume.getText())) {
            getPresenter().logDetect("");
        } else {
            getPresenter().logDetect(tvVolume.getText().toString());
        }
    }

    @Override
    public void applyTheme() {

    }

    private void requestRecordPermission() {
        PermissionManager.getInstance().requestPermissionsWithRationale(this,
                "对手机底部麦克风吹气测量肺活量需要录音功能,请您提供麦克风录音权限",
                new PermissionManager.PermissionCallbackAdapter() {
                    @Override
                    public void onGranted() {
                        onRecordPermissionGranted();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(VitalDetectActivity.this, "清先授权该应用");
                    }
                }, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Gives a 500 ms vibration, disables the button, and posts the recording start 800 ms later on
     * waveView's handler.
     */
    private void onRecordPermissionGranted() {
        if (CommonUtil.isNull(vibrator)) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.cancel();
        vibrator.vibrate(500);
        ivDetect.setEnabled(false);
        waveView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtil.isNull(ivDetect)) {
                    ivDetect.setEnabled(true);
                }
                // This post can run after onDestroy; startRecording then returns because
                // stopRecording has already cleared recorder.
                startRecording();
            }
        }, 800);
    }

    /**
     * Writes to the file named in initData inside the vital cache folder and registers this
     * activity as listener, so volume and PCM callbacks begin once recording starts.
     */
    private void startRecording() {
        if (ContextUtils.isContextInvalid(this) || CommonUtil.isNull(recorder)) {
            return;
        }
        //确保所在文件夹存在
        FileCacheUtils.ensureDirectory(getRecordDir());
        //设置输出文件路径
        recorder.setOutputFile(getRecordDir() + File.separator + fileName);
        //设置录音参数
        recorder.setConfig(recorderConfig).setMaxDuration(Integer.MAX_VALUE).setFlushInterval(gapDuration);
        //设置数据监听
        recorder.setListener(this);
        //开始录音
        recorder.startRecording();
    }

    private void stopRecording() {
        if (CommonUtil.isNull(recorder)) {
            return;
        }
        // The listener is cleared before pausing so no callback reaches an activity being
        // destroyed; nulling recorder drops only this activity's reference to the getInstance
        // object.
        recorder.setListener(null);
        recorder.pauseRecording();
        recorder = null;
    }

    private String getRecordDir() {
        return Sdk.getCacheManager().getCacheDir(this) + File.separator + "vital";
    }

    /**
     * 配置参数小于最小值时取默认值
     *
     * @param value    参数值
     * @param def      最小值
     * @param absValue 默认值
     */
    private float valueOrDefault(float value, float def, float absValue) {
        // Example with the parameter defaults: 0.05 is below 0.1, so 0.33 is used; 0.1 itself is
        // kept.
        return value < def ? absValue : value;
    }

    /**
     * 配置参数小于最小值时取默认值
     */
    private int valueOrDefault(int value, int def, int absValue) {
        // Example: a configured startThreshold of 20 is below the minimum 30, so 65 is used; 40 is
        // kept, and a value equal to the minimum is kept too.
        return value < def ? absValue : value;
    }

    public String getTag() {
        return tag;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_vital_back);
        setTitleContent(getResources().getString(R.string.vital_title));
        setTitleTextColor(Color.WHITE);
        setTitleOptionsIconRes(R.drawable.ic_vital_detect_aq);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventTracker.reportActivity("mop_10151", "", "show");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vital_detect;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //跳转参数
        Intent intent = getIntent();
        if (!CommonUtil.isNull(intent)) {
            tag = intent.getStringExtra(EXTRA_TAG_KEY);
            // Either extra can be absent; a null config leaves every field default in place and
            // showGuide false.
            detectConfig = intent.getParcelableExtra(VITAL_DETECT_CONFIG_KEY);
        }
        //配置参数
        if (!CommonUtil.isNull(detectConfig)) {
            //解析具体配置值
            parameter = valueOrDefault(detectConfig.getParameter(), 0.1f, 0.33f);
            // A value of 0 falls below each minimum used here and takes the default, e.g.
            // gapDuration 0 becomes 100.
            startThreshold = valueOrDefault(detectConfig.getStartThreshold(), 30, 65);
            startDuration = valueOrDefault(detectConfig.getStartDuration(), 1, 1000);
            stopThreshold = valueOrDefault(detectConfig.getStopThreshold(), 30, 55);
            stopDuration = valueOrDefault(detectConfig.getStopDuration(), 1, 1000);
            gapDuration = valueOrDefault(detectConfig.getGapDuration(), 1, 100);
            maxVitalCapacity = valueOrDefault(detectConfig.getMaxVitalCapacity(), 6000, 10000);
            maxTime = valueOrDefault(detectConfig.getMaxTime(), 5000, 25000);
            showGuide = detectConfig.isShowGuide();
        }
        //初始化具体检测参数
        recorder = AudioRecorder.getInstance();
        recorderConfig = new AudioRecorder.RecordConfig(1, 8000, 16, 2);
        AudioRecorder.setAppContext(getApplicationContext());
        // A random UUID digest gives each activity instance its own .mp3 name, so separate runs do
        // not write into the same file.
        fileName = "recode" + StringUtils.digest(UUID.randomUUID() + "") + ".mp3";
    }

    @Override
    protected void initListener() {
        ivDetect.setOnPressListener(new VitalDetectBtn.OnPressListener() {
            @Override
            public void onPress() {
                showEncouragePrompt(CommonUtils.getString3(R.string.vital_user_prom_clicked));
                // Touch is turned off at the first press, so further presses do not request
                // permission or start recording again.
                ivDetect.setTouchEnable(false);
                EventTracker.reportActivity("mop_10152", "", "click");
                requestRecordPermission();
            }

            @Override
            public void onRelease() {

            }
        });
        // The help link is wired only when the title bar has an options icon.
        if (!CommonUtil.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackMethodHook.onClick(v);
                    IntentNavigator.openWebPageSimple(VitalDetectActivity.this, LuckyCatConstants.VIDEO_VITAL_PAGE_URL);
                }
            });
        }
    }

    /**
     * 激励文案
     */
    private void showEncouragePrompt(String prom) {
        if (CommonUtil.isNull(tvEncourageProm)) {
            return;
        }
        // Skips unchanged text so setTextAndScale is not called again for each volume callback
        // that keeps the same prompt.
        if (prom.equals(tvEncourageProm.getText().toString())) {
            return;
        }
        tvEncourageProm.setTextAndScale(prom, true);
    }

    /**
     * 展示肺活量
     */
    private void showVolume(long diffTime) {
        // Called only from detectStart, so the shown number advances on loud readings and holds
        // during quiet ones.
        if (CommonUtil.isNull(tvVolume)) {
            return;
        }
        // Capacity grows linearly with loud time: with parameter 0.33, 3000 ms gives 990, and the
        // 10000 cap is reached only after about 30300 ms.
        int volume = (int) (parameter * diffTime);
        volume = volume > maxVitalCapacity ? maxVitalCapacity : volume;
        tvVolume.setText(volume + "");
    }

    /**
     * 检测方法:开始检测条件
     *
     * @param volume 音量
     * @return 是否检测开始
     */
    private boolean detectStart(int volume) {
        // The volume must stay at or above startThreshold for startDuration ms, and any lower
        // reading before a run starts resets the timer. With 100 ms callbacks and a 1000 ms
        // duration, the 11th loud reading in a row returns true, and every later one does too.
        // After detectFinished, this always returns false.
        if (detectFinished) {
            return false;
        }
        if (volume - startThreshold < 0) {
            // During a run startTime is kept, so showVolume always measures from the first loud
            // reading, including any quiet gaps before detectStop ends the run.
            if (!detecting) {
                startTime = 0;
            }
            return false;
        }
        boolean nag = false;
        long curTime = startTime;
        long now = SystemClock.elapsedRealtime();
        if (curTime == 0) {
            startTime = now;
        } else if (now - curTime < startDuration) {
            //未达到检测开始持续时间
            nag = false;
        } else {
            nag = true;
            detecting = true;
            // curTime equals startTime here, so the elapsed time passed on is the whole loud time
            // so far.
            showVolume(now - curTime);//肺活量计算
        }
        return nag;
    }

    /**
     * 检测方法:结束检测条件
     *
     * @param volume 音量
     * @return 是否检测停止
     */
    private boolean detectStop(int volume) {
        if (!detecting) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        //判断是否超过最大时间
        if (now - startTime > maxTime) {
            // The maxTime limit is measured from startTime, so the quiet timer plays no part; with
            // defaults a run ends at the first reading more than 25000 ms after its first loud
            // reading.
            detectFinished = true;
            return true;
        }
        if (volume - stopThreshold > 0) {
            // Any reading above stopThreshold restarts the quiet period, so stopDuration must pass
            // without a single loud reading.
            stopTime = 0;
            return false;//未小于结束阈值
        }
        long curTime = stopTime;
        if (curTime == 0) {
            // Example with defaults: readings of 50 every 100 ms; the first sets stopTime and
            // returns false, the following ones are still inside 1000 ms, and the one 1000 ms
            // after the first ends the run.
            stopTime = SystemClock.elapsedRealtime();
            return false;
        }
        if (now - curTime < stopDuration) {
            return false;
        }
        detectFinished = true;
        return true;
    }

    //<editor-fold desc="录音监听">

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Recorder errors, like partial file results below, only ask the presenter to ensure its
        // load hint manager; detection state is left as it is.
        getPresenter().ensureLoadHintManager();
    }

    /**
     * 录音最终数据
     */
    @Override
    public void onRecordFinished(byte[] byteSteam) {

    }

    /**
     * 录音停止
     */
    @Override
    public void onRecordStop() {

    }

    /**
     * 录音临时文件结果
     */
    @Override
    public void onPartialResult(String partialResult) {
        getPresenter().ensureLoadHintManager();
    }

    /**
     * 录音最终文件结果
     */
    @Override
    public void onFinalResult(String finalResult) {
    }

    @Override
    public void onPcmData(short[] data, int readSize) {
        if (!CommonUtil.isNull(waveView) && !CommonUtil.isNull(data)
                && readSize > 0) {
            //数据稀释
            int count = 0;
            // The wave view gets every 60th sample: for readSize 800 that is indices 0, 60, ...,
            // 780, fourteen samples. Sampling stops early when an index passes the array length.
            int v = 60;
            while (count < readSize) {
                if (count >= data.length) {//不合法直接返回
                    return;
                }
                waveView.addSample(data[count]);
                count += v;
            }
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (CommonUtil.isNull(rotateView)) {
            return;
        }
        // detectStop runs before detectStart so a run that meets its stop rule is never extended;
        // once detectFinished is set each later callback lands here, and reportVolume sends only
        // the first time. The rotation is not updated after the finish.
        if (detectStop(volume) || detectFinished) {
            //检测结束
            reportVolume();
        } else if (detectStart(volume)) {
            //检测开始
            if (volume - (detecting ? stopThreshold : startDuration) < 0) {
                volume = 0;
            }
            showEncouragePrompt(CommonUtils.getString3(R.string.vital_user_prom_encourage));
            rotateView.startRotation(volume, gapDuration);
        } else {
            // While detecting, any reading below startThreshold lands here. The run keeps going
            // until detectStop ends it.
            if (detecting) {
                rotateView.startRotation(0, gapDuration);
            } else {
                // Before a run starts, a quiet reading or a loud one that has not yet lasted
                // startDuration sets rotation 20 instead of 0.
                rotateView.startRotation(20, gapDuration);
            }
        }
    }
//</editor-fold>

    @Override
    protected void onDestroy() {
        // Views, vibrator and recorder are released before super.onDestroy; stopRecording also
        // ends the listener callbacks that would touch these views.
        if (!CommonUtil.isNull(rotateView)) {
            rotateView.release();
        }
        if (!CommonUtil.isNull(vibrator)) {
            vibrator.cancel();
            vibrator = null;
        }
        if (!CommonUtil.isNull(ivDetect)) {
            ivDetect.stopPulse();
        }
        if (!CommonUtil.isNull(tvEncourageProm)) {
            tvEncourageProm.setTextAndScale("", false);
        }
        stopRecording();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide waits until ivDetect is laid out, and guideShown, set in that callback, keeps
        // later resumes from showing it again.
        if (!guideShown && showGuide) {
            LayoutWaiter.create().whenLaidOut(ivDetect, new LayoutWaiter.LayoutListener() {
                @Override
                public void onLaidOut(View target) {
                    guideShown = true;
                    //显示新手指引
                    GuideHelper.showGuideWithCallback(ivDetect, VitalDetectActivity.this, new GuideCallback() {
                        @Override
                        public void onNext() {
                            // The hand guide on the button comes first; its dismissal calls
                            // onNext, which opens the wind guide on rotateView.
                            GuideHelper.showGuide(rotateView, VitalDetectActivity.this);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public Integer getStatusBarColor() {
        return getResources().getColor(R.color._1c2232);
    }

    @Override
    protected boolean isStatusBarDarkIcons() {
        return false;
    }

    @Override
    protected String getPageName() {
        return PageNameResolver.getActivityCode(this, "VitalCapacity_detect");
    }
}
