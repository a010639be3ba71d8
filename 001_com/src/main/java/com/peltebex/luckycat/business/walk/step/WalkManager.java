/*
 * Turns step-counter readings into server-confirmed walk progress. start subscribes to StepSensor;
 * on devices without a step counter it instead uploads one reading with error type 1. The first
 * reading is uploaded at once and kept as the baseline, and each later reading adds its increase
 * over the previous one to pendingStep. When pendingStep reaches the next-step threshold from the
 * last server reply, the latest reading is uploaded; below the threshold the step-change listener
 * just hears the local total. Each reply replaces walkInfo and resets pendingStep to the server's
 * step count. A lastkey value from the reply's JSON is sent back with the next upload, and stop
 * clears the session state.
 */
package com.peltebex.luckycat.business.walk.step;

import android.os.SystemClock;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ble.BleStepCount;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.common.bean.StepInfo;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.net.signing.RequestEncryptor;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.serverbean.ServerWalkInfo;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 步数业务管理器
 **/
public class WalkManager {

    public interface StepChangeListener {
        void onStepChanged(int currentStep);
    }

    private static final String TAG = "WalkManager>>";
    private static volatile WalkManager instance;

    /**
     * 暂存步行信息
     */
    private WalkInfo walkInfo;
    /**
     * 累计步数
     */
    private int pendingStep;
    /*上一次获取的传感器步数状态*/
    private StepInfo lastStepInfo;
    /**
     * The serialized lastkey object from the previous upload response, sent with the next upload.
     * It is empty when none was returned or after stop.
     */
    private String lastKey = "";
    /*步数变化回调*/
    private StepChangeListener stepChangeListener;

    /*已经启动传感器*/
    private boolean sensorStarted = false;

    /*单例*/
    public static WalkManager getInstance() {
        if (null == instance) {
            synchronized (WalkManager.class) {
                if (null == instance) {
                    WalkManager manager = new WalkManager();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * 回调步数/错误类型结果
     **/
    public interface WalkResultCallback {

        /**
         * 返回步行
         *
         * @param walkInfo 步行
         */
        void onWalkInfo(WalkInfo walkInfo);

        /**
         * 没有数据
         */
        void onNoData();

        /**
         * 结果异常
         *
         * @param msg 错误信息
         */
        void onError(String msg);
    }

    /**
     * 构建错误步数信息
     *
     * @param errorType 错误类型
     * @return StepInfo
     */
    private StepInfo buildErrorStepInfo(String errorType) {
        // A zero-step reading stamped with the current time, used when there is no sensor; the
        // error type is sent along to the server.
        StepInfo stepInfo = new StepInfo();
        stepInfo.setTotalStep(0);
        stepInfo.setElapsedRealTime(SystemClock.elapsedRealtime() / 1000);
        stepInfo.setTsTime(
                NumberParser.toLong(RequestEncryptor.getServerTime(CommonUtils.getAppContext()), System.currentTimeMillis()) / 1000
        );
        stepInfo.setErrorType(errorType);
        return stepInfo;
    }

    /**
     * 通知计步结果
     *
     * @param callback 回调
     * @param walkInfo 计步
     */
    private void notifyWalkInfo(WalkResultCallback callback, WalkInfo walkInfo) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onWalkInfo(walkInfo);
    }

    /**
     * 通知返回值异常
     *
     * @param callback 回调
     * @param msg      错误信息
     */
    private void notifyError(WalkResultCallback callback, String msg) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onError(msg);
    }

    /**
     * 步数更新
     *
     * @param callback 回调
     * @param stepInfo 步数
     */
    private void onStepUpdate(StepInfo stepInfo, WalkResultCallback callback) {
        LogHelper.e(TAG + "stepInfo>>" + lastStepInfo);
        if (null == stepInfo) {
            notifyNoData(callback);
            return;
        }
        /*当前步数*/
        int currentStep = stepInfo.getTotalStep();
        /*步数为负或小于上次步数，视为异常*/
        if (currentStep < 0 || (null != lastStepInfo && currentStep < lastStepInfo.getTotalStep())) {
            // A negative reading, or one lower than the baseline such as a counter that restarted,
            // is rejected without moving the baseline. Later readings are still measured against
            // the old total.
            notifyNoData(callback);
            return;
        }

        // An int can only equal MAX_VALUE here, and that single value is treated as invalid.
        if (currentStep >= Integer.MAX_VALUE) {
            notifyNoData(callback);
            return;
        }

        if (null == lastStepInfo) {
            // A first reading of zero is reported as its own event before the upload.
            if (currentStep == 0) {
                EventTracker.reportActivity("mop_10336", "", "show");
            }
            // The first reading is uploaded without a completion callback and then becomes the
            // baseline; it adds nothing to pendingStep.
            syncToServer(stepInfo, callback, null);
            lastStepInfo = stepInfo;
            return;
        }
        /*累加与上次步数的差值*/
        LogHelper.e(TAG + "step>>" + currentStep + ">>>lastStep" + lastStepInfo.getTotalStep());
        // Only the increase is accumulated: a baseline of 1000, a reading of 1250 and a
        // pendingStep of 40 give 290.
        pendingStep += (currentStep - lastStepInfo.getTotalStep());
        lastStepInfo = stepInfo;
        // Below the threshold, or with no server reply yet, the listener gets the local total.
        // With nextStep 300 the 290 above stays local, while 310 would trigger an upload.
        if (!hasReachedNextStep()) {
            /*让用户知道步数是有变化的*/
            notifyStepChange();
            return;
        }
        /*上传步数*/
        syncToServer(stepInfo, callback, new WalkCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                // When an upload fails, the listener still hears the locally accumulated total.
                notifyStepChange();
            }
        });
    }

    /**
     * 同步信息到服务器
     *
     * @param stepInfo 步数
     * @param callback 回调
     */
    private void syncToServer(StepInfo stepInfo, WalkResultCallback callback, WalkCallback walkCallback) {
        if (CommonUtil.isNull(stepInfo)) {
            notifyNoData(callback);
            return;
        }
        // BLE step data is sent when available; otherwise both BLE fields are sent as empty
        // strings.
        BleStepCount stepCount = BleStepManager.getInstance().getStepCountData();
        String today = "";
        String history = "";
        if (!CommonUtil.isNull(stepCount)) {
            today = stepCount.getStepCount();
            history = stepCount.getStepCountHistory();
        }
        WalkApi api = WalkApi.getInstance();
        if (CommonUtil.isNull(api)) {
            notifyNoData(callback);
            return;
        }
        // This manager's hashCode tags the request. The total, the boot-relative seconds and the
        // timestamp are sent as strings along with the previous lastKey.
        api.uploadWalkInfo(
                hashCode(),
                String.valueOf(stepInfo.getTotalStep()),
                String.valueOf(stepInfo.getElapsedRealTime()),
                String.valueOf(stepInfo.getTsTime()),
                lastKey, today, history,
                stepInfo.getErrorType(),
                new ResponseCallback<ServerWalkInfo, WalkInfo>() {

                    @Override
                    public void onSuccess(WalkInfo walkInfo, ServerWalkInfo resultData, Response response) {
                        LogHelper.e("walkinfo>>>server>>>" + walkInfo);
                        // walkInfo is replaced even by a null reply, which makes
                        // hasReachedNextStep false until a non-null reply arrives.
                        WalkManager.this.walkInfo = walkInfo;
                        if (!CommonUtil.isNull(walkInfo)) {
                            // pendingStep is overwritten by the server's step count, so the local
                            // sum gives way to the confirmed total.
                            pendingStep = NumberParser.toInt(walkInfo.getStep());
                        }
                        notifyWalkInfo(callback, walkInfo);
                        if (null == walkCallback) {
                            return;
                        }
                        walkCallback.onSuccess();
                    }

                    @Override
                    public void onJsonData(String jsonData) {
                        LogHelper.e("jsonData>>>" + jsonData);
                        try {
                            // Reads data.lastkey from the raw response. A missing data object, a
                            // missing lastkey or a parse error all clear lastKey, so an old key is
                            // not sent again.
                            JSONObject jsonObject = new JSONObject(jsonData);
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (null == data) {
                                lastKey = "";
                                return;
                            }
                            JSONObject jLastKey = data.optJSONObject("lastkey");
                            if (null == jLastKey) {
                                lastKey = "";
                                return;
                            }
                            lastKey = jLastKey.toString();
                        } catch (Exception e) {
                            lastKey = "";
                        }
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        LogHelper.e("walkinfo>>>server>>>fail");
                        // Codes -100 and -200 first send a specific error text. Every failure,
                        // with or without a code, then also sends onNoData.
                        if (StringUtils2.isEquals(code, "-100")) {
                            notifyError(callback, CommonUtils.getAppContext().getString(R.string.walk_prompt_device_error));
                        }
                        if (StringUtils2.isEquals(code, "-200")) {
                            notifyError(callback, CommonUtils.getAppContext().getString(R.string.walk_prompt_sync_step_error));
                        }
                        notifyNoData(callback);
                        if (null == walkCallback) {
                            return;
                        }
                        walkCallback.onFailure();
                    }
                }
        );
    }

    /**
     * 10秒后仍无传感器步数时上报
     *
     * @param callback 计步
     */
    private void showNoStepHint(WalkResultCallback callback) {
        // After 10 seconds on the background handler, an event is reported if no reading has been
        // accepted yet.
        ThreadManager.getBackgroundHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastStepInfo == null) {
                    EventTracker.reportActivity("mop_10335", "", "show");
                }
            }
        }, 10000L);
    }

    /**
     * 无数据通知
     *
     * @param callback 回调
     */
    private void notifyNoData(WalkResultCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onNoData();
    }

    /**
     * 步数变化
     */
    private void notifyStepChange() {
        if (CommonUtil.isNull(stepChangeListener)) {
            return;
        }
        LogHelper.e(TAG + "stepChange>>" + pendingStep);
        stepChangeListener.onStepChanged(pendingStep);
    }

    /**
     * 判断用户步数是否超过下次计步的最小要求步数
     *
     * @return true:超过
     */
    private boolean hasReachedNextStep() {
        // With no reply yet the threshold is not reached. A missing or unparsable nextStep
        // defaults to Integer.MAX_VALUE, which holds uploads back until a reply supplies a usable
        // threshold.
        return !CommonUtil.isNull(walkInfo) && pendingStep >= NumberParser.toInt(walkInfo.getNextStep(), Integer.MAX_VALUE);
    }

    public void setStepChangeListener(StepChangeListener stepChangeListener) {
        this.stepChangeListener = stepChangeListener;
    }

    /**
     * 开始计步，有数据回调
     *
     * @param callback 回调
     **/
    public void start(WalkResultCallback callback) {
        if (!StepSensor.getInstance().isSupported()) {
            // Without a step counter, one error reading of type 1 is uploaded so the server still
            // answers, and no sensor listener is set.
            StepInfo stepInfo = buildErrorStepInfo("1");
            syncToServer(stepInfo, callback, null);
            EventTracker.reportActivity("mop_10334", "", "show");
            return;
        }
        StepSensor.getInstance().setListener(new StepSensor.StepListener() {
            @Override
            public void onStepChanged(StepInfo stepInfo) {
                onStepUpdate(stepInfo, callback);
            }
        });
        boolean started = StepSensor.getInstance().start();
        // Records whether the sensor registered; refresh and isWaiting use it to tell waiting for
        // a first reading apart from not having started.
        sensorStarted = started;
        showNoStepHint(callback);
    }

    /**
     * 结束计步
     **/
    public void stop() {
        // Stopping the sensor also resets its last total. Clearing lastStepInfo makes the next
        // first reading a fresh baseline, while walkInfo is kept.
        StepSensor.getInstance().stop();
        stepChangeListener = null;
        lastKey = "";
        lastStepInfo = null;
        pendingStep = 0;
        sensorStarted = false;
    }

    /**
     * 基于当前传感器步数重新上传
     * - 若尚无本地缓存的传感器步数，传感器已启动时回调无数据，否则启动计步
     * - 否则用已保存的传感器步数重新同步到服务器
     */
    public void refresh(WalkResultCallback callback) {
        if (lastStepInfo == null) {
            if (sensorStarted) {
                notifyNoData(callback);
            } else {
                start(callback);
            }
            return;
        }
        syncToServer(lastStepInfo, callback, null);
    }

    /**
     * 是否处于初次未拿到传感器数据的等待状态
     */
    public boolean isWaiting() {
        // True between a successful sensor start and the first accepted reading.
        return sensorStarted && lastStepInfo == null;
    }

    /**
     * 获取累计步数
     *
     * @return 累计步数，未登录时为0
     */
    public int getStepCount() {
        // Logged-out users get 0 even though pendingStep keeps accumulating.
        if (!UserManager.getInstance().isLoggedIn()) {
            return 0;
        }
        return pendingStep;
    }

    public interface WalkCallback {
        void onSuccess();

        void onFailure();
    }
}
