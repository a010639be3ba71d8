/*
 * Singleton in-memory cache of health records that the BLE SDK pushes to onHealthData once
 * registerListener has subscribed it. Each record type goes into its own TreeMap keyed by
 * timestamp, so a later record with the same timestamp replaces the earlier one and iteration runs
 * in time order. Sleep records are further grouped into day buckets. getDailySteps and
 * getDailySleep turn the maps into per-day summaries. The last sync time is kept in preferences
 * under a key suffixed with the last connected MAC, and clearCache empties the maps and
 * unsubscribes.
 */
package com.peltebex.ble.ui.manager;

import android.content.Context;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.sdk.bean.BloodOxygenBean;
import com.peltebex.ble.sdk.bean.BloodPressureBean;
import com.peltebex.ble.sdk.bean.CurrentDataBean;
import com.peltebex.ble.sdk.bean.HealthData;
import com.peltebex.ble.sdk.bean.HeartRateBean;
import com.peltebex.ble.sdk.bean.HourlyMeasureDataBean;
import com.peltebex.ble.sdk.bean.SleepData;
import com.peltebex.ble.sdk.listener.HealthDataListener;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.bean.OneDaySleepBean;
import com.peltebex.ble.ui.bean.OneDayStepData;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BleDataCacheManager implements HealthDataListener {
	
	private static final String TAG = "BleDataCacheManager";
	
	public static final long TEN_HOURS_MILLIS = 10 * 60 * 60 * 1000L;
	/**
	 * Four-hour shift applied to sleep timestamps before truncating to a day, so records from
	 * 20:00 onward count toward the next day: 4 × 3,600,000 = 14,400,000 ms.
	 */
	public static final long SLEEP_DAY_OFFSET_MILLIS = 4 * 60 * 60 * 1000L;
	/**
	 * Latest live reading; volatile because getCurrentData reads it without taking the lock.
	 */
	private volatile CurrentDataBean currentData;
	private final TreeMap<Long, HeartRateBean> heartRateMap = new TreeMap<>();
	private final TreeMap<Long, BloodPressureBean> bloodPressureMap = new TreeMap<>();
	private final TreeMap<Long, BloodOxygenBean> bloodOxygenMap = new TreeMap<>();
	/**
	 * The outer key is the midnight of the day a sleep record belongs to after the offset; the
	 * inner map holds that day's records by their own timestamps.
	 */
	private final TreeMap<Long, TreeMap<Long, SleepData>> sleepMap = new TreeMap<>();
	private final TreeMap<Long, HourlyMeasureDataBean> hourlyMap = new TreeMap<>();
	
	private BleDataCacheManager() {
	}
	
	public static BleDataCacheManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Makes preference keys per device by appending the MAC saved under key_last_mac.
	 */
	private synchronized String appendLastMac(String key) {
		return appendSuffix(key, PrefHelper.getString("key_last_mac"));
	}
	
	private synchronized String appendSuffix(String key, String suffix) {
		// An empty key is returned as is rather than getting the suffix.
		if (ObjectUtils.isEmpty(key)) {
			return key;
		}
		return key.concat(suffix);
	}
	
	// 统一时间为 00:00:00
	public static Calendar truncateToDay(Calendar calendar) {
		// Returns null for empty input; otherwise mutates and returns the same Calendar instance.
		if (ObjectUtils.isEmpty(calendar)) {
			return null;
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
	
	private synchronized void cacheBloodOxygen(BloodOxygenBean bloodOxygenData) {
		if (ObjectUtils.isEmpty(bloodOxygenData)) {
			return;
		}
		bloodOxygenMap.put(bloodOxygenData.getTimeInMillis(), bloodOxygenData);
	}
	
	private synchronized void cacheBloodPressure(BloodPressureBean bloodPressureData) {
		if (ObjectUtils.isEmpty(bloodPressureData)) {
			return;
		}
		bloodPressureMap.put(bloodPressureData.getTimeInMillis(), bloodPressureData);
	}
	
	private synchronized void cacheHeartRate(HeartRateBean heartRateData) {
		if (ObjectUtils.isEmpty(heartRateData)) {
			return;
		}
		heartRateMap.put(heartRateData.getTimeInMillis(), heartRateData);
	}
	
	private synchronized void cacheHourly(HourlyMeasureDataBean hourlyData) {
		if (ObjectUtils.isEmpty(hourlyData)) {
			return;
		}
		hourlyMap.put(hourlyData.getTimeInMillis(), hourlyData);
	}
	
	private synchronized void cacheSleep(SleepData sleepData) {
		if (ObjectUtils.isEmpty(sleepData)) {
			return;
		}
		// 睡眠数据以 “前一天20:00 到 今天20:00”为整体序列
		long refinedTimeInMillis = sleepData.getTimeInMillis() + SLEEP_DAY_OFFSET_MILLIS;
		// Example: a record at 21:30 shifts to 01:30 and truncates to the next midnight, while one
		// at 19:30 shifts to 23:30 and stays on its own day.
		Calendar tmp = Calendar.getInstance();
		tmp.setTimeInMillis(refinedTimeInMillis);
		tmp = truncateToDay(tmp);
		final long date = tmp.getTimeInMillis();
		TreeMap<Long, SleepData> treeMap = sleepMap.get(date);
		// The first record of a day creates that day's bucket.
		if (treeMap == null) {
			treeMap = new TreeMap<>();
			sleepMap.put(date, treeMap);
		}
		treeMap.put(sleepData.getTimeInMillis(), sleepData);
	}
	
	/**
	 * Lets callers summarize only some records; a record that fails the filter is skipped entirely
	 * and cannot set the start time.
	 */
	public interface SleepFilter {
		boolean matches(SleepData data);
	}
	
	// 睡眠分为总睡眠、深度睡眠、浅度睡眠
	public synchronized OneDaySleepBean buildSleepBean(TreeMap<Long, SleepData> treeMap) {
		return buildSleepBean(treeMap, null);
	}
	
	/**
	 * Walks the records in time order, and the first record kept sets the bean's start time.
	 * Returns null for an empty map or when no record passes the filter.
	 */
	public synchronized OneDaySleepBean buildSleepBean(TreeMap<Long, SleepData> treeMap, SleepFilter filter) {
		if (ObjectUtils.isEmpty(treeMap) || ObjectUtils.isEmpty(treeMap.entrySet())) {
			return null;
		}
		OneDaySleepBean sleepBean = null;
		long startWakeDate = -1;
		long endWakeDate = -1;
		for (Map.Entry<Long, SleepData> entry : treeMap.entrySet()) {
			if (ObjectUtils.isEmpty(entry) || ObjectUtils.isEmpty(entry.getValue())) {
				continue;
			}
			final SleepData sleepData = entry.getValue();
			if (!ObjectUtils.isEmpty(filter) && !filter.matches(sleepData)) {
				continue;
			}
			if (sleepBean == null) {
				sleepBean = new OneDaySleepBean();
				startWakeDate = sleepData.getTimeInMillis();
				sleepBean.setTimeInMillis(startWakeDate);
			}
			// Id 1 adds to total sleep and to the wake count and moves the end point; id 2 adds
			// only to deep sleep. Other ids are only added to the detail list.
			if (sleepData.getSleepId() == 1) {
				sleepBean.addSleepTime(sleepData.getSleepTime());
				sleepBean.addWakeCount(1);
				// sleepTime is in minutes: a 30-minute record starting at t ends at t + 1,800,000
				// ms.
				endWakeDate = sleepData.getTimeInMillis() + sleepData.getSleepTime() * 60 * 1000;
			} else if (sleepData.getSleepId() == 2) {
				sleepBean.addDeepSleepTime(sleepData.getSleepTime());
			}
			// Light sleep is recomputed on every pass as total minus deep.
			sleepBean.setLightSleepMinute(sleepBean.getAllSleepMinute() - sleepBean.getDeepSleepMinute());
			sleepBean.addSleepDetailData(sleepData);
		}
		// Wake minutes are set only when at least one id-1 record was seen.
		if (!ObjectUtils.isEmpty(sleepBean) && startWakeDate != -1 && endWakeDate != -1) {
			// 计算清醒分钟
			final long wakeMilliTime = endWakeDate - startWakeDate;
			// Example: start 23:00, last id-1 record at 06:00 lasting 30 minutes ends at 06:30, a
			// span of 450 minutes; with 420 total sleep minutes the wake time is 30.
			int wakeSleepTime = (int) (wakeMilliTime / 60 / 1000 - sleepBean.getAllSleepMinute());
			sleepBean.setWakeSleepTime(wakeSleepTime);
		}
		return sleepBean;
	}
	
	private static final String LAST_SYNC_BAND_VERSION_KEY = "key_last_sync_band_version";
	private static final String LAST_SYNC_BAND_TIME_KEY = "key_last_sync_band_time";
	
	/**
	 * Stored per device through the MAC-suffixed key, the same key that getLastSyncBandTime reads.
	 */
	public synchronized void setLastSyncBandTime(long syncBandTime) {
		PrefHelper.putLong(appendLastMac(LAST_SYNC_BAND_TIME_KEY), syncBandTime);
	}
	
	/**
	 * Removes this instance before adding it, so repeated calls do not stack subscriptions; the
	 * context argument is not used.
	 */
	public void registerListener(Context context) {
		BleManager.getInstance().unregisterOnBleDataListener(this);
		BleManager.getInstance().registerOnBleDataListener(this);
	}
	
	@Override
	public synchronized void onHealthData(final byte[] data, final HealthData healthData) {
		if (healthData instanceof Battery) {
			// 电量数据不缓存
		} else if (healthData instanceof BandInfo) {
			final BandInfo bandInfo = (BandInfo) healthData;
			PrefHelper.putString(LAST_SYNC_BAND_VERSION_KEY, String.valueOf(bandInfo.getFirmwareVersionCode()));
		} else if (healthData instanceof CurrentDataBean) {
			currentData = (CurrentDataBean) healthData;
		} else if (healthData instanceof HeartRateBean) {
			cacheHeartRate((HeartRateBean) healthData);
		} else if (healthData instanceof BloodPressureBean) {
			cacheBloodPressure((BloodPressureBean) healthData);
		} else if (healthData instanceof BloodOxygenBean) {
			cacheBloodOxygen((BloodOxygenBean) healthData);
		} else if (healthData instanceof SleepData) {
			cacheSleep((SleepData) healthData);
		} else if (healthData instanceof HourlyMeasureDataBean) {
			cacheHourly((HourlyMeasureDataBean) healthData);
		}
	}
	
	/**
	 * Leaves currentData and the preference values untouched; registerListener must be called
	 * again to resume caching.
	 */
	public void clearCache() {
		heartRateMap.clear();
		bloodPressureMap.clear();
		bloodOxygenMap.clear();
		sleepMap.clear();
		hourlyMap.clear();
		BleManager.getInstance().unregisterOnBleDataListener(this);
	}
	
	public synchronized long getLastSyncBandTime() {
		final long lastSyncTime = PrefHelper.getLong(appendLastMac(LAST_SYNC_BAND_TIME_KEY), 0L);
		long res = lastSyncTime;
		// With no stored time (0), falls back to seven days before now: 7 × 86,400,000 =
		// 604,800,000 ms.
		if (lastSyncTime == 0) {
			res = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
		}
		return res;
	}
	
	/**
	 * Returns one entry per date in hour order. Each entry holds the last block's steps and
	 * calories for that day, with all of the day's blocks as history.
	 */
	public synchronized List<OneDayStepData> getDailySteps() {
		final List<OneDayStepData> bigStepList = new ArrayList<>();
		// An empty hourly map yields an empty list even when a live reading exists.
		if (ObjectUtils.isEmpty(hourlyMap)) {
			return bigStepList;
		}
		// 复制
		final TreeMap<Long, HourlyMeasureDataBean> cacheHourlyMap = new TreeMap<>();
		// Shallow copy: adding the live block here adds no key to hourlyMap, but a block already
		// at that exact time is the same object and is updated in place.
		cacheHourlyMap.putAll(hourlyMap);
		// 纠正最新步数数据
		if (!ObjectUtils.isEmpty(currentData)) {
			// Looks for a block at the live reading's exact timestamp. If none exists, a new block
			// is truncated to the hour, so 14:37:12 becomes 14:00:00 and replaces any block
			// already at 14:00 in the copy.
			HourlyMeasureDataBean hourlyMeasureData = cacheHourlyMap.get(currentData.getTimeInMillis());
			if (ObjectUtils.isEmpty(hourlyMeasureData)) {
				hourlyMeasureData = new HourlyMeasureDataBean();
				// 以 currentData.date 作为新的小时步数数据时间
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(currentData.getTimeInMillis());
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				hourlyMeasureData.setTimeInMillis(calendar.getTimeInMillis());
			}
			// Steps and calories are overwritten with the live values, not added.
			hourlyMeasureData.setSteps(currentData.getSteps());
			hourlyMeasureData.setCalory(currentData.getCalory());
			cacheHourlyMap.put(hourlyMeasureData.getTimeInMillis(), hourlyMeasureData);
		}
		// 拆成多个24小时序列
		Calendar tmpCalendar1 = Calendar.getInstance();
		final Set<Map.Entry<Long, HourlyMeasureDataBean>> entries = cacheHourlyMap.entrySet();
		if (ObjectUtils.isEmpty(entries)) {
			return bigStepList;
		}
		OneDayStepData bigOneDayStepData = null;
		HourlyMeasureDataBean lastHourData = null;
		for (final Map.Entry<Long, HourlyMeasureDataBean> hourlyData : entries) {
			if (ObjectUtils.isEmpty(hourlyData) || ObjectUtils.isEmpty(hourlyData.getValue())) {
				continue;
			}
			HourlyMeasureDataBean hourlyBlock = hourlyData.getValue();
			long refinedStepStartDate = hourlyBlock.getTimeInMillis();
			tmpCalendar1.setTimeInMillis(refinedStepStartDate);
			// 若时间为 00:00:00， 则返回前一天 23:59:00
			if (tmpCalendar1.get(Calendar.HOUR_OF_DAY) == 0 && tmpCalendar1.get(Calendar.MINUTE) == 0) {
				// The shifted time feeds only the constructor; setTimeInMillis below still stores
				// the block's own time.
				refinedStepStartDate -= 60 * 1000;
			}
			if (ObjectUtils.isEmpty(lastHourData)) {
				// 初始化
				bigOneDayStepData = new OneDayStepData(hourlyBlock.getSteps(), hourlyBlock.getCalory(), refinedStepStartDate);
				bigStepList.add(bigOneDayStepData);
			} else {
				// 检测若天数不同则新增
				final String lastDate = lastHourData.getDate();
				// A new day entry starts when getDate differs from the previous block's; an empty
				// previous date keeps appending to the current entry.
				if (!ObjectUtils.isEmpty(lastDate) && !lastDate.equals(hourlyBlock.getDate())) {
					bigOneDayStepData = new OneDayStepData(hourlyBlock.getSteps(), hourlyBlock.getCalory(), refinedStepStartDate);
					bigStepList.add(bigOneDayStepData);
				}
			}
			if (!ObjectUtils.isEmpty(bigOneDayStepData)) {
				// Each block overwrites the day's steps, calories and time, so the entry ends with
				// the latest block's values.
				bigOneDayStepData.setStep(hourlyBlock.getSteps());
				bigOneDayStepData.setCal(hourlyBlock.getCalory());
				bigOneDayStepData.setTimeInMillis(hourlyBlock.getTimeInMillis());
				bigOneDayStepData.addHistory(hourlyBlock);
			}
			lastHourData = hourlyBlock;
		}
		return bigStepList;
	}
	
	/**
	 * One summary per day bucket in date order. Its time is reset from the first record's time to
	 * the bucket's midnight, and days with no usable records are skipped.
	 */
	public synchronized List<OneDaySleepBean> getDailySleep() {
		final List<OneDaySleepBean> dailySleepList = new ArrayList<>();
		if (ObjectUtils.isEmpty(sleepMap)) {
			return dailySleepList;
		}
		final Set<Map.Entry<Long, TreeMap<Long, SleepData>>> entries = sleepMap.entrySet();
		if (ObjectUtils.isEmpty(entries)) {
			return dailySleepList;
		}
		for (final Map.Entry<Long, TreeMap<Long, SleepData>> treeMapEntry : entries) {
			if (ObjectUtils.isEmpty(treeMapEntry) || ObjectUtils.isAnyEmpty(treeMapEntry.getKey(), treeMapEntry.getValue())) {
				continue;
			}
			final OneDaySleepBean sleepBean = buildSleepBean(treeMapEntry.getValue());
			if (ObjectUtils.isEmpty(sleepBean)) {
				continue;
			}
			sleepBean.setTimeInMillis(treeMapEntry.getKey());
			dailySleepList.add(sleepBean);
		}
		return dailySleepList;
	}
	
	/**
	 * Returns the internal map itself, so any change the caller makes alters the cache.
	 */
	public TreeMap<Long, HourlyMeasureDataBean> getHourlyMap() {
		return hourlyMap;
	}
	
	public TreeMap<Long, HeartRateBean> getHeartRateMap() {
		return heartRateMap;
	}
	
	public TreeMap<Long, BloodPressureBean> getBloodPressureMap() {
		return bloodPressureMap;
	}
	
	public TreeMap<Long, BloodOxygenBean> getBloodOxygenMap() {
		return bloodOxygenMap;
	}
	
	public CurrentDataBean getCurrentData() {
		return currentData;
	}
	
	private static class SingletonHolder {
		private static final BleDataCacheManager INSTANCE = new BleDataCacheManager();
	}
}
