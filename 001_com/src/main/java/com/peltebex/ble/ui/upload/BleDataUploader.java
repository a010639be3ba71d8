/*
 * Drives one sync-then-upload cycle for the band. startSync registers this object as a health-data
 * listener and asks the band for data starting at midnight of the last synced day. Each incoming
 * frame whose fifth byte is 81 or 82 restarts a main-thread timeout. When such frames stop, the
 * timeout unregisters the listener and, unless in no-retry mode, starts the upload. The upload
 * loads band info and turns the shared cache's step, sleep and hourly heart-rate, blood-pressure
 * and blood-oxygen data into server log entries. It posts them, and on a success code moves the
 * stored last-sync day forward, reporting the outcome through the UploadCallback given to
 * startSync.
 */
package com.peltebex.ble.ui.upload;

import android.os.Handler;
import android.os.Looper;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.BloodOxygenBean;
import com.peltebex.ble.sdk.bean.BloodPressureBean;
import com.peltebex.ble.sdk.bean.CurrentDataBean;
import com.peltebex.ble.sdk.bean.HealthData;
import com.peltebex.ble.sdk.bean.HeartRateBean;
import com.peltebex.ble.sdk.bean.HourlyMeasureDataBean;
import com.peltebex.ble.sdk.bean.SleepData;
import com.peltebex.ble.sdk.listener.HealthDataListener;
import com.peltebex.ble.sdk.config.Config;
import com.peltebex.ble.sdk.util.DateUtils;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.bean.OneDaySleepBean;
import com.peltebex.ble.ui.bean.OneDayStepData;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.util.BleSupportUtils;
import com.peltebex.ble.ui.util.EncryptUtils;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.http.open.RequestOptions;
import com.peltebex.ble.ui.manager.BleDataCacheManager;
import com.peltebex.ble.ui.manager.MopDataManager;
import com.peltebex.ble.ui.manager.open.BandInfo2;
import com.peltebex.ble.ui.manager.request.SyncManager;
import com.peltebex.ble.ui.serverbean.ServerCommon;
import com.peltebex.ble.ui.serverbean.ServerLogBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 同步手环数据，包括同步数据和上传数据
 */
public class BleDataUploader implements HealthDataListener {

    /**
     * Values for uploadMode (MODE_DEFAULT is 1000). MODE_NO_SLEEP skips the sleep sync request.
     * MODE_NO_RETRY ends the timeout with success instead of uploading, and skips the direct
     * upload when the band is disconnected.
     */
    public static final int MODE_DEFAULT = 0x03E8;
    public static final int MODE_NO_SLEEP = MODE_DEFAULT + 1;
    public static final int MODE_NO_RETRY = MODE_DEFAULT + 2;
    private static final String TAG = "BleBandDataUploadBiz";
    /**
     * Quiet period after the last counted frame before the upload starts: 10 000 ms, or 13 000 ms
     * when that frame carried a CurrentDataBean.
     */
    private static final int DEFAULT_TIMEOUT_MS = 1000 * 10;
    /**
     * Source codes written into each log entry's src and mixed into its dbid; hourly heart-rate,
     * blood-pressure and blood-oxygen entries all share SRC_HEART_RATE.
     */
    private static final int SRC_HEART_RATE = 100;
    private static final int SRC_SLEEP = 102;
    private static final int SRC_STEP = 103;
    /**
     * Main-looper handler that runs receiveTimeoutTask; recreated in scheduleTimeout if it is
     * null.
     */
    private Handler handler;

    private int uploadMode;

    public BleDataUploader() {
        this(MODE_DEFAULT);
    }

    public BleDataUploader(int uploadMode) {
        this.uploadMode = uploadMode;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取最小的正值
     */
    private long minPositiveTime(long currentMin, long newTime) {
        // Treats non-positive values as absent: (0, 500) gives 500, (300, 500) gives 300, and
        // (300, -1) keeps 300.
        if (newTime > 0) {
            if (currentMin > 0) {
                return Math.min(currentMin, newTime);
            } else {
                return newTime;
            }
        }
        return currentMin;
    }

    /**
     * 收集步数历史记录日志
     */
    private long collectStepLogs(String userId, List<ServerLogBean> listToFill, BleDataCacheManager paramCache, Calendar now) {
        // Returns -1 without adding anything when the cache or the list is null; a null calendar
        // is replaced, so callers may pass none.
        if (ObjectUtils.isNull(paramCache)) {
            return -1;
        }
        if (null == listToFill) {
            return -1;
        }
        if (ObjectUtils.isNull(now)) {
            now = Calendar.getInstance();
        }
        // 步数
        List<OneDayStepData> dayStepDatas = paramCache.getDailySteps();
        // Latest timestamp seen across all days and their history entries, or -1 when there is
        // none; buildUploadLogs uses it as a candidate for the next sync start.
        long next = -1;
        if (!ObjectUtils.isNull(dayStepDatas)) {
            for (OneDayStepData oneDayStepData : dayStepDatas) {
                if (ObjectUtils.isNull(oneDayStepData)) {
                    continue;
                }
                ServerLogBean logBean = new ServerLogBean();
                // The shared calendar is reset for each day and truncated to midnight, so rt and
                // dbid depend only on the day: readings at 09:00 and 18:00 on one day both yield
                // that day's midnight millis.
                now.setTimeInMillis(oneDayStepData.getTimeInMillis());
                BleDataCacheManager.truncateToDay(now);
                long time = now.getTimeInMillis();
                logBean.setRt(String.valueOf(time));
                logBean.setSrc(SRC_STEP);
                logBean.setDbid(buildDbId(userId, time, SRC_STEP));
                // Set from the day summary first, then overwritten below when a history list
                // exists.
                logBean.setInt1(oneDayStepData.getStep());
                logBean.setInt2(oneDayStepData.getCal());
                List<OneDayStepData> history = oneDayStepData.getOneDayHistoryList();
                if (ObjectUtils.isNotNull(history)) {
                    for (OneDayStepData data : history) {
                        if (ObjectUtils.isNull(data)) {
                            continue;
                        }
                        next = Math.max(next, data.getTimeInMillis());
                    }
                    // Sorts the cached list in place by OneDayStepData's natural ordering; int1
                    // takes the step value of the last element, and the history JSON written below
                    // is in that sorted order too.
                    Collections.sort(history);
                    logBean.setInt1(history.get(history.size() - 1).getStep());
                }
                logBean.setHistory(GsonHelper.toJson3(oneDayStepData.getOneDayHistoryList()));
                listToFill.add(logBean);
                next = Math.max(next, oneDayStepData.getTimeInMillis());
            }
        }
        return next;
    }

    /**
     * 收集心率日志
     */
    private long mergeHeartRateLogs(TreeMap<Long, HeartRateBean> src, TreeMap<Long, HourlyMeasureDataBean> target) {
        // Adds a heart-rate-only hourly entry for each timestamp not already in target; an entry
        // already there is left untouched, so values from the hourly cache win. Returns the latest
        // src time, or -1 when src or target is null or src is empty.
        long next = -1;
        if (ObjectUtils.isNull(src)) {
            return -1;
        }
        if (ObjectUtils.isNull(src.entrySet())) {
            return next;
        }
        if (target == null) {
            return next;
        }
        for (Map.Entry<Long, HeartRateBean> entry : src.entrySet()) {
            if (ObjectUtils.isNull(entry) || ObjectUtils.isNull(entry.getValue())) {
                continue;
            }
            HeartRateBean heartRateBean = entry.getValue();
            // Looks up by the bean's own time rather than the map key, so lookup and insertion use
            // the same value.
            HourlyMeasureDataBean entity = target.get(heartRateBean.getTimeInMillis());
            if (ObjectUtils.isNull(entity)) {
                entity = new HourlyMeasureDataBean();
                entity.setHeartRate(heartRateBean.getHeartRate());
                entity.setTimeInMillis(heartRateBean.getTimeInMillis());
                target.put(entity.getTimeInMillis(), entity);
            }
            next = Math.max(next, heartRateBean.getTimeInMillis());
        }
        return next;
    }

    /**
     * Turns each hourly entry with at least one positive measurement into one log entry carrying
     * heart rate, systolic and diastolic pressure and oxygen together. Entries with all four
     * values at or below zero are skipped. TreeMap iteration adds them in ascending time.
     */
    private void addHourlyLogs(List<ServerLogBean> logsToFill, TreeMap<Long, HourlyMeasureDataBean> hourlyMap) {
        if (null == logsToFill) {
            return;
        }
        if (ObjectUtils.isNull(hourlyMap)) {
            return;
        }
        Set<Map.Entry<Long, HourlyMeasureDataBean>> hourlyMapEntries = hourlyMap.entrySet();
        if (ObjectUtils.isNull(hourlyMapEntries)) {
            return;
        }
        // These dbids are built from this stored preference value, while step and sleep dbids use
        // the userId passed to buildUploadLogs.
        String userId = PrefHelper.getString2("key_last_mac");
        for (Map.Entry<Long, HourlyMeasureDataBean> entry : hourlyMapEntries) {
            if (ObjectUtils.isNull(entry)) {
                continue;
            }
            if (ObjectUtils.isNull(entry.getValue())) {
                continue;
            }
            HourlyMeasureDataBean oneHourData = entry.getValue();
            if (oneHourData.getHeartRate() <= 0 &&
                    oneHourData.getBloodOxygen() <= 0
                    && oneHourData.getBloodPressure_high() <= 0
                    && oneHourData.getBloodPressure_low() <= 0) {
                continue;
            }
            ServerLogBean logBean = new ServerLogBean();
            logBean.setHr(oneHourData.getHeartRate());
            logBean.setSrc(SRC_HEART_RATE);
            logBean.setRt("" + oneHourData.getTimeInMillis());
            logBean.setSp(oneHourData.getBloodPressure_high());
            logBean.setDp(oneHourData.getBloodPressure_low());
            logBean.setBo(oneHourData.getBloodOxygen());
            logBean.setDbid(buildDbId(userId, oneHourData.getTimeInMillis(), SRC_HEART_RATE));
            logsToFill.add(logBean);
        }
    }

    /**
     * Builds one log per cached sleep day with total, deep, light and wake minutes in int1, int2,
     * int3 and int5. rt and dbid use the day truncated to midnight, as in collectStepLogs. Returns
     * the latest untruncated day time, or -1 for a null cache or list.
     */
    private long collectSleepLogs(String userId, List<ServerLogBean> listToFill, BleDataCacheManager paramCache, Calendar now) {
        if (ObjectUtils.isNull(paramCache)) {
            return -1;
        }
        if (null == listToFill) {
            return -1;
        }
        if (ObjectUtils.isNull(now)) {
            now = Calendar.getInstance();
        }
        List<OneDaySleepBean> dailySleep = paramCache.getDailySleep();
        long next = -1;
        if (!ObjectUtils.isNull(dailySleep)) {
            for (OneDaySleepBean oneDaySleepData : dailySleep) {
                if (ObjectUtils.isNull(oneDaySleepData)) {
                    continue;
                }
                next = Math.max(oneDaySleepData.getTimeInMillis(), next);
                ServerLogBean logBean = new ServerLogBean();
                logBean.setInt1(oneDaySleepData.getAllSleepMinute());
                logBean.setInt2(oneDaySleepData.getDeepSleepMinute());
                logBean.setInt3(oneDaySleepData.getLightSleepMinute());
                // int4 stays 0 unless detail records exist; in that case it holds the wake count
                // and history holds the details as JSON.
                logBean.setInt4(0);
                logBean.setInt5(oneDaySleepData.getWakeSleepMinute());
                now.setTimeInMillis(oneDaySleepData.getTimeInMillis());
                BleDataCacheManager.truncateToDay(now);
                long time = now.getTimeInMillis();
                logBean.setRt(String.valueOf(time));
                logBean.setSrc(SRC_SLEEP);
                logBean.setDbid(buildDbId(userId, time, SRC_SLEEP));
                List<SleepData> sleepDetails = oneDaySleepData.getSleepDetailDataList();
                if (!ObjectUtils.isNull(sleepDetails)) {
                    logBean.setHistory(GsonHelper.toJson3(sleepDetails));
                    logBean.setInt4(oneDaySleepData.getWakeCount());
                }
                listToFill.add(logBean);
            }
        }
        return next;
    }

    /**
     * Same merge rule as mergeHeartRateLogs: only timestamps missing from target get a new
     * pressure-only entry, and the latest src time is returned.
     */
    private long mergeBloodPressureLogs(TreeMap<Long, BloodPressureBean> src, TreeMap<Long, HourlyMeasureDataBean> target) {
        long next = -1;
        if (ObjectUtils.isNull(src)) {
            return next;
        }
        if (ObjectUtils.isNull(src.entrySet())) {
            return next;
        }
        if (target == null) {
            return next;
        }
        for (Map.Entry<Long, BloodPressureBean> entry : src.entrySet()) {
            if (ObjectUtils.isNull(entry) || ObjectUtils.isNull(entry.getValue())) {
                continue;
            }
            BloodPressureBean bloodPressureBean = entry.getValue();
            HourlyMeasureDataBean entity = target.get(bloodPressureBean.getTimeInMillis());
            if (ObjectUtils.isNull(entity)) {
                entity = new HourlyMeasureDataBean();
                entity.setBloodPressure_high(bloodPressureBean.getBloodPressureHigh());
                entity.setBloodPressure_low(bloodPressureBean.getBloodPressureLow());
                entity.setTimeInMillis(bloodPressureBean.getTimeInMillis());
                target.put(entity.getTimeInMillis(), entity);
            }
            next = Math.max(next, bloodPressureBean.getTimeInMillis());
        }
        return next;
    }

    /**
     * Same merge rule again for oxygen: an existing entry at that time is kept as is, and the
     * latest src time or -1 is returned.
     */
    private long mergeBloodOxygenLogs(TreeMap<Long, BloodOxygenBean> src, TreeMap<Long, HourlyMeasureDataBean> target) {
        long next = -1;
        if (ObjectUtils.isNull(src)) {
            return next;
        }
        if (ObjectUtils.isNull(src.entrySet())) {
            return next;
        }
        if (target == null) {
            return next;
        }
        for (Map.Entry<Long, BloodOxygenBean> entry : src.entrySet()) {
            if (ObjectUtils.isNull(entry) || ObjectUtils.isNull(entry.getValue())) {
                continue;
            }
            BloodOxygenBean bloodOxygenBean = entry.getValue();
            HourlyMeasureDataBean entity = target.get(bloodOxygenBean.getTimeInMillis());
            if (ObjectUtils.isNull(entity)) {
                entity = new HourlyMeasureDataBean();
                entity.setBloodOxygen(bloodOxygenBean.getBloodOxygen());
                entity.setTimeInMillis(bloodOxygenBean.getTimeInMillis());
                target.put(entity.getTimeInMillis(), entity);
            }
            next = Math.max(next, bloodOxygenBean.getTimeInMillis());
        }
        return next;
    }

    /**
     * Concatenates without separators before encrypting: user "A", time 5000 and source 103 give
     * "A5000103".
     */
    private String buildDbId(String userId, long timeMillis, int src) {
        return EncryptUtils.encrypt(userId + timeMillis + src);
    }

    /**
     * Written by buildUploadLogs and read by the upload success handler. Holds the smallest
     * positive value among the per-type latest times, or a non-positive value when no type had
     * data.
     */
    private long nextSyncTime;

    private List<ServerLogBean> buildUploadLogs(String userId) {
        List<ServerLogBean> logs = new ArrayList<>();
        BleDataCacheManager cache = BleDataCacheManager.getInstance();
        Calendar now = Calendar.getInstance();
        // One calendar instance serves both collectors, which each reset its time before use.
        long dateMillis = collectStepLogs(userId, logs, cache, now);
        long lastSleepTime = collectSleepLogs(userId, logs, cache, now);
        // Hourly cache entries are copied in first so that they take precedence in the merges, and
        // new keys go only into this copy, not into the cache's own map.
        TreeMap<Long, HourlyMeasureDataBean> targetMap = new TreeMap<Long, HourlyMeasureDataBean>();
        TreeMap<Long, HourlyMeasureDataBean> hourlyCache = BleDataCacheManager.getInstance().getHourlyMap();
        if (!ObjectUtils.isNull(hourlyCache)) {
            targetMap.putAll(hourlyCache);
        }
        long lastHeartRateTime = mergeHeartRateLogs(cache.getHeartRateMap(), targetMap);
        long lastBloodPressureTime = mergeBloodPressureLogs(cache.getBloodPressureMap(), targetMap);
        long lastBloodOxygenTime = mergeBloodOxygenLogs(cache.getBloodOxygenMap(), targetMap);
        addHourlyLogs(logs, targetMap);
        // Takes the earliest of the per-type latest times, so the next sync restarts where the
        // least advanced type ended: steps up to day 5 and sleep up to day 3 give day 3.
        nextSyncTime = dateMillis;
        nextSyncTime = minPositiveTime(nextSyncTime, lastHeartRateTime);
        nextSyncTime = minPositiveTime(nextSyncTime, lastBloodPressureTime);
        nextSyncTime = minPositiveTime(nextSyncTime, lastBloodOxygenTime);
        nextSyncTime = minPositiveTime(nextSyncTime, lastSleepTime);
        return logs;
    }

    /**
     * 同步并上传健康数据
     */
    private void uploadHealthData() {
        // 检测系统是否支持
        if (!BleSupportUtils.checkOsSupport()) {
            // Returns without invoking the callback when the OS check fails.
            return;
        }
        // 同步后上传数据
        MopDataManager.getInstance().loadBandInfo(new SyncManager.Callback2<BandInfo2>() {
            @Override
            public void onSuccess(BandInfo2 bandInfo2) {
                // The band name becomes the userId used in step and sleep dbids.
                List<ServerLogBean> uploadLogs = buildUploadLogs(bandInfo2.getName());
                if (ObjectUtils.isNull(uploadLogs)) {
                    LogUtil.warn(TAG, "上传数据为空，忽略上传");
                    if (ObjectUtils.isNotNull(callback)) {
                        callback.onSyncFinished(true);
                    }
                    return;
                }
                String details = GsonHelper.toJson3(uploadLogs);
                LogUtil.info(TAG, "upload health data : " + details);
                Map<String, String> maps = new HashMap<>();
                // Fixed form fields sent with every upload; the log list travels as a JSON string
                // under details.
                maps.put("ut", "0");
                maps.put("scl", "0");
                maps.put("scr", "0");
                maps.put("src", "0");
                maps.put("details", details);
                HttpManager.getInstance().post(ApiUrls.UPLOAD_HEALTH_DATA, maps, new RequestOptions(), new HttpCallback<ServerCommon>() {
                    @Override
                    public void onSuccess(ServerCommon serverCommon, String msg) {
                        // Only code "0" counts as success. On success, the stored sync start moves
                        // to midnight of nextSyncTime's day; it stays unchanged when nextSyncTime
                        // is not positive.
                        if (ObjectUtils.isNotNull(serverCommon) && "0".equalsIgnoreCase(serverCommon.code)) {
                            if (nextSyncTime > 0) {
                                Calendar now = Calendar.getInstance();
                                now.setTimeInMillis(nextSyncTime);
                                BleDataCacheManager.truncateToDay(now);
                                // Storing the day start rather than the exact time means the next
                                // startSync requests that whole day again.
                                BleDataCacheManager.getInstance().setLastSyncBandTime(now.getTimeInMillis());
                                LogUtil.info(TAG, "数据上传成功： next sync band date start time = " + DateUtils.formatTime(now.getTimeInMillis()));
                            }
                            if (ObjectUtils.isNotNull(callback)) {
                                callback.onSyncFinished(true);
                            }
                        } else {
                            if (ObjectUtils.isNotNull(callback)) {
                                callback.onSyncFinished(false);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (ObjectUtils.isNotNull(callback)) {
                            callback.onSyncFinished(false);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                // Failure to load band info ends the cycle with false, and nothing is posted.
                if (ObjectUtils.isNotNull(callback)) {
                    callback.onSyncFinished(false);
                }
            }
        });
    }

    /**
     * Set by startSync; every end of the cycle reports through it, and while it is null results
     * are dropped.
     */
    private UploadCallback callback;

    /**
     * Fires when no counted frame arrived within the timeout; unregistering first stops later
     * frames from rescheduling it.
     */
    private final Runnable receiveTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info(TAG, "mReceiveDataTimeOutTask");
            BleManager.getInstance().unregisterOnBleDataListener(BleDataUploader.this);
            // In no-retry mode the sync counts as done with success, and nothing is uploaded.
            if (uploadMode == MODE_NO_RETRY) {
                if (ObjectUtils.isNotNull(callback)) {
                    callback.onSyncFinished(true);
                }
                return;
            }
            BleDataUploader.this.uploadHealthData();
        }
    };

    /**
     * Restarts the quiet-period timer. Removing the pending task before posting keeps at most one
     * instance queued, so the upload runs once after frames stop.
     */
    public synchronized void scheduleTimeout(HealthData healthData) {
        if (ObjectUtils.isNull(handler)) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(receiveTimeoutTask);
        if (healthData instanceof CurrentDataBean) {
            // 13 000 ms when the latest frame carried current data, otherwise the 10 000 ms
            // default.
            handler.postDelayed(receiveTimeoutTask, 13 * 1000);
        } else {
            handler.postDelayed(receiveTimeoutTask, DEFAULT_TIMEOUT_MS);
        }
    }

    @Override
    public synchronized void onHealthData(byte[] data, HealthData healthData) {
        // Frames shorter than five bytes are ignored because the type byte sits at index 4.
        if (data == null || data.length < 5) {
            return;
        }
        // 只有这两种数据类型会重新计时
        switch (data[4]) {
            // The timer is first armed here, since startSync does not schedule it; frames of other
            // types leave any pending timeout running unchanged.
            case 81:
            case 82:
                scheduleTimeout(healthData);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the band is connected and the sync requests were sent. Otherwise it
     * returns false and, unless in no-retry mode, uploads whatever is already cached.
     */
    public boolean startSync(UploadCallback callback) {
        if (!BleSupportUtils.checkOsSupport()) {
            return false;
        }
        // Stored before any request so the timeout and upload paths can report through it.
        this.callback = callback;
        BleManager bleManager = BleManager.getInstance();
        LogUtil.info(TAG, "startSyncData");
        if (bleManager.isConnect()) {
            // Registering before the requests lets the band's replies reach onHealthData.
            bleManager.registerOnBleDataListener(this);
            bleManager.syncTime();
            bleManager.switchChineseOrEnglish(0);
            bleManager.setSleepRange(1, 20, 0, 10, 0);
            // 从上次同步那天的零点开始同步
            long lastSyncBandTime = BleDataCacheManager.getInstance().getLastSyncBandTime();
            // A stored time of 15:30 on some day becomes 00:00 of that day, so that day is fetched
            // again in full.
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(lastSyncBandTime);
            BleDataCacheManager.truncateToDay(start);
            lastSyncBandTime = start.getTimeInMillis();
            // With continuous heart rate, the heart-rate variant receives the same start value for
            // both of its time arguments.
            if (Config.hasContinuousHeart) {
                bleManager.syncDataHr(lastSyncBandTime, lastSyncBandTime);
            } else {
                bleManager.syncData(lastSyncBandTime);
            }
            LogUtil.info(TAG, "同步手环基础数据开始时间: "
                    + com.peltebex.ble.sdk.util.DateUtils.formatTime(lastSyncBandTime));
            if (uploadMode != MODE_NO_SLEEP) {
                // Sleep is requested from 14 400 000 ms (four hours) before that midnight, so
                // sleep that began the evening before the start day is included.
                start.setTimeInMillis(lastSyncBandTime - 1000 * 60 * 60 * 4);
                bleManager.syncSleepData(start.getTimeInMillis());
                LogUtil.info(TAG, "同步手环睡眠数据开始时间: " + com.peltebex.ble.sdk.util.DateUtils.formatTime(start.getTimeInMillis()));
            }
            return true;
        } else {
            // When disconnected, no listener is registered and cached data is uploaded directly;
            // in no-retry mode nothing happens and the callback is never invoked.
            if (this.uploadMode != MODE_NO_RETRY) {
                uploadHealthData();
            }
        }
        return false;
    }

    /**
     * Receives true after a successful upload, a null log list or a no-retry timeout, and false
     * after a band-info, network or server-code failure.
     */
    public interface UploadCallback {
        void onSyncFinished(boolean success);
    }
}
