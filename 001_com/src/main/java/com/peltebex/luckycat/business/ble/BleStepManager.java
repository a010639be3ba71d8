/*
 * Wraps BleModuleManager to reach a bound step-counting device, relay its status codes, run
 * measurements and battery reads, and keep a per-day step cache in CatPreferences. Most operations
 * first call ensureRegistered, which starts the module once, and then go through
 * requestCurrentStep. That method answers 30000 at once when no device is bound; otherwise it
 * connects and maps the connection code through notifyStatus and toActStatus. A mapped 20006 is
 * the signal to run the follow-up request (measurement, battery, login query or step caching).
 * Registered listeners receive status updates from the scan callback and from bindDevice. Daily
 * cache reset depends on the stored save time.
 */
package com.peltebex.luckycat.business.ble;

import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.ui.manager.BleModuleManager;
import com.peltebex.ble.ui.manager.request.DeviceManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙计步设备管理
 */
public class BleStepManager {

    /**
     * The copy-on-write list lets notifyListeners iterate while a listener adds or removes itself
     * during dispatch. addListener refuses null entries and duplicates.
     */
    private CopyOnWriteArrayList<Callback2<Integer, String>> listeners = new CopyOnWriteArrayList<>();
    private static BleStepManager instance;
    /**
     * Set once by registerStatusListener; a non-null value means the scan callback is already
     * registered, so later addListener calls skip registration.
     */
    private DeviceManager.Callback2<Integer, String> statusListener;
    /**
     * Guards startBleService so the module startup runs once. stopBleService clears it so the next
     * ensureRegistered starts the module again.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private BleStepManager() {
    }

    /**
     * 将状态码转换为错误码，40000 视为成功
     *
     * @param code
     * @return
     */
    public static synchronized int getErrorCode(Integer code) {
        // A null code gives the generic -10000.
        if (null == code) {
            return -10000;
        }
        // 40000 counts as success and becomes 1. Other codes go through mapErrorCode, so 20003
        // becomes -100003.
        if (40000 == code) {
            code = 1;
        } else {
            code = mapErrorCode(code);
        }
        return code;
    }


    public static BleStepManager getInstance() {
        synchronized (BleStepManager.class) {
            if (instance == null) {
                synchronized (BleStepManager.class) {
                    if (instance == null)
                        instance = new BleStepManager();
                }
            }
            return instance;
        }
    }

    /**
     * A null callback or null code is dropped silently, so that callback is never called for this
     * event.
     */
    private synchronized void notifyStatus(Callback2<Integer, String> callback, Integer code, String msg) {
        if (ObjectUtils.isNull(callback) || code == null) {
            return;
        }
        // Unlisted codes collapse to 10000; for example, 20009 becomes 30000.
        int status = toActStatus(code);
        LogHelper.e("status>>" + code + "\n" + "actStatus>>" + status);
        dispatchCallback(callback, status, msg);
    }

    private synchronized <T, Q> void notifyCallback(Callback2<T, Q> callback, T t) {
        dispatchCallback(callback, t, null);
    }

    private synchronized <T, Q> void dispatchCallback(Callback2<T, Q> callback, T t, Q q) {
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        callback.onResult(t, q);
    }

    /**
     * The status flag chooses mapping. true, from the scan callback, maps raw module codes through
     * toActStatus. false passes codes that notifyStatus has already mapped, since mapping twice
     * would turn 30000 into 10000.
     */
    private synchronized void notifyListeners(Integer code, String msg, boolean status) {
        if (ObjectUtils.isNull(listeners)) {
            return;
        }
        for (Callback2<Integer, String> listener : listeners) {
            if (ObjectUtils.isNull(listener))
                continue;
            dispatchCallback(listener, status ? toActStatus(code) : code, msg);
        }
    }


    /**
     * 30000 becomes -110000. 20001 to 20005, 20007 and 20008 become -100001 to -100008 by their
     * last digit. 20006 becomes 1, the same as success in getErrorCode. Any other code, including
     * 20009, gives -10000.
     */
    public static synchronized int mapErrorCode(Integer code) {
        if (null == code) {
            return -10000;
        }
        int result = -10000;
        switch (code) {
            case 30000:
                result = -110000;
                break;
            case 20001:
                result = -100001;
                break;
            case 20002:
                result = -100002;
                break;
            case 20003:
                result = -100003;
                break;
            case 20004:
                result = -100004;
                break;
            case 20005:
                result = -100005;
                break;
            case 20006:
                result = 1;
                break;
            case 20007:
                result = -100007;
                break;
            case 20008:
                result = -100008;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 转换为测量回调使用的状态码
     *
     * @param code
     * @return
     */
    private synchronized int toAppStatus(Integer code) {
        // 30001 becomes 40000, which getErrorCode treats as success. Null gives 10000, and every
        // other code goes through toActStatus.
        int result = 10000;
        if (null == code) {
            return 10000;
        }
        if (30001 == code) {
            result = 40000;
        } else {
            result = toActStatus(code);
        }
        return result;
    }

    /**
     * Codes 20001 to 20008 pass through unchanged and 20009 becomes 30000, so it reaches the same
     * branch in connectBleDevice as "not bound". Everything else becomes 10000.
     */
    private synchronized int toActStatus(Integer code) {
        int result = 10000;
        if (null == code) {
            return result;
        }
        switch (code) {
            case 20001:
                result = 20001;
                break;
            case 20002:
                result = 20002;
                break;
            case 20003:
                result = 20003;
                break;
            case 20004:
                result = 20004;
                break;
            case 20005:
                result = 20005;
                break;
            case 20006:
                result = 20006;
                break;
            case 20007:
                result = 20007;
                break;
            case 20008:
                result = 20008;
                break;
            case 20009:
                result = 30000;
                break;
            default:
                break;
        }
        return result;
    }


    public static void onPageResumed() {
        LogHelper.e("BleMopManager" + ">>onPageResumed");
        // Reconnects with no caller; the connection still runs, but its mapped result is discarded
        // because dispatchCallback ignores a null callback.
        getInstance().connectBleDevice(null);
    }

    /**
     * 确保蓝牙服务已初始化
     */
    private void ensureRegistered() {
        // 初始化设备
        startBleService();
    }

    /**
     * The two-value callback used for every result here: the first value is a status or result,
     * and the second is a message or payload such as a battery level or measure id.
     */
    public interface Callback2<T, Q> {
        void onResult(T t, Q q);
    }

    /**
     * 缓存最后的步数
     */
    private synchronized void cacheLastStep() {
        Context app = CommonUtils.getAppContext();
        // Without an application context nothing is read or cached.
        if (ObjectUtils.isNull(app)) {
            return;
        }
        // Clears a previous day's cache first, so the new save below starts a fresh day.
        resetCacheIfNewDay(false);
        // 获取步行数据
        String json = BleModuleManager.getInstance().getDeviceAddress();
        LogHelper.e("queryTodayLastStep>>" + json);
        // An empty reply leaves the existing cache and its save time untouched.
        if (ObjectUtils.isEmpty(json)) {
            return;
        }
        // getStepCountData later parses this string for CURRENT_STEP_COUNT and
        // CURRENT_STEP_HISTORY. The second key stores the save time that resetCacheIfNewDay
        // compares by day.
        CatPreferences.saveH5CacheData(app, "com_peltebex_luckycat_ble_step_count_cache", json);
        CatPreferences.saveH5CacheData(app, "com_peltebex_luckycat_last_time_ble_step_count_cache", System.currentTimeMillis() + "");
    }

    /**
     * 连接设备，并把状态通知给监听器
     */
    private synchronized void startStepListening() {
        // Passes false because requestCurrentStep already mapped the code through notifyStatus.
        requestCurrentStep(new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer code, String msg) {
                notifyListeners(code, msg, false);
            }
        });
    }

    /**
     * 判断设备是否绑定成功
     *
     * @return
     */
    private synchronized boolean isConnected() {
        // Reads the module's isBound after startup; this differs from isDeviceBound, which reads
        // isConnected.
        ensureRegistered();
        return BleModuleManager.getInstance().isBound();
    }

    /**
     * 注册蓝牙设备连接状态监听
     */
    private synchronized void registerStatusListener() {
        // Only the first call builds the callback and registers it with scanDevices, so the module
        // never holds more than one copy.
        if (ObjectUtils.isNull(statusListener)) {
            statusListener = new DeviceManager.Callback2<Integer, String>() {
                @Override
                public void onResult(Integer code, String msg) {
                    // Listeners receive the mapped code first, so 20010 reaches them as 10000
                    // before the reconnect starts.
                    notifyListeners(code, msg, true);
                    if (!ObjectUtils.isNull(code)
                            && 20010 == code) {
                        LogHelper.e("registerBleDeviceConnectStatusListenerInner--connectBleDevice>>" + code);
                        connectBleDevice(null);
                    }
                }
            };
            BleModuleManager.getInstance()
                    .scanDevices(statusListener);
        }
    }

    private synchronized void ensureListeners() {
        // Falls back to a fresh list if the field is null, so addListener can always add.
        if (listeners == null)
            listeners = new CopyOnWriteArrayList();
    }

    /**
     * 测量
     *
     * @param time
     * @param c
     */
    public synchronized void measure(long time, Callback2<Integer, String> c) {
        // After the connection reports 20006, syncSteps runs with the given time. Its status is
        // mapped through toAppStatus, so 30001 reaches the caller as 40000. Any other connection
        // code is forwarded as is.
        requestCurrentStep(new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer code, String msg) {
                LogHelper.e("bleMeasurement" + "--status>>" + code + "\t" + "msg>>" + msg);
                if (null != code && code == 20006) {
                    BleModuleManager.getInstance()
                            .syncSteps(CommonUtils.getAppContext()
                                    , time
                                    , new DeviceManager.Callback2<Integer, String>() {
                                @Override
                                public void onResult(Integer s, String m) {
                                    LogHelper.e("bleMeasurement" +
                                            "--status>>" + s + "\t" + "measureId>>" + m);
                                    dispatchCallback(c, toAppStatus(s), m);
                                }
                            });
                } else {
                    dispatchCallback(c, code, msg);
                }
            }
        });
    }

    /**
     * 读取电量
     *
     * @param c
     */
    public synchronized void readBattery(Callback2<Integer, String> c) {
        // Startup runs even for a null callback; only the connection and battery read are skipped.
        ensureRegistered();
        if (ObjectUtils.isNull(c)) {
            return;
        }
        requestCurrentStep(new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer code, String msg) {
                if (null != code && code == 20006) {
                    BleModuleManager.getInstance()
                            .readBattery(new DeviceManager.Callback2<Battery, String>() {
                                @Override
                                public void onResult(Battery battery, String msg) {
                                    if (ObjectUtils.isNull(battery)) {
                                        // The caller gets the connection code 20006 as its status
                                        // and the battery level as text in the message. A null
                                        // Battery gives an empty message.
                                        dispatchCallback(c, code, "");
                                    } else {
                                        dispatchCallback(c, code, battery.getBattery() + "");
                                    }
                                }
                            });
                } else {
                    dispatchCallback(c, code, msg);
                }
            }
        });
    }


    /**
     * 新一天时清除步数缓存
     *
     * @param force 强制清除上一天数据
     */
    public synchronized void resetCacheIfNewDay(boolean force) {
        Context app = CommonUtils.getAppContext();
        // Without an application context the cache cannot be checked or cleared.
        if (ObjectUtils.isNull(app)) {
            return;
        }
        // 最近一次时间
        long millis = NumberParser.parseLong(CatPreferences.getH5CacheData(app
                , "com_peltebex_luckycat_last_time_ble_step_count_cache"));
        // 当前时间
        long now = System.currentTimeMillis();
        // Comparing formatted day strings means a save at 23:50 and a check at 00:10 count as
        // different days, even though only twenty minutes passed.
        String lastTimeBleStepCountCacheDay = DateUtils.format(millis, "yyyy-MM-dd");
        String currentTimeBleStepCountCacheDay = DateUtils.format(now, "yyyy-MM-dd");

        LogHelper.e("lastTimeBleStepCountCacheDay>>" + lastTimeBleStepCountCacheDay + "\n" +
                "currentTimeBleStepCountCacheDay>>" + currentTimeBleStepCountCacheDay);

        // The cache is cleared when forced, when the clock now reads earlier than the saved time,
        // or when the calendar day has changed.
        if (force
                || (now < millis)
                || !StringUtils2.equals(lastTimeBleStepCountCacheDay
                , currentTimeBleStepCountCacheDay)) {
            // 每日首次，步数从0冲起
            CatPreferences.saveH5CacheData(app
                    , "com_peltebex_luckycat_ble_step_count_cache", "");
            // Rewriting the save time to now keeps later checks on the same day from clearing the
            // cache again.
            CatPreferences.saveH5CacheData(app
                    , "com_peltebex_luckycat_last_time_ble_step_count_cache", System.currentTimeMillis() + "");
        }
    }

    /**
     * 判断蓝牙功能是否打开
     *
     * @return
     */
    public synchronized boolean isBleSupported(Context context) {
        ensureRegistered();
        // Reports the module's isEnabled result for the given context.
        return BleModuleManager.getInstance()
                .isEnabled(context);
    }

    /*
     *  ｜----------------------------------------------------------------------
     *  ｜
     *  ｜  蓝牙连接设备
     *  ｜
     *  └----------------------------------------------------------------------
     */

    public void startBleService() {
        // Once started, repeat calls return here until stopBleService resets the flag.
        if (started.get()) {
            return;
        }
        // The startup call is BleModuleManager.disconnect with the app context.
        BleModuleManager.getInstance()
                .disconnect(CommonUtils.getAppContext());
        started.set(true);
    }

    /**
     * A 30000 result (no bound device, or a mapped 20009) goes straight to the caller. Otherwise
     * readSteps runs, and its status reaches the caller mapped through notifyStatus.
     */
    public synchronized void connectBleDevice(Callback2<Integer, String> c) {
        requestCurrentStep(new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer code, String msg) {
                // 设备未绑定展示
                if (code != null && 30000 == code) {
                    dispatchCallback(c, code, msg);
                } else {
                    BleModuleManager.getInstance()
                            .readSteps(CommonUtils.getAppContext()
                                    , new DeviceManager.Callback2<Integer, String>() {
                                @Override
                                public void onResult(Integer status, String loadingID) {
                                    LogHelper.e("connectBleDevice>>" + status);
                                    notifyStatus(c, status, loadingID);
                                }
                            });
                }
            }

        });
    }

    /**
     * After the module stops and listeners are cleared, resetting started makes the next
     * ensureRegistered run the startup again.
     */
    public void stopBleService() {
        // release
        BleModuleManager.getInstance()
                .stopService(CommonUtils.getAppContext());
        clearListeners();
        // 重置初始化值为false
        started.set(false);
    }

    /**
     * 连接当前设备，未绑定时直接回调
     *
     * @param c
     */
    public synchronized void requestCurrentStep(Callback2<Integer, String> c) {
        //注册
        ensureRegistered();
        // 没有绑定直接结束
        if (!isDeviceBound()) {
            // Answered synchronously, before any connection attempt, with the not-bound code that
            // connectBleDevice looks for.
            dispatchCallback(c, 30000, "设备未绑定");
            return;
        }
        BleModuleManager.getInstance()
                .connect2(CommonUtils.getAppContext(), new DeviceManager.Callback2<Integer, String>() {
                    @Override
                    public void onResult(Integer code, String msg) {
                        // The raw connection code is mapped here, so callers see toActStatus
                        // values such as 20006 or 30000.
                        notifyStatus(c, code, msg);
                    }
                });
    }

    /**
     * 同步设备步数
     */
    public void syncStepData() {
        // Caches steps only when the connection ends in 20006 and queryBleLogin then reports true.
        // Null codes and other codes do nothing.
        connectBleDevice(new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer code, String msg) {
                if (code == null) {
                    return;
                }
                if (20006 == code) {
                    queryBleLogin(new Callback2<Boolean, String>() {
                        @Override
                        public void onResult(Boolean aBoolean, String s) {
                            if (aBoolean != null && aBoolean) {
                                cacheLastStep();
                            }
                        }
                    });
                }
            }
        });
        // Runs right away without waiting for the connection above, so the two requests proceed
        // side by side.
        bindDevice();
    }


    /**
     * 检测登录状态
     *
     * @param cb
     */
    public synchronized void queryBleLogin(Callback2<Boolean, String> cb) {
        ensureRegistered();
        // A logged-out user gets false without any device connection being attempted.
        if (!UserManager.getInstance().isLoggedIn()) {
            dispatchCallback(cb, false, "用户未登录");
            return;
        }
        requestCurrentStep(new Callback2<Integer, String>() {
            @Override
            public void onResult(Integer code, String msg) {
                // On 20006, the Boolean from queryDoNotDisturb becomes the answer. Any other
                // connection code gives false with the connection message.
                if (code != null && code == 20006) {
                    BleModuleManager.getInstance()
                            .queryDoNotDisturb(new DeviceManager.Callback2<Boolean, String>() {
                                @Override
                                public void onResult(Boolean s, String msg) {
                                    dispatchCallback(cb, s, msg);
                                }
                            });
                } else {
                    dispatchCallback(cb, false, msg);
                }
            }
        });
    }

    /**
     * 添加蓝牙设备连接状态监听
     *
     * @param callback
     */
    public synchronized void addListener(Callback2<Integer, String> callback) {
        // Adding a listener also starts the module and, on the first call, registers the scan
        // status callback.
        ensureRegistered();
        registerStatusListener();
        ensureListeners();
        // Null callbacks and ones already in the list are ignored, so each listener is notified
        // once per event.
        if (!ObjectUtils.isNull(callback) && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * 蓝牙是否打开
     *
     * @return
     */
    public synchronized boolean isBleOpen() {
        ensureRegistered();
        return BleModuleManager.getInstance()
                .isNotificationAccessGranted(CommonUtils.getAppContext());
    }

    /**
     * 移除蓝牙设备连接状态监听器
     *
     * @param callback
     */
    public synchronized void removeListener(Callback2<Integer, String> callback) {
        // Nothing to remove for a null callback or a missing list.
        if (ObjectUtils.isNull(callback) || ObjectUtils.isNull(listeners)) {
            return;
        }
        listeners.remove(callback);
    }


    /**
     * 判断蓝牙是否已经打开
     *
     * @return
     */
    public synchronized boolean isBleEnabled() {
        ensureRegistered();
        return BleModuleManager.getInstance()
                .isBluetoothOn(CommonUtils.getAppContext());
    }

    /**
     * 蓝牙获取当前步数信息
     *
     * @return
     */
    public synchronized BleStepCount getStepCountData() {
        ensureRegistered();
        BleStepCount result = new BleStepCount();
        // A logged-out user gets an empty BleStepCount whose fields are null.
        if (!UserManager.getInstance()
                .isLoggedIn()) {
            return result;
        }
        // Refreshes the cache from the device module before reading it, so the parse below sees
        // the latest saved string.
        cacheLastStep();
        String stepCountJson = CatPreferences.getH5CacheData(CommonUtils.getAppContext()
                , "com_peltebex_luckycat_ble_step_count_cache");
        if (ObjectUtils.isEmpty(stepCountJson)) {
            return result;
        }
        try {
            // Only the constructor can throw here, in which case both fields stay null. optString
            // returns an empty string for missing keys.
            JSONObject json = new JSONObject(stepCountJson);
            String stepCount = json.optString("CURRENT_STEP_COUNT");
            String stepHistory = json.optString("CURRENT_STEP_HISTORY");
            result.setStepCount(stepCount);
            result.setStepCountHistory(stepHistory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询绑定状态，已绑定则开始监听
     */
    public synchronized void bindDevice() {
        ensureRegistered();
        // status 表示设备是否已绑定
        BleModuleManager.getInstance()
                .queryBrightScreen(new DeviceManager.Callback2<Boolean, String>() {
                    @Override
                    public void onResult(Boolean status, String msg) {
                        LogHelper.e("bindStatus>>" + status + "\n" + "msg>>" + msg);
                        if (status == null) {
                            return;
                        }
                        if (status) {
                            startStepListening();
                        }
                    }
                });
    }


    /**
     * 判断是否绑定了设备
     *
     * @return true 表示已绑定了， false 表示为绑定
     */
    public boolean isDeviceBound() {
        ensureRegistered();
        // Binding is judged here by the module's isConnected, which requestCurrentStep relies on.
        return BleModuleManager.getInstance()
                .isConnected();
    }

    /**
     * Same answer as isDeviceBound under a second name.
     */
    public boolean isBound() {
        return isDeviceBound();
    }

    /***
     * 清除蓝牙设备连接状态监听
     *
     */
    public synchronized void clearListeners() {
        // Empties the list; the scan status callback stays registered.
        if (ObjectUtils.isNull(listeners)) {
            return;
        }
        listeners.clear();
    }

}
