/*
 * Wraps a BLE controller from BleControllerFactory behind a process-wide singleton, forwarding
 * band commands and turning broadcasts into listener callbacks. After getInstance, init must be
 * called on the main thread to register two receivers on the application context: one for GATT
 * connection and data actions, one for adapter state. Incoming data bytes are parsed by
 * HealthDataParser, cached by type (band info, battery, current data), handed to a one-shot
 * measurement listener, and finally sent to every health data listener. release undoes init;
 * closeAll drops the controller and the singleton.
 */
package com.peltebex.ble.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import com.peltebex.ble.sdk.api.BleController;
import com.peltebex.ble.sdk.api.factory.BleControllerFactory;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.sdk.bean.CurrentDataBean;
import com.peltebex.ble.sdk.bean.HealthData;
import com.peltebex.ble.sdk.bean.OneButtonMeasurementBean;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.sdk.listener.BandInfoListener;
import com.peltebex.ble.sdk.listener.BatteryListener;
import com.peltebex.ble.sdk.listener.ConnectionListener;
import com.peltebex.ble.sdk.listener.HealthDataListener;
import com.peltebex.ble.sdk.listener.OneButtonMeasurementListener;
import com.peltebex.ble.sdk.listener.ValueListener;
import com.peltebex.ble.sdk.parser.HealthDataParser;
import com.peltebex.ble.sdk.util.ByteUtil;
import com.peltebex.ble.sdk.util.CommonUtil;
import com.peltebex.ble.sdk.util.DeviceUtil;
import com.peltebex.ble.sdk.util.LogUtil;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * BLE管理员
 * <ul>
 * <li>提供连接BLE设备的API；</li>
 * <li>提供有关BLE设备的API；</li>
 * <li>管理注册的有关BLE接口回调监听器；</li>
 * </ul>
 */
public class BleManager implements BleController {
    private static final String TAG = "BleManager";
    /**
     * 【单例】
     */
    private static BleManager INSTANCE;
    /**
     * Each listener set is a CopyOnWriteArraySet: notify loops iterate a snapshot, so a listener
     * added or removed inside a callback only affects the next notification, and register calls
     * from other threads need no extra locking.
     */
    private final CopyOnWriteArraySet<HealthDataListener> mOnBleDataListenerSet = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ValueListener> mOnBleConnectStatusChangeListenerSet = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ConnectionListener> mOnBluetoothStatusChangeListenerSet = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<BatteryListener> mOnBatteryListenerSet = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<BandInfoListener> mOnBandInfoListenerSet = new CopyOnWriteArraySet<>();
    /**
     * Last parsed values from the band; written by the GATT receiver and cleared by release, with
     * battery and band info also cleared when connecting is disabled.
     */
    private CurrentDataBean mCurrentDataBean;
    private Battery mBattery;
    private BandInfo mBandInfo;
    /**
     * Held weakly so a pending one-click measurement does not keep its listener alive; it is
     * consumed by the first OneButtonMeasurementBean that arrives.
     */
    private WeakReference<OneButtonMeasurementListener> mOnOneClickMeasurementListener;
    /**
     * Delegate for every command; null only after closeAll, after which commands become no-ops and
     * connect returns 100000.
     */
    private BleController mIBandCommand;
    /**
     * Written only through setMac; the connect methods do not store it.
     */
    private String mMac;
    /**
     * Starts true; switching it off wipes the cached band info, battery and MAC.
     */
    private boolean isCanConnectBand = true;

    /**
     * The controller is chosen once, when the singleton is built; a new one is fetched only after
     * closeAll resets the instance.
     */
    private BleManager() {
        mIBandCommand = BleControllerFactory.getInstance().getController();
    }

    /**
     * 初始化接口
     *
     * @param context Context
     * @return 如果返回true，代表初始化成功；false，代表初始化失败
     */
    public boolean init(Context context) {
        // Returns false without registering anything when the context is null or the device lacks
        // BLE, so callers must check the result before relying on callbacks.
        if (CommonUtil.isNull(context) || !DeviceUtil.isSupportBle(context)) {
            return false;
        }
        // The thread check comes after the support check, so an unsupported device returns false
        // even off the main thread; otherwise a background call throws before any receiver is
        // registered.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("Calling " + BleManager.class.getSimpleName() + "#init must be in the main thread.");
        }
        /* 注册广播 */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.peltebex.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.peltebex.ble.ACTION_GATT_CONNECTING");
        intentFilter.addAction("com.peltebex.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.peltebex.ble.ACTION_GATT_CONNECT_TIME_OUT_ERROR");
        intentFilter.addAction("com.peltebex.ble.ACTION_GATT_CONNECT_SCAN_DEVICE_TIME_OUT");
        intentFilter.addAction("com.peltebex.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.peltebex.ble.ACTION_DATA_AVAILABLE");
        // From TIRAMISU on, the receiver for these custom actions is registered as not exported,
        // so broadcasts from other apps do not reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(mGattUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(mGattUpdateReceiver, intentFilter);
        }

        /* 注册BLE状态的广播 */
        IntentFilter intentFilterBluetoothStatus = new IntentFilter();
        // 结果码：BluetoothAdapter.STATE_ON、BluetoothAdapter.STATE_OFF
        intentFilterBluetoothStatus.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilterBluetoothStatus.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The adapter-state receiver is registered without an export flag on every version.
        context.getApplicationContext().registerReceiver(mBluetoothStatusReceiver, intentFilterBluetoothStatus);
        return true;
    }

    /**
     * 获取BleManager对象
     * {@link BleManager#init(Context context)}
     *
     * @return {@link BleManager}
     */
    public static BleManager getInstance() {
        // Does not call init; the first caller must follow with init(context) for broadcasts to be
        // delivered. After closeAll sets INSTANCE to null, the next call builds a fresh manager
        // whose listener sets are empty.
        if (INSTANCE == null) {
            synchronized (BleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BleManager();
                }
            }
        }
        return INSTANCE;
    }
    /*
     *  BEGIN  ------> 数据的监听的接口回调
     */

    /**
     * 注册BLE数据的接口回调
     *
     * @param listener {@link HealthDataListener}
     */
    public void registerOnBleDataListener(HealthDataListener listener) {
        // Null and already registered listeners are ignored, so a listener registered twice is
        // still called once per event.
        if (CommonUtil.isNull(listener) || mOnBleDataListenerSet.contains(listener)) {
            return;
        }
        mOnBleDataListenerSet.add(listener);
    }

    /**
     * 解注册BLE数据的接口回调
     *
     * @param listener {@link HealthDataListener}
     */
    public void unregisterOnBleDataListener(HealthDataListener listener) {
        // An empty set or null listener returns early; removing an unknown listener leaves the set
        // unchanged.
        if (CommonUtil.isEmpty(mOnBleDataListenerSet) || CommonUtil.isNull(listener)) {
            return;
        }
        mOnBleDataListenerSet.remove(listener);
    }

    /*
     * BEGIN  ------> BLE连接状态的接口回调
     */

    /**
     * 注册BLE连接状态变化的接口回调
     *
     * @param listener {@link ValueListener}
     */
    public void registerOnBleConnectStatusChangeListener(ValueListener listener) {
        if (CommonUtil.isNull(listener) || mOnBleConnectStatusChangeListenerSet.contains(listener)) {
            return;
        }

        mOnBleConnectStatusChangeListenerSet.add(listener);
    }

    /**
     * 取消注册BLE连接状态变化的接口回调
     *
     * @param listener {@link ValueListener}
     */
    public void unregisterOnBleConnectStatusChangeListener(ValueListener listener) {
        if (CommonUtil.isEmpty(mOnBleConnectStatusChangeListenerSet)) {
            return;
        }
        mOnBleConnectStatusChangeListenerSet.remove(listener);
    }

    /**
     * Delivers the status code, either a BluetoothProfile state or one of the two timeout codes,
     * to each listener in turn on whichever thread called this: the receiver's for broadcasts, the
     * caller's for disconnect and close.
     */
    private void notifyConnectStatusChange(final int connectStatus) {
        if (CommonUtil.isEmpty(mOnBleConnectStatusChangeListenerSet)) {
            return;
        }
        for (ValueListener listener : mOnBleConnectStatusChangeListenerSet) {
            if (CommonUtil.isNull(listener)) {
                continue;
            }
            listener.onValue(connectStatus);
        }
    }

    public void registerOnBluetoothStatusChangeListener(ConnectionListener listener) {
        if (CommonUtil.isNull(listener) || mOnBluetoothStatusChangeListenerSet.contains(listener)) {
            return;
        }
        mOnBluetoothStatusChangeListenerSet.add(listener);
    }

    public void unregisterOnBluetoothStatusChangeListener(ConnectionListener listener) {
        if (CommonUtil.isNull(listener) || !mOnBluetoothStatusChangeListenerSet.contains(listener)) {
            return;
        }
        mOnBluetoothStatusChangeListenerSet.remove(listener);
    }

    private void notifyBluetoothStatusChange(final int connectStatus) {
        if (CommonUtil.isEmpty(mOnBluetoothStatusChangeListenerSet)) {
            return;
        }
        for (ConnectionListener listener : mOnBluetoothStatusChangeListenerSet) {
            if (CommonUtil.isNull(listener)) {
                continue;
            }
            // Only the final adapter states matter: STATE_OFF maps to onDisconnect and STATE_ON to
            // onConnect, while turning-on, turning-off and the default 0 from a missing extra call
            // nothing.
            switch (connectStatus) {
                // 已关闭
                case BluetoothAdapter.STATE_OFF:
                    listener.onDisconnect();
                    break;
                // 已开启
                case BluetoothAdapter.STATE_ON:
                    listener.onConnect();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册手环相关信息的接口回调
     * 例如：{@link BandInfo}
     *
     * @param bandInfoListener {@link BandInfoListener}
     */
    public void registerOnBandInfoListener(BandInfoListener bandInfoListener) {
        if (CommonUtil.isNull(bandInfoListener) || mOnBandInfoListenerSet.contains(bandInfoListener)) {
            return;
        }
        // 如果已经有手环信息了，则立即回调给用户最新的手环相关信息
        if (!CommonUtil.isNull(mBandInfo)) {
            bandInfoListener.onBandInfo(mBandInfo);
        }
        mOnBandInfoListenerSet.add(bandInfoListener);
    }

    /**
     * 解注册手环相关信息的接口回调
     * 例如：{@link BandInfo}
     *
     * @param bandInfoListener {@link BandInfoListener}
     */
    public void unregisterOnBandInfoListener(BandInfoListener bandInfoListener) {
        if (CommonUtil.isEmpty(mOnBandInfoListenerSet)) {
            return;
        }
        mOnBandInfoListenerSet.remove(bandInfoListener);
    }

    private void notifyOnBandInfo(BandInfo bandInfo) {
        // The cache is updated before the empty check, so a listener registered later still
        // receives this value through the replay in registerOnBandInfoListener.
        mBandInfo = bandInfo;
        if (CommonUtil.isEmpty(mOnBandInfoListenerSet)) {
            return;
        }
        for (BandInfoListener listener : mOnBandInfoListenerSet) {
            if (CommonUtil.isNull(listener)) {
                continue;
            }
            listener.onBandInfo(mBandInfo);
        }
    }

    /**
     * 注册电池电量相关信息的接口回调
     *
     * @param batteryListener {@link BatteryListener}
     */
    public void registerOnBatteryListener(BatteryListener batteryListener) {
        if (CommonUtil.isNull(batteryListener) || mOnBatteryListenerSet.contains(batteryListener)) {
            return;
        }
        mOnBatteryListenerSet.add(batteryListener);
    }

    /**
     * 解注册电池电量相关信息的接口回调
     *
     * @param batteryListener {@link BatteryListener}
     */
    public void unregisterOnBatteryListener(BatteryListener batteryListener) {
        if (CommonUtil.isEmpty(mOnBatteryListenerSet)) {
            return;
        }
        mOnBatteryListenerSet.remove(batteryListener);
    }

    private void notifyOnBattery(Battery battery) {
        // Cached even when nobody listens, so getBattery returns it.
        mBattery = battery;
        if (CommonUtil.isEmpty(mOnBatteryListenerSet)) {
            return;
        }
        for (BatteryListener listener : mOnBatteryListenerSet) {
            if (CommonUtil.isNull(listener)) {
                continue;
            }
            listener.onBattery(mBattery);
        }
    }
    /*
     *  END  ------> 数据的监听的接口回调
     */

    /**
     * 当前手环的状态（例如：手环当前的步数、睡眠等）
     *
     * @return {@link CurrentDataBean}
     */
    public CurrentDataBean getCurrentDataBean() {
        // Null until the band sends a CurrentDataBean, and again after release.
        return mCurrentDataBean;
    }

    /**
     * 是否能够连接手环
     *
     * @return true：能够连接手环；false：不能够连接手环
     */
    public boolean isCanConnectBand() {
        return isCanConnectBand;
    }

    /**
     * 设置是否能够连接手环
     *
     * @param isCanConnectBand true：能够连接手环；false：不能够连接手环
     */
    public void setCanConnectBand(boolean isCanConnectBand) {
        this.isCanConnectBand = isCanConnectBand;
        // Only the false transition clears state; mCurrentDataBean and registered listeners are
        // kept, and setting true restores nothing.
        if (!this.isCanConnectBand) {
            mBandInfo = null;
            mBattery = null;
            mMac = null;
        }
    }

    /**
     * @return 手环的MAC地址
     */
    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        this.mMac = mac;
    }

    /*
     *  BEGIN  ------> 手环的连接和数据传输命令接口
     */

    @Override
    public void checkBleService(boolean isEnable) {
        if (CommonUtil.isNull(mIBandCommand)) {
            return;
        }
        mIBandCommand.checkBleService(isEnable);
    }

    /**
     * 连接手环相关API
     *
     * @param mac MAC地址
     * @return 连接结果码，未初始化时返回100000
     */
    @Override
    public int connect(String mac) {
        // 100000 signals a missing controller; this overload passes an empty MAC straight to the
        // controller, unlike connect(mac, maxDelay).
        if (CommonUtil.isNull(mIBandCommand)) {
            return 100000;
        }
        return mIBandCommand.connect(mac);
    }

    /**
     * @return 连接结果码，MAC为空时返回100004，未初始化时返回100000
     */
    @Override
    public int connect(String mac, int maxDelay) {
        // The MAC is checked first, so an empty MAC returns 100004 even when the controller is
        // also missing.
        if (CommonUtil.isEmpty(mac)) {
            return 100004;
        }
        if (CommonUtil.isNull(mIBandCommand)) {
            return 100000;
        }
        return mIBandCommand.connect(mac, maxDelay);
    }

    /**
     * 断开连接的BLE设备
     */
    @Override
    public void disconnect() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.disconnect();
        }
        // Listeners hear STATE_DISCONNECTED immediately, even without a controller, instead of
        // waiting for a GATT broadcast.
        notifyConnectStatusChange(BluetoothProfileWrapper.STATE_DISCONNECTED);
    }

    /**
     * 关闭连接
     */
    @Override
    public void close() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.close();
        }
        // Same immediate notification as disconnect.
        notifyConnectStatusChange(BluetoothProfileWrapper.STATE_DISCONNECTED);
    }

    @Override
    public void closeGatt() {
        // Unlike close, this sends no status notification.
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.closeGatt();
        }
    }

    /**
     * 震动手环
     */
    @Override
    public void vibrate() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.vibrate();
        }
    }

    /**
     * 抬手亮屏开关设置
     *
     * @param on 开关值
     * @return 设置结果；未连接时返回false
     */
    @Override
    public boolean upHandLightScreen(int on) {
        // Also requires a live connection: returns false rather than sending the command when
        // isConnect is false, which includes having no controller.
        if (CommonUtil.isNull(mIBandCommand) || !isConnect()) {
            return false;
        }
        return mIBandCommand.upHandLightScreen(on);
    }

    /**
     * 24小时制或者12小时制
     *
     * @param type 时制类型
     */
    @Override
    public void switch12Hour(int type) {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.switch12Hour(type);
        }
    }

    /**
     * 同步时间设置
     */
    @Override
    public void syncTime() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.syncTime();
        }
    }

    /**
     * 获取手环的版本信息
     */
    @Override
    public void getVersion() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.getVersion();
        }
    }

    /**
     * 获取手环的电池电量信息
     */
    @Override
    public void getBatteryInfo() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.getBatteryInfo();
        }
    }

    /**
     * 同步步数，卡路里，距离，睡眠等数据
     *
     * @param timeInMillis 需要同步数据的时间戳
     */
    @Override
    public void syncData(long timeInMillis) {
        // The date is formatted only when logging is on, with a new SimpleDateFormat per call in
        // the device's default time zone, so no formatter is shared between threads.
        if (LogUtil.isEnabled()) {
            LogUtil.info(TAG, "syncData: timeMillis = " + timeInMillis + ", date = "
                    + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(timeInMillis));
        }
        // The log runs before the controller check, so the request is logged even when it is then
        // dropped.
        if (CommonUtil.isNull(mIBandCommand)) {
            return;
        }
        mIBandCommand.syncData(timeInMillis);
    }

    /**
     * 同步心率历史数据
     *
     * @param startTimeInMillis 开始时间的毫秒值
     * @param endTimeInMillis   结束时间的毫秒值
     */
    @Override
    public void syncDataHr(long startTimeInMillis, long endTimeInMillis) {
        if (LogUtil.isEnabled()) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            LogUtil.info(TAG, "syncData: timeMillis = " + startTimeInMillis + ", timeInMillis2 = " + endTimeInMillis
                    + ", date1 = " + dateFormat.format(startTimeInMillis) + ", date2 = " + dateFormat.format(endTimeInMillis));
        }
        if (CommonUtil.isNull(mIBandCommand)) {
            return;
        }
        mIBandCommand.syncDataHr(startTimeInMillis, endTimeInMillis);
    }

    /**
     * 设置睡眠的区域设置
     */
    @Override
    public void setSleepRange(int mSHour, int mSMin, int mEHour, int mEMin, int mWeek) {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.setSleepRange(mSHour, mSMin, mEHour, mEMin, mWeek);
        }
    }

    /**
     * 同步睡眠数据
     *
     * @param timeInMillis 指定需要同步的时间戳
     */
    @Override
    public void syncSleepData(long timeInMillis) {
        if (LogUtil.isEnabled()) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            LogUtil.info(TAG, "syncSleepData: timeMillis = " + timeInMillis
                    + ", date = " + dateFormat.format(timeInMillis));
        }
        if (CommonUtil.isNull(mIBandCommand)) {
            return;
        }
        mIBandCommand.syncSleepData(timeInMillis);
    }

    /**
     * 判断手环是否是“已连接状态”
     *
     * @return 如果是“已连接状态”，返回true，反之false
     */
    @Override
    public boolean isConnect() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            // Without a controller the band is reported as not connected; the guarded commands
            // rely on this.
            return mIBandCommand.isConnect();
        }
        return false;
    }

    /**
     * 判断手环是否是“尝试连接状态”
     *
     * @return 如果是“尝试连接状态”，返回true，反之false
     */
    @Override
    public boolean isConnecting() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            return mIBandCommand.isConnecting();
        }
        return false;
    }
    /*
     *  END  ------> 手环的连接和数据传输命令接口
     */

    /**
     * BEGIN  ------> 手环的功能命令接口
     *
     * @param mAlarmClockData {@link AlarmClockData}
     */

    @Override
    public void setAlarmClock(AlarmClockData mAlarmClockData) {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.setAlarmClock(mAlarmClockData);
        }
    }

    @Override
    public void sendMessage(int type, int clock, String message) {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.sendMessage(type, clock, message);
        }
    }

    @Override
    public void switchChineseOrEnglish(int languageType) {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.switchChineseOrEnglish(languageType);
        }
    }

    /**
     * 电池信息
     *
     * @return {@link Battery}
     */
    public Battery getBattery() {
        return mBattery;
    }

    public BandInfo getBandInfo() {
        return mBandInfo;
    }

    @Override
    public void setHourlyMeasure(int value) {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.setHourlyMeasure(value);
        }
    }

    @Override
    public void startOnClickMeasurement() {
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.startOnClickMeasurement();
        }
    }

    @Override
    public void stopOneClickMeasurement(OneButtonMeasurementListener listener) {
        // Saved before forwarding; the receiver delivers the next OneButtonMeasurementBean to it
        // once, unless it has been garbage-collected first.
        mOnOneClickMeasurementListener = new WeakReference<>(listener);
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.stopOneClickMeasurement(listener);
        }
    }

    @Override
    public boolean sedentaryRemind(int zeroTime, int zeroTime1, int onTime, int onTime1, int cycle, int enable) {
        // Returns false without sending when not connected; otherwise the controller's result is
        // returned.
        if (CommonUtil.isNull(mIBandCommand) || !isConnect()) {
            return false;
        }
        return mIBandCommand.sedentaryRemind(zeroTime, zeroTime1, onTime, onTime1, cycle, enable);
    }

    @Override
    public boolean doNotDisturbModel(int zeroTime, int zeroTime1, int onTime, int onTime1, int enable) {
        // Same connection guard as sedentaryRemind.
        if (CommonUtil.isNull(mIBandCommand) || !isConnect()) {
            return false;
        }
        return mIBandCommand.doNotDisturbModel(zeroTime, zeroTime1, onTime, onTime1, enable);
    }


    /**
     * 广播接收者
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Synchronized on the receiver object, so overlapping deliveries are serialized;
        // registered without a handler, it runs on the main thread.
        @Override
        public synchronized void onReceive(Context context, Intent receiveIntent) {
            if (CommonUtil.isNull(receiveIntent)) {
                return;
            }
            final String action = receiveIntent.getAction();

            if ("com.peltebex.ble.ACTION_DATA_AVAILABLE".equals(action)) {
                // The raw payload is kept in bytes for listeners and logging, while the parser
                // works on the integer list.
                final byte[] bytes = receiveIntent.getByteArrayExtra("com.peltebex.ble.EXTRA_DATA");
                final List<Integer> dataList = ByteUtil.toIntegerList(bytes);
                // A missing or empty payload logs an error and notifies no one.
                if (CommonUtil.isEmpty(dataList)) {
                    LogUtil.error(TAG, "接收数据长度为0");
                    return;
                }
                HealthData healthData = HealthDataParser.getInstance().parse(dataList);
                LogUtil.info(TAG, "数据解析结果：" + healthData + ", 原始数据 = " + ByteUtil.toSpacedHexString(bytes));
                // Unparsed packets stop here, so HealthDataListeners receive only data the parser
                // recognised.
                if (CommonUtil.isNull(healthData)) {
                    return;
                }
                // Type-specific handling runs first; whatever the type, all HealthDataListeners
                // then get the raw bytes and the parsed object. Example: a Battery packet updates
                // mBattery, calls each BatteryListener, then each HealthDataListener.
                if (healthData instanceof BandInfo) {
                    notifyOnBandInfo((BandInfo) healthData);
                } else if (healthData instanceof Battery) {
                    notifyOnBattery((Battery) healthData);
                } else if (healthData instanceof CurrentDataBean) {
                    // Cached only; there is no dedicated listener for current data.
                    mCurrentDataBean = (CurrentDataBean) healthData;
                } else if (healthData instanceof OneButtonMeasurementBean) {
                    if (!CommonUtil.isNull(mOnOneClickMeasurementListener)) {
                        OneButtonMeasurementListener measurementListener = mOnOneClickMeasurementListener.get();
                        if (!CommonUtil.isNull(measurementListener)) {
                            measurementListener.onOneButtonMeasurement((OneButtonMeasurementBean) healthData);
                        }
                        // Cleared after one result whether or not the listener was still alive, so
                        // a second measurement packet reaches only the HealthDataListeners.
                        mOnOneClickMeasurementListener = null;
                    }
                }
                if (!CommonUtil.isEmpty(mOnBleDataListenerSet)) {
                    for (HealthDataListener listener : mOnBleDataListenerSet) {
                        if (CommonUtil.isNull(listener)) {
                            continue;
                        }
                        listener.onHealthData(bytes, healthData);
                    }
                }
            } else if ("com.peltebex.ble.ACTION_GATT_CONNECTED".equalsIgnoreCase(action)) {
                // Connection actions compare ignoring case, while the data and timeout actions use
                // exact equals.
                notifyConnectStatusChange(BluetoothProfileWrapper.STATE_CONNECTED);
            } else if ("com.peltebex.ble.ACTION_GATT_CONNECTING".equalsIgnoreCase(action)) {
                notifyConnectStatusChange(BluetoothProfileWrapper.STATE_CONNECTING);
            } else if ("com.peltebex.ble.ACTION_GATT_DISCONNECTED".equalsIgnoreCase(action)) {
                notifyConnectStatusChange(BluetoothProfileWrapper.STATE_DISCONNECTED);
            } else if ("com.peltebex.ble.ACTION_GATT_CONNECT_TIME_OUT_ERROR".equals(action)) {
                // The two timeout actions map to the negative codes from BluetoothProfileWrapper,
                // outside the platform state range.
                notifyConnectStatusChange(BluetoothProfileWrapper.STATE_CONNECT_TIME_OUT_ERROR);
            } else if ("com.peltebex.ble.ACTION_GATT_CONNECT_SCAN_DEVICE_TIME_OUT".equals(action)) {
                notifyConnectStatusChange(BluetoothProfileWrapper.STATE_CONNECT_SCAN_DEVICE_TIME_OUT);
            }
        }
    };
    /**
     * 蓝牙状态监听。
     */
    private final BroadcastReceiver mBluetoothStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent receiveIntent) {
            if (CommonUtil.isNull(receiveIntent)) {
                return;
            }
            String action = receiveIntent.getAction();
            // Only adapter state changes are handled here.
            if ((BluetoothAdapter.ACTION_STATE_CHANGED).equals(action)) {
                // 0 when the extra is missing, which matches neither STATE_ON nor STATE_OFF.
                int blueState = receiveIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                notifyBluetoothStatusChange(blueState);
            }
        }
    };

    /**
     * 释放资源。
     */
    public void release() {
        // Clears every listener set first, then unregisters both receivers.
        mOnBluetoothStatusChangeListenerSet.clear();
        mOnBleConnectStatusChangeListenerSet.clear();
        mOnBleDataListenerSet.clear();
        mOnBatteryListenerSet.clear();
        mOnBandInfoListenerSet.clear();
        // Unregisters through ContextHelper's application, which must be the context init
        // registered on; calling release without a successful init, or twice, makes
        // unregisterReceiver throw IllegalArgumentException.
        ContextHelper.getInstance().getApplication().unregisterReceiver(mBluetoothStatusReceiver);
        ContextHelper.getInstance().getApplication().unregisterReceiver(mGattUpdateReceiver);
        // mMac, isCanConnectBand and the controller are left as they are; closeAll handles the
        // controller and singleton.
        mOnOneClickMeasurementListener = null;
        mBattery = null;
        mBandInfo = null;
        mCurrentDataBean = null;
    }

    @Override
    public void closeAll() {
        // Disconnects, then lets the controller close everything; unlike disconnect(), listeners
        // get no status callback.
        if (!CommonUtil.isNull(mIBandCommand)) {
            mIBandCommand.disconnect();
            mIBandCommand.closeAll();
        }
        // With both fields null, commands on this old reference become no-ops and getInstance
        // creates a new manager; this manager's receivers and listeners stay registered unless
        // release was called first.
        mIBandCommand = null;
        INSTANCE = null;
    }

    /**
     * 手环的蓝牙类型
     */
    public enum BleType {
        OEM
    }
}
