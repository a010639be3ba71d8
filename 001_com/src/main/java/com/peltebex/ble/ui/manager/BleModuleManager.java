/*
 * Connects the UI layer to the BleManager SDK singleton for binding, connecting and one-click
 * measurement. SDK events (connection state, connect, disconnect, data updates) become integer
 * codes that are broadcast to every callback registered through scanDevices; fetchSteps removes a
 * callback again. A measurement started by syncSteps keeps a single pending callback, which a
 * main-thread timer, the stop-and-upload path or the upload result completes and then clears.
 * disconnect(Context) must run first, because it stores the application context and registers this
 * object with the SDK; stopService releases the SDK. The remaining methods read stored
 * preferences, open screens or relay results from sync helpers.
 */
package com.peltebex.ble.ui.manager;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.sdk.bean.CurrentDataBean;
import com.peltebex.ble.sdk.bean.OneButtonMeasurementBean;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.sdk.helper.ServiceHelper;
import com.peltebex.ble.sdk.listener.BandInfoListener;
import com.peltebex.ble.sdk.listener.BatteryListener;
import com.peltebex.ble.sdk.listener.ConnectionListener;
import com.peltebex.ble.sdk.listener.OneButtonMeasurementListener;
import com.peltebex.ble.sdk.listener.ValueListener;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.activities.BleBandSettingActivity;
import com.peltebex.ble.ui.activities.BleBindBandActivity;
import com.peltebex.ble.ui.activities.BleSmartDeviceActivity;
import com.peltebex.ble.ui.band.BindHelper;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.band.SleepSyncHelper;
import com.peltebex.ble.ui.bean.OneDaySleepBean;
import com.peltebex.ble.ui.bean.OneDayStepData;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.http.open.RequestOptions;
import com.peltebex.ble.ui.manager.request.DeviceManager;
import com.peltebex.ble.ui.serverbean.ServerLogBean;
import com.peltebex.ble.ui.serverbean.ServerUploadOneClickMeasurement;
import com.peltebex.ble.ui.service.AccessService;
import com.peltebex.ble.ui.service.NotificationMonitorService;
import com.peltebex.ble.ui.upload.BleDataUploader;
import com.peltebex.ble.ui.util.BleSupportUtils;
import com.peltebex.ble.ui.util.EncryptUtils;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BleModuleManager implements BandInfoListener, ConnectionListener, DeviceManager {
    private static final String TAG = "BleModuleManager";
    private static BleModuleManager instance;
    /**
     * Listeners that receive each broadcast status code. A copy-on-write list lets a callback
     * remove itself, as connectAndMeasure's one-shot callback does, while notifyCallbacks is
     * iterating, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<Callback2<Integer, String>> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Created and registered with the SDK at most once, by registerConnectListener.
     */
    private ValueListener bleConnectListener;//连接状态监听
    /**
     * The one callback for the measurement in progress. Each syncSteps call replaces it, and every
     * path that reports a result sets it back to null, so later reports reach no one.
     */
    private Callback2<Integer, String> pendingCallback;
    /**
     * 一键测量的等待毫秒数
     */
    private static final long TIMEOUT_MS = 60000L;
    /**
     * Set only by disconnect(Context). readSteps and the connect listener pass it to
     * startBleService, which does nothing while it is still null.
     */
    private static Context appContext;
    /**
     * Runs both measurement timers on the main thread, so they never run at the same time as each
     * other.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires TIMEOUT_MS after syncSteps. If the band has disconnected it reports 10000. Otherwise
     * it stops the measurement: a non-empty result is uploaded, which completes the callback
     * later, and an empty result reports 10000.
     */
    private Runnable stopMeasurementTask = new Runnable() {
        @Override
        public void run() {
            BleManager bleManager = BleManager.getInstance();
            if (!bleManager.isConnect()) {
                notifyCallback(pendingCallback, 10000, "");
                pendingCallback = null;
                return;
            }
            bleManager.stopOneClickMeasurement(new OneButtonMeasurementListener() {
                @Override
                public void onOneButtonMeasurement(OneButtonMeasurementBean oneButtonMeasurementBean) {
                    if (!ObjectUtils.isEmpty(oneButtonMeasurementBean)) {
                        uploadMeasurement(oneButtonMeasurementBean);
                        return;
                    }
                    notifyCallback(pendingCallback, 10000, "");
                    pendingCallback = null;
                }
            });
        }
    };
    /**
     * Fires after the timeout computed in syncSteps and reports 30001 to whatever callback is
     * still pending.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            notifyCallback(pendingCallback, 30001, "");
            pendingCallback = null;
        }
    };

    private BleModuleManager() {
    }

    /**
     * Creates the instance lazily on first use; every later call returns the same object.
     */
    public static synchronized BleModuleManager getInstance() {
        if (instance == null) {
            synchronized (BleModuleManager.class) {
                if (instance == null) {
                    instance = new BleModuleManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConnect() {
        // Broadcasts 20003, the same number connect2 reports when the adapter is off.
        notifyCallbacks(20003);
    }

    @Override
    public void syncSteps(Context context, long millis, Callback2<Integer, String> callback) {
        this.pendingCallback = callback;
        BleManager bleManager = BleManager.getInstance();
        if (bleManager.isConnect()) {
            bleManager.startOnClickMeasurement();
            long timeout = millis == 0 ? 0L : millis > 0 ? millis + TIMEOUT_MS : TIMEOUT_MS;
            if (timeout <= 0) {
                notifyCallback(pendingCallback, 30001, "");
                pendingCallback = null;
            }
            handler.removeCallbacks(stopMeasurementTask);
            handler.postDelayed(stopMeasurementTask, TIMEOUT_MS);
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeout);
        } else {
            // Not connected: reports 10000, clears any armed timers and arms none.
            handler.removeCallbacks(stopMeasurementTask);
            handler.removeCallbacks(timeoutTask);
            notifyCallback(pendingCallback, 10000, "");
            pendingCallback = null;
        }
    }

    @Override
    public void connect2(Context context, Callback2<Integer, String> callback) {
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }
        int status = -1;
        if (!BleSupportUtils.checkOsSupport()) {
            status = 20002;
        } else {
            boolean locationSupport = BleSupportUtils.checkLocationSupport(context);
            if (!locationSupport) {
                status = 20005;
            } else {
                // isLocationEnabled here tests whether the default Bluetooth adapter is enabled.
                boolean enabled = isLocationEnabled(context);
                if (!enabled) {
                    status = 20003;
                } else {
                    boolean hasPermission = ObjectUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH)
                            && ObjectUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (!hasPermission) {
                        status = 20004;
                    } else {
                        String str = PrefHelper.getString2("key_last_mac");
                        if (ObjectUtils.isEmpty(str)) {
                            status = 20001;
                        } else {
                            BleManager bleManager = BleManager.getInstance();
                            if (bleManager.isConnect()) {
                                status = 20006;
                            } else {
                                if (bleManager.isConnecting()) {
                                    status = 20007;
                                } else {
                                    status = 20008;
                                }
                            }
                        }
                    }
                }
            }
        }
        notifyCallback(callback, status);
    }

    @Override
    public boolean isBound() {
        String mac = PrefHelper.getString2("key_last_mac");
        boolean isBinded = PrefHelper.getBoolean2("key_binded_status", false);
        return (!ObjectUtils.isEmpty(mac)) || (isBinded);
    }

    @Override
    public boolean isEnabled(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            LogUtil.error(TAG, "startBleModule: activity is null!!!");
            return false;
        }
        if (!BleSupportUtils.checkOsSupport()) {
            return false;
        }
        Intent intent = new Intent(context, BleSmartDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean isBluetoothOn(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            LogUtil.error(TAG, "startBleModule: activity is null!!!");
            return false;
        }
        if (!BleSupportUtils.checkOsSupport()) {
            return false;
        }
        Intent intent = new Intent(context, BleBandSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onDisconnect() {
        // Broadcasts 20010 to every registered callback.
        notifyCallbacks(20010);
    }

    @Override
    public boolean isConnected() {
        String mac = PrefHelper.getString2("key_last_mac");
        boolean isBind = PrefHelper.getBoolean2("key_bind_band_status", false);
        return (!ObjectUtils.isEmpty(mac)) || (isBind);
    }

    @Override
    public boolean isNotificationAccessGranted(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            LogUtil.error(TAG, "startBleModule: activity is null!!!");
            return false;
        }
        if (!BleSupportUtils.checkOsSupport()) {
            return false;
        }
        Intent intent = new Intent(context, BleBindBandActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public void disconnect(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            LogUtil.error(TAG, "init failed. context is null!");
            return;
        }
        appContext = context.getApplicationContext();
        ContextHelper.getInstance().init(context);
        BleManager.getInstance().init(context);
        SleepSyncHelper.getInstance().register(context);
        BleManager.getInstance().registerOnBandInfoListener(this);
        BleManager.getInstance().registerOnBluetoothStatusChangeListener(this);
        BleDataCacheManager.getInstance().registerListener(context);
    }

    @Override
    public void readSteps(Context context, Callback2<Integer, String> callback) {
        connect2(context, new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer integer, String s) {
                if (integer == 20008) {
                    connectAndMeasure(context, callback);
                    return;
                }
                if (integer == 20006) {
                    BleManager.getInstance().checkBleService(false);
                    startBleService(appContext, false);
                } else if (integer == 20007) {
                    BleManager.getInstance().checkBleService(false);
                }
                notifyCallback(callback, integer, s);
            }
        });
    }

    @Override
    public void fetchSteps(Callback2<Integer, String> callback) {
        // Removes a callback registered through scanDevices; a null callback or an empty list is
        // ignored.
        if (ObjectUtils.isEmpty(callback) || ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        callbacks.remove(callback);
    }

    @Override
    public void stopService(Context context) {
        BleManager.getInstance().release();
        BleManager.getInstance().unregisterOnBluetoothStatusChangeListener(this);
        BleDataCacheManager.getInstance().clearCache();
    }

    @Override
    public boolean isSupported(Context context) {
        return BleSupportUtils.isSupportBle(context);
    }

    /**
     * 读取电量信息
     */
    @Override
    public void readBattery(final Callback2<Battery, String> callback) {
        BleManager bleManager = BleManager.getInstance();
        if (!bleManager.isConnect()) {
            notifyCallback(callback, null, "设备未连接");
            return;
        }
        bleManager.getBatteryInfo();
        bleManager.registerOnBatteryListener(new BatteryListener() {
            @Override
            public void onBattery(Battery battery) {
                bleManager.unregisterOnBatteryListener(this);
                if (ObjectUtils.isNotEmpty(battery)) {
                    int batteryNum = Math.max(0, battery.getBattery());
                    battery.setBattery(batteryNum);
                }
                notifyCallback(callback, battery);
            }
        });
    }

    @Override
    public void queryAlarmState(final Callback2<Boolean, String> callback) {
        // The three sync queries run a BleDataUploader (type 1002, 1001, or the no-argument
        // constructor) and pass its success flag with a null reason.
        new BleDataUploader(1002).startSync(new BleDataUploader.UploadCallback() {
            @Override
            public void onSyncFinished(boolean success) {
                notifyCallback(callback, success);
            }
        });
    }

    @Override
    public void querySedentary(final Callback2<Boolean, String> callback) {
        new BleDataUploader(1001).startSync(new BleDataUploader.UploadCallback() {
            @Override
            public void onSyncFinished(boolean success) {
                notifyCallback(callback, success);
            }
        });
    }

    @Override
    public void queryDoNotDisturb(final Callback2<Boolean, String> callback) {
        new BleDataUploader().startSync(new BleDataUploader.UploadCallback() {
            @Override
            public void onSyncFinished(boolean success) {
                notifyCallback(callback, success);
            }
        });
    }

    @Override
    public void queryBrightScreen(final Callback2<Boolean, String> callback) {
        // Passes on the bound-device lookup's state and message unchanged.
        BindHelper.getInstance().fetchBoundDevice(new BindHelper.BindCallback() {
            @Override
            public void onResult(boolean state, String msg) {
                notifyCallback(callback, state, msg);
            }
        });
    }

    @Override
    public boolean isLocationEnabled(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    @Override
    public String getDeviceAddress() {
        JSONObject obj = new JSONObject();
        try {
            CurrentDataBean currentDataBean = BleManager.getInstance().getCurrentDataBean();
            int todaySteps = 0;
            String stepHistory = "";
            if (ObjectUtils.isNotEmpty(currentDataBean)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                String day1 = simpleDateFormat.format(System.currentTimeMillis());
                String day2 = simpleDateFormat.format(currentDataBean.getTimeInMillis());
                if (ObjectUtils.isNotEmpty(day1) && day1.equals(day2)) {
                    todaySteps = currentDataBean.getSteps();
                    List<OneDayStepData> dailySteps = BleDataCacheManager.getInstance().getDailySteps();
                    if (ObjectUtils.isNotEmpty(dailySteps)) {
                        // The history is taken from the last cached day's entry.
                        OneDayStepData oneDayStepData = dailySteps.get(dailySteps.size() - 1);
                        if (ObjectUtils.isNotEmpty(oneDayStepData)) {
                            List<OneDayStepData> oneDayHistoryList = oneDayStepData.getOneDayHistoryList();
                            if (ObjectUtils.isNotEmpty(oneDayHistoryList)) {
                                stepHistory = GsonHelper.toJson3(oneDayHistoryList);
                            }
                        }
                    }
                }
            }
            obj.put("CURRENT_STEP_COUNT", todaySteps);
            obj.put("CURRENT_STEP_HISTORY", stepHistory);
        } catch (JSONException e) {
        }
        return obj.toString();
    }

    @Override
    public void onBandInfo(BandInfo bandInfo) {
        BleManager bleManager = BleManager.getInstance();
        if (bleManager.isConnect()) {
            LogUtil.info(TAG, "onBandInfo~");
            bleManager.syncTime();
            bleManager.switch12Hour(0);
            bleManager.switchChineseOrEnglish(0);
            bleManager.setSleepRange(1, 20, 0, 10, 0);
            int minutes = PrefHelper.getBoolean2("key_open_one_click_measurement", true) ? 1 : 0;
            bleManager.setHourlyMeasure(minutes);
        }
    }

    public void onBleDataUpdated() {
        notifyCallbacks(20009);
    }

    @Override
    public void scanDevices(Callback2<Integer, String> callback) {
        registerConnectListener();
        ensureCallbackList();
        if (!ObjectUtils.isEmpty(callback)) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Concatenates the three values before encrypting them; for example, prefix "p", time 1000 and
     * noise 100 become "p1000100".
     */
    private String generateDbId(String prefix, long rtTimeMillis, int noiseNum) {
        String plainId = prefix + rtTimeMillis + noiseNum;
        return EncryptUtils.encrypt(plainId);
    }

    /**
     * Sends the code with an empty reason to each non-null callback. It iterates over a snapshot
     * of the list.
     */
    private void notifyCallbacks(int code) {
        if (ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        for (Callback2<Integer, String> callback : callbacks) {
            if (ObjectUtils.isEmpty(callback)) {
                continue;
            }
            notifyCallback(callback, code, "");
        }
    }

    /**
     * Posts the measurement with fixed "0" fields and the details JSON. A response with code "0"
     * reports 30001 together with the returned data. Any other response, or an error, reports
     * 10000. The pending callback is cleared in every case.
     */
    private void uploadMeasurement(OneButtonMeasurementBean oneButtonMeasurementBean) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", "0");
        params.put("scl", "0");
        params.put("scr", "0");
        params.put("src", "0");
        String details = buildMeasurementDetails(oneButtonMeasurementBean);
        params.put("details", details);
        HttpManager.getInstance().post(ApiUrls.ONE_CLICK_MEASUREMENT, params, new RequestOptions(), new HttpCallback<ServerUploadOneClickMeasurement>() {
            @Override
            public void onSuccess(ServerUploadOneClickMeasurement data, String message) {
                if (!ObjectUtils.isEmpty(data) && ("0".equals(data.code))) {
                    notifyCallback(pendingCallback, 30001, data.data);
                } else {
                    notifyCallback(pendingCallback, 10000, "");
                }
                pendingCallback = null;
            }

            @Override
            public void onError(String errCode, String errMsg) {
                notifyCallback(pendingCallback, 10000, "");
                pendingCallback = null;
            }
        });
    }

    private <T, Q> void notifyCallback(Callback2<T, Q> callback, T result) {
        notifyCallback(callback, result, null);
    }

    /**
     * A null callback is silently skipped, so a result reported after the pending callback has
     * been cleared goes nowhere.
     */
    private <T, Q> void notifyCallback(Callback2<T, Q> callback, T result, Q reason) {
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }
        callback.onResult(result, reason);
    }

    /**
     * An empty bean triggers a sleep sync and yields "". Otherwise it builds a one-element list
     * holding the vitals, time and derived ID. Today's sleep is added when present: for example,
     * 120 deep plus 240 light minutes gives an sl value of 360.
     */
    private String buildMeasurementDetails(OneButtonMeasurementBean oneButtonMeasurementBean) {
        if (ObjectUtils.isEmpty(oneButtonMeasurementBean)) {
            SleepSyncHelper.getInstance().syncTodaySleepData();
            return "";
        }
        ServerLogBean serverLogBean = new ServerLogBean();
        serverLogBean.setBo(oneButtonMeasurementBean.getBloodOxygen());
        serverLogBean.setHr(oneButtonMeasurementBean.getHeartRate());
        serverLogBean.setSp(oneButtonMeasurementBean.getBloodPressure_h());
        serverLogBean.setDp(oneButtonMeasurementBean.getBloodPressure_l());
        serverLogBean.setRt(oneButtonMeasurementBean.getTimeInMillis() + "");
        String prefix = PrefHelper.getString2("key_last_mac");
        String dbid = generateDbId(prefix, oneButtonMeasurementBean.getTimeInMillis(), 100);
        serverLogBean.setDbid(dbid);
        OneDaySleepBean oneDaySleepBean = SleepSyncHelper.getInstance().getTodaySleepData();
        if (!ObjectUtils.isEmpty(oneDaySleepBean)) {
            serverLogBean.setSl(oneDaySleepBean.getDeepSleepMinute() + oneDaySleepBean.getLightSleepMinute());
            serverLogBean.setSlst(oneDaySleepBean.getTimeInMillis() + "");
        }
        List<ServerLogBean> list = new ArrayList<>();
        list.add(serverLogBean);
        return GsonHelper.toJson3(list);
    }

    /**
     * Reports 20001 when no MAC is stored. Otherwise the one-shot callback is registered before
     * connect is called, so the first broadcast is not missed. That first broadcast can come from
     * any source, not only the connection listener; a null status becomes 10000.
     */
    private void connectAndMeasure(Context context, Callback2<Integer, String> callback) {
        String mac = PrefHelper.getString2("key_last_mac");
        if (ObjectUtils.isEmpty(mac)) {
            notifyCallback(callback, 20001, "设备未存储mac");
            return;
        }
        // 等待第一次连接状态回调后移除自身
        scanDevices(new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer status, String steps) {
                fetchSteps(this);
                if (status == null) {
                    notifyCallback(callback, 10000, "未知状态");
                    return;
                }
                notifyCallback(callback, status, steps);
            }
        });
        BleManager.getInstance().connect(mac);
    }

    private Calendar getStartOfDay() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        return calendar1;
    }

    /**
     * Does nothing while the context is null or the band is disconnected. It converts the context
     * to the application context, then binds the notification service (on API 18 and above) and
     * the access service.
     */
    public void startBleService(Context context, boolean isBackground) {
        if (ObjectUtils.isEmpty(context)) {
            return;
        }
        BleManager bleManager = BleManager.getInstance();
        if (!bleManager.isConnect()) {
            return;
        }
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        // 通知监听服务需要 API 18 及以上
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            // 启动通知读取服务
            ServiceHelper.getInstance().maybeBindService(context, NotificationMonitorService.class, null, null, isBackground);
        }
        ServiceHelper.getInstance().maybeBindService(context, AccessService.class, null, null, isBackground);
    }

    private void registerConnectListener() {
        if (!ObjectUtils.isEmpty(bleConnectListener)) {
            return;
        }
        // Examples of the mapping: state 1 gives 20007, and state 2 gives 20006 and binds the
        // services in the background. -10000000 is passed through unchanged and also reports the
        // "wrist_10058" event. Every other state gives 20008.
        bleConnectListener = new ValueListener() {
            @Override
            public void onValue(int state) {
                // 将 SDK 的连接状态转换为模块状态码
                int status;
                switch (state) {
                    case -10000000:
                        status = state;
                        MopBridgeManager.getInstance().report("wrist_10058", "", "", "show");
                        break;
                    case 1:
                        status = 20007;
                        break;
                    case 2:
                        status = 20006;
                        startBleService(appContext, true);
                        break;
                    default:
                        status = 20008;
                        break;
                }
                notifyCallbacks(status);
            }
        };
        BleManager.getInstance().registerOnBleConnectStatusChangeListener(bleConnectListener);
    }

    private void ensureCallbackList() {
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Broadcasts 20006 to every registered callback.
     */
    public void notifyConnected() {
        notifyCallbacks(20006);
    }
}
