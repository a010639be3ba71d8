/*
 * Collects sleep records from the BLE device for the window from 20:00 yesterday to 10:00 today,
 * summarises them and caches the summary as JSON in preferences. onHealthData keeps only new
 * in-window records in a time-ordered map and resummarises after each one. getTodaySleepData
 * returns the cached summary and starts a fresh device sync. The window is recomputed from the
 * clock at each entry point, so it moves when the day changes.
 */
package com.peltebex.ble.ui.band;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.HealthData;
import com.peltebex.ble.sdk.bean.SleepData;
import com.peltebex.ble.sdk.listener.HealthDataListener;
import com.peltebex.ble.sdk.util.DateUtils;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.bean.OneDaySleepBean;
import com.peltebex.ble.ui.manager.BleDataCacheManager;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.Calendar;
import java.util.TreeMap;

/**
 * 同步并缓存今天的睡眠数据/蓝牙数据监听
 */
public class SleepSyncHelper implements HealthDataListener {
    // 当天时间范围内收到的睡眠数据, 按时间排序
    private TreeMap<Long, SleepData> sleepDataMap;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Calendar calendar = Calendar.getInstance();
    private final static String TAG = "SyncSleepDataHelper";

    /**
     * Inclusive window bounds in epoch milliseconds, rewritten by updateSleepRange before each
     * use.
     */
    private volatile long sleepRangeStart;
    private volatile long sleepRangeEnd;

    /**
     * Same object that synchronized methods lock on, so summarizeTodaySleep's method lock and
     * inner block are one re-entrant monitor.
     */
    private final Object lock = this;

    private SleepSyncHelper() {
        sleepDataMap = new TreeMap<>();
    }

    private static final class InstanceHolder {
        private final static SleepSyncHelper INSTANCE = new SleepSyncHelper();
    }

    public static SleepSyncHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 对当前的睡眠数据进行一次计算
     */
    private synchronized void summarizeTodaySleep() {
        synchronized (lock) {
            if (ObjectUtils.isEmpty(sleepDataMap)) return;
            updateSleepRange();
            // Only records inside the current window reach the summary, so records stored under an
            // older window are left out.
            OneDaySleepBean sleepBean = BleDataCacheManager.getInstance().buildSleepBean(sleepDataMap, new BleDataCacheManager.SleepFilter() {
                @Override
                public boolean matches(SleepData sleepData) {
                    if (ObjectUtils.isEmpty(sleepData)) {
                        return false;
                    }
                    return sleepData.getTimeInMillis() >= sleepRangeStart && sleepData.getTimeInMillis() <= sleepRangeEnd;
                }
            });

            LogUtil.info(TAG, "todaySleep = " + sleepBean);
            // A summary without a positive timestamp is not cached; instead the cache is re-read,
            // and this also asks the device to sync again.
            if (!ObjectUtils.isEmpty(sleepBean) && sleepBean.getTimeInMillis() > 0) {
                PrefHelper.putString("key_today_sleep_data", GsonHelper.toJson(sleepBean));
            } else {
                loadTodaySleep();
            }
        }
    }


    private void loadTodaySleep() {
        getTodaySleepData();
    }

    private void clearTodaySleepCache() {
        PrefHelper.putString("key_today_sleep_data", "");
    }

    /**
     * 更新当前的本地时间 - 为了确保正确性需要进行不断的更新
     */
    private void updateSleepRange() {
        synchronized (lock) {
            // Truncates now to local midnight in the default time zone, then offsets it. Midnight
            // minus 4 h is 20:00 of the previous day, and midnight plus 10 h is 10:00 today. At
            // 15:00 the window is still 20:00 yesterday to 10:00 today, so afternoon records fall
            // outside it.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // 今天的数据范围为从昨天的20点到今天的10点
            sleepRangeStart = calendar.getTimeInMillis() - 4 * 60 * 60 * 1000L;
            // 10点
            sleepRangeEnd = calendar.getTimeInMillis() + 8 * 60 * 60 * 1000L + 2 * 60 * 60 * 1000L;
        }
    }


    public void register(Context context) {
        synchronized (lock) {
            // Removes any earlier registration of this instance before adding it again.
            BleManager.getInstance().unregisterOnBleDataListener(this);
            BleManager.getInstance().registerOnBleDataListener(this);
        }
    }

    @Override
    public void onHealthData(final byte[] macBytes, final HealthData data) {
        synchronized (lock) {
            if (ObjectUtils.isEmpty(data)) return;
            if (data instanceof SleepData) {
                SleepData sleepData = (SleepData) data;
                // Records are keyed by timestamp, so a later record with a time already stored is
                // dropped, even if its content differs.
                SleepData tempSleepData = sleepDataMap.get(sleepData.getTimeInMillis());
                if (!ObjectUtils.isEmpty(tempSleepData)) {
                    return;
                }
                // Recomputed before the range test, so a record is judged against today's window
                // even if midnight has passed since the last call.
                updateSleepRange();
                long sleepTimeMillis = sleepData.getTimeInMillis();
                if (sleepTimeMillis >= sleepRangeStart && sleepTimeMillis <= sleepRangeEnd) {
                    sleepDataMap.put(sleepTimeMillis, sleepData);
                    summarizeTodaySleep();
                } else {
                    LogUtil.info(TAG, "不在当天时间范围内[" + sleepRangeStart + "-" + sleepRangeEnd + "]: " + sleepData);
                }
            }
        }
    }

    public void release() {
        // Drops the listener, so register must be called again before new data is collected.
        mainHandler.removeCallbacksAndMessages(null);
        sleepDataMap.clear();
        BleManager.getInstance().unregisterOnBleDataListener(this);
    }


    /**
     * 同步今天的睡眠数据 - 看数据可以知道结果
     */
    public void syncTodaySleepData() {
        synchronized (lock) {
            updateSleepRange();
            BleManager bleManager = BleManager.getInstance();
            LogUtil.info(TAG, "syncTodaySleepData: isConnect = " + bleManager.isConnect() + ", startTime = " + DateUtils.formatTime(sleepRangeStart));
            // When disconnected, no device command is sent and only the log line records the
            // attempt.
            if (bleManager.isConnect()) {
                bleManager.syncTime();
                bleManager.switchChineseOrEnglish(0);
                bleManager.setSleepRange(1, 20, 0, 10, 0);
                bleManager.syncSleepData(sleepRangeStart);
            }
        }
    }


    public OneDaySleepBean getTodaySleepData() {
        synchronized (lock) {
            updateSleepRange();
            String sleepJson = PrefHelper.getString("key_today_sleep_data");
            OneDaySleepBean sleepBean = GsonHelper.fromJson(sleepJson, OneDaySleepBean.class);
            // A cached summary stamped outside the window, such as yesterday's, is discarded and
            // the cache cleared, so the caller gets null.
            if (ObjectUtils.isEmpty(sleepBean) || sleepBean.getTimeInMillis() < sleepRangeStart || sleepBean.getTimeInMillis() > sleepRangeEnd) {
                sleepBean = null;
                clearTodaySleepCache();
            }
            // A sync starts on every read, whether or not the cache was valid. The return value is
            // the cache as it stood before that sync.
            syncTodaySleepData();
            LogUtil.info(TAG, "today sleep data = " + sleepJson);
            return sleepBean;
        }
    }

}
