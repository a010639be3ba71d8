/*
 * Runs the health measurement screen on top of HealthDetectView and HealthDetectManager. initData
 * reads tuning values from the launching Intent and gives the view the user's body profile,
 * falling back to defaults. initListener then applies those values and turns the detection
 * callbacks into five round progress bars, a state line and a beat chart. Detection starts on
 * every resume and pauses on pause. On completion the measured values are merged into the stored
 * Body and the chart data is submitted to the presenter. Finger-move events become presenter
 * samples unless setFingerLocked has locked them.
 */
package com.peltebex.luckycat.business.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.libdetect.HealthDetectManager;
import com.peltebex.libdetect.HealthDetectView;
import com.peltebex.libdetect.bean.BodyData;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.presenter.HealthDetectPresenter;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.LayoutWaiter;
import com.peltebex.luckycat.common.widget.BeatsView;
import com.peltebex.luckycat.common.widget.RoundProgressBar;
import com.peltebex.luckycat.common.widget.ScaleTextView;

import java.util.Random;

@RequiresPresenter(HealthDetectPresenter.class)
public class HealthDetectActivity extends BaseWrapperActvity<HealthDetectPresenter> {

    public static final String EXTRA_TAG_KEY = "EXTRA_TAG";
    public static final String AUTO_REPORT_KEY = "AUTO_REPORT_RESULT";
    public static final String MAX_COUNTER_KEY = "MAX_COUNTER";
    public static final String RED_AVG_THRESHOLD_KEY = "RED_AVG_THRESHOLD";

    protected RoundProgressBar rpbHeart;
    protected RoundProgressBar rpbBreath;
    protected RoundProgressBar rpbShrink;
    protected RoundProgressBar rpbDiastolic;
    protected RoundProgressBar rpbOxygen;
    protected ScaleTextView tvState;
    protected HealthDetectView hdv;
    protected BeatsView beatsView;
    private boolean hasBodyData = false;
    private long lastBeatTime = 0;
    /**
     * Minimum gap between two points added to the beat chart, also passed to the chart as each
     * point's interval.
     */
    private int beatIntervalMs = 100;
    /**
     * The result texts are refreshed on only one of every five progress callbacks.
     */
    public static final int SAMPLE_INTERVAL = 5;
    private String extraTag;
    private boolean autoReport = true;
    /**
     * Total progress of a full measurement. It is used as the detection view's maximum, every
     * bar's maximum and the denominator of the shown percentage.
     */
    private int maxCounter = 300;
    private int redAvgThreshold = 200;

    /**
     * Counts progress callbacks toward SAMPLE_INTERVAL and is reset to zero on each refresh.
     */
    private long counter = 0;
    private boolean fingerMoveEnabled = true; // 手指是否可以移动

    /**
     * hasBodyData is true only when all four profile values parse above zero. Otherwise each
     * non-positive value is replaced by a default (age 25, sex 1, height 170, weight 60) while
     * valid ones are kept. For example, height "180" with weight "0" sends height 180 and weight
     * 60, with hasBodyData false.
     */
    private void setupBodyData(){
        Body b = BodyInfoManager.getInstance().getBody(this);
        BodyData bd = new BodyData();
        if(!CommonUtil.isNull(b)
                && NumberParser.toInt(b.getHeight()) > 0
                && NumberParser.toInt(b.getWeight()) > 0
                && NumberParser.toInt(b.getAge()) > 0
                && NumberParser.toInt(b.getSex()) > 0
                ) {
            hasBodyData = true;
            bd.setAge(b.getAge()).setGen(b.getSex()).setHei(b.getHeight()).setWei(b.getWeight());
        } else {
            hasBodyData = false;
            if(CommonUtil.isNull(b)) {
                b = new Body();
            }
            bd.setAge(NumberParser.toInt(b.getAge()) <= 0 ? "25": b.getAge())
                    .setGen(NumberParser.toInt(b.getSex()) <= 0 ? "1": b.getSex())
                    .setHei(NumberParser.toInt(b.getHeight()) <= 0 ? "170": b.getHeight())
                    .setWei(NumberParser.toInt(b.getWeight()) <= 0 ? "60": b.getWeight())
            ;
        }
        if(!CommonUtil.isNull(hdv)) {
            hdv.setUserBodyData(bd);
        }
    }

    private void startBeats() {
        if(CommonUtil.isNull(beatsView)) {
            return;
        }
        beatsView.start();
    }

    private void stopBeats() {
        if(CommonUtil.isNull(beatsView)) {
            return;
        }
        beatsView.reset();
    }

    /**
     * A device without flash only gets a warning toast; detection still starts.
     */
    private void startDetect() {
        if(CommonUtil.isNull(hdv)) {
            return;
        }

        if(!HealthDetectManager.hasFlash(this)) {
            ToastUtils.show(this, "无法开启闪光灯,将影响测量结果");
        }
        hdv.start();
    }

    /**
     * Updates the stored profile in place, so height, age and other fields already saved are kept;
     * only the five measured values are overwritten.
     */
    private void saveMeasuredBody(int heartRate, int shrinkPressure, int diastolicPressure, int bloodOxygen, int breathRate) {
        Body b = BodyInfoManager.getInstance().getBody(this);
        if(CommonUtil.isNull(b)) {
            b = new Body();
        }
        b.setHeartRate(String.valueOf(heartRate));
        b.setShrinkPressure(String.valueOf(shrinkPressure));
        b.setDiastolicPressure(String.valueOf(diastolicPressure));
        b.setBloodOxygen(String.valueOf(bloodOxygen));
        b.setBreathRate(String.valueOf(breathRate));
        BodyInfoManager.getInstance().saveBody(this, b);
    }

    /**
     * The paused message replaces the percentage text until the next progress callback.
     */
    private void showDetectState(int percent, boolean isOnPause) {
        if(CommonUtil.isNull(tvState)) {
            return;
        }
        if(isOnPause) {
            tvState.setTextAndScale(CommonUtils.getString3(R.string.health_detect_state_on_pause), true);
            return;
        }

        tvState.setTextAndScale("正在检测，请保持这个姿势   " + percent + "%", false);

    }

    /**
     * With counter at 0, calls one to four return early and the fifth updates the texts.
     * onComplete presets counter to 4 so its call always lands on an update.
     */
    private void updateResultTexts(int heartRate, int shrinkPressure, int diastolicPressure, int bloodOxygen, int breathRate) {
        counter++;
        if(counter % SAMPLE_INTERVAL != 0) { // 降低频率
            return;
        }
        counter = 0;
        if(CommonUtil.isNull(rpbHeart)
            || CommonUtil.isNull(rpbBreath)
            || CommonUtil.isNull(rpbShrink)
            || CommonUtil.isNull(rpbDiastolic)
            || CommonUtil.isNull(rpbOxygen)
        ) {
            return;
        }
        rpbHeart.setSecondText(heartRate + "");
        rpbBreath.setSecondText(breathRate + "");
        rpbShrink.setSecondText(shrinkPressure + "");
        rpbDiastolic.setSecondText(diastolicPressure + "");
        rpbOxygen.setSecondText(bloodOxygen + "");
    }

    /**
     * Negative counts, as sent on pause, add nothing. Readings below 60 become 60 to 65, and
     * readings above 100 become 90 to 95, since nextInt(6) yields 0 to 5. After the first point, a
     * new point is added only when more than beatIntervalMs has passed.
     */
    private void updateBeats(int beatCount) {
        if(CommonUtil.isNull(beatsView)) {
            return;
        }
        if(beatCount < 0) {
            return;
        }
        if(beatCount < 60) {
            beatCount = 60 + (new Random().nextInt(6));
        }
        if(beatCount > 100) {
            beatCount = 90 + (new Random().nextInt(6));
        }
        long cur = System.currentTimeMillis();
        if(lastBeatTime == 0) {
            lastBeatTime = cur;
            beatsView.addData(beatCount, beatIntervalMs);
            return;
        }
        if(cur - lastBeatTime > beatIntervalMs) { // 限制频率
            lastBeatTime = cur;
            beatsView.addData(beatCount, beatIntervalMs);
        }
    }

    /**
     * All-or-nothing: if any bar is missing, none of them is updated.
     */
    private void setAllProgress(int progress) {
        if(CommonUtil.isNull(rpbHeart)
            || CommonUtil.isNull(rpbBreath)
            || CommonUtil.isNull(rpbShrink)
            || CommonUtil.isNull(rpbDiastolic)
            || CommonUtil.isNull(rpbOxygen)
        ) {
            return;
        }
        rpbHeart.setCurrentProgress(progress);
        rpbBreath.setCurrentProgress(progress);
        rpbShrink.setCurrentProgress(progress);
        rpbDiastolic.setCurrentProgress(progress);
        rpbOxygen.setCurrentProgress(progress);
    }

    private void setAllMaxProgress(int max) {
        if(CommonUtil.isNull(rpbHeart)
                || CommonUtil.isNull(rpbBreath)
                || CommonUtil.isNull(rpbShrink)
                || CommonUtil.isNull(rpbDiastolic)
                || CommonUtil.isNull(rpbOxygen)
        ) {
            return;
        }
        rpbHeart.setMaxProgress(max);
        rpbBreath.setMaxProgress(max);
        rpbShrink.setMaxProgress(max);
        rpbDiastolic.setMaxProgress(max);
        rpbOxygen.setMaxProgress(max);
    }

    public boolean hasBodyData() {
        return hasBodyData;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public boolean isAutoReport() {
        return autoReport;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_detect_title_back);
        // Keeps the screen on so the display does not lock during a measurement.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //防止锁屏
        boolean isNew = CatPreferences.getBoolean(this, "com_peltebex_luckycat_new_user_to_health_detect", true);
        if(isNew){
        }else {
            CatPreferences.putBoolean(this, "com_peltebex_luckycat_new_user_to_health_detect", false);
        }
        setAllProgress(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_detect;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(CommonUtil.isNull(intent)) {
            return;
        }
        extraTag = intent.getStringExtra(EXTRA_TAG_KEY);
        autoReport = intent.getBooleanExtra(AUTO_REPORT_KEY, autoReport);
        maxCounter = intent.getIntExtra(MAX_COUNTER_KEY, maxCounter);
        // A missing or non-positive extra falls back to the defaults of 300 and 200. initListener
        // relies on these values already being final when it applies them.
        if(maxCounter <= 0) {
            maxCounter = 300;
        }
        redAvgThreshold = intent.getIntExtra(RED_AVG_THRESHOLD_KEY, redAvgThreshold);
        if(redAvgThreshold <= 0) {
            redAvgThreshold = 200;
        }

        EventTracker.reportActivity("mop_10114", "", "show");

        setupBodyData();

        // Once the beat chart has been laid out, the view handed to the callback gets a fixed
        // height of 50 dp.
        LayoutWaiter.create().whenLaidOut(beatsView, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View decorView) {
                ViewGroup.LayoutParams lp = decorView.getLayoutParams();
                lp.height = DensityUtils.dp2px(50.0F);
                decorView.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void initListener() {
        if (CommonUtil.isNull(hdv)) {
            return;
        }
        // The bars share the detection view's maximum, so a progress value fills every bar in step
        // with the detector.
        hdv.setMaxProgress(maxCounter);
        setAllMaxProgress(maxCounter);
        HealthDetectManager.getInstance().setRedAvgThreshold(redAvgThreshold);
        if(!CommonUtil.isNull(titleBackIcon)) {
            titleBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackMethodHook.onClick(v);
                    EventTracker.reportActivity("mop_10114", "", "close");
                    onTitleBackDefaultClick();
                }
            });
        }
        hdv.setOnDetectListener(new HealthDetectView.OnDetectListener() {
            @Override
            public void onStart() {
                EventTracker.reportActivity("mop_10115", "", "show");
                startBeats();
            }

            @Override
            public void onProgress(int progress, int heartBeat, int shrinkPressure, int diastolicPressure, int bloodOxygen, int breathRate) {
                // Integer percentage of maxCounter: progress 150 of 300 shows 50%, and 299 shows
                // 99%. maxCounter is always positive after initData.
                int percent = (progress * 100) / maxCounter;
                showDetectState(percent, false);
                updateResultTexts(heartBeat, shrinkPressure, diastolicPressure, bloodOxygen, breathRate);
                updateBeats(heartBeat);
                setAllProgress(progress);
            }

            @Override
            public void onPause() {
                updateBeats(-1);
                showDetectState(0, true);
            }

            @Override
            public void onComplete(int heartBeat, int shrinkPressure, int diastolicPressure, int bloodOxygen, int breathRate) {
                if(!CommonUtil.isNull(hdv)) {
                    // Fills the bars to the view's own maximum, so they read full regardless of
                    // the last progress value.
                    hdv.removeAllViews();
                    setAllProgress(hdv.getMaxProgress());
                }
                counter = SAMPLE_INTERVAL - 1;
                saveMeasuredBody(heartBeat, shrinkPressure, diastolicPressure, bloodOxygen, breathRate);
                updateResultTexts(heartBeat, shrinkPressure, diastolicPressure, bloodOxygen, breathRate);
                getPresenter().submitSamples(CommonUtil.isNull(beatsView) ? null: beatsView.getData());
                showDetectState(100, false);
            }

            @Override
            public void onRetry() {
                // A retry unlocks finger moves again and restarts the beat animation.
                if(!fingerMoveEnabled) {
                    fingerMoveEnabled = true;
                }
                startBeats();
            }

            @Override
            public void onError(String errorMsg) {
                stopBeats();
            }

            @Override
            public void onFingerMoved(int curIndex) {
                // While locked through setFingerLocked, finger movements are not recorded as
                // samples.
                if(!fingerMoveEnabled) {
                    return;
                }
                getPresenter().addSample(curIndex);
            }
        });
    }

    /**
     * 锁定手指移动
     * @param fingerLocked 是否锁定
     */
    public void setFingerLocked(boolean fingerLocked) {
        this.fingerMoveEnabled = !fingerLocked;
    }

    @Override
    protected void onDestroy() {
        // Stops detection and resets the beat chart. Any exception here is dropped so
        // super.onDestroy is still reached.
        try {
            if (!CommonUtil.isNull(hdv)) {
                hdv.removeAllViews();
                hdv.stop();
            }
            if(!CommonUtil.isNull(tvState)) {
                tvState.clearAnimation();
            }
            stopBeats();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!CommonUtil.isNull(hdv)) {
            hdv.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so detection restarts after each pause as well as on first launch.
        startDetect();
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
    protected boolean isStatusBarTinted() {
        return true;
    }

    @Override
    protected String getPageName() {
        return PageNameResolver.getActivityCode(this, "Health_detect");
    }



}
