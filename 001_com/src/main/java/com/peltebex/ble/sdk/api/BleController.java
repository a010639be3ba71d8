/*
 * Declares the contract every controller in this SDK implements: status codes, a retry count, and
 * commands for a band reached by MAC address. The commands cover connecting, disconnecting and
 * connection-state queries, time sync, vibration, battery and version requests, and data syncs
 * from a timestamp. They also cover messages, alarms, sedentary, sleep and do-not-disturb ranges,
 * and display, language and measurement settings. Most commands return void, so their outcome is
 * not reported through return values here. Only connect returns an int, and a few setters return
 * boolean.
 */
package com.peltebex.ble.sdk.api;

import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.listener.OneButtonMeasurementListener;

/**
 * BLE controller
 */
public interface BleController {

    /**
     * The status codes fill the consecutive range 100000 to 100006, so none of them equals the 0
     * that EmptyBleController returns from connect.
     */
    int STATUS_UNKNOWN = 100000;

    /**
     * 设备不支持BLE
     */
    int STATUS_NOT_SUPPORTED = 100001;

    /**
     * 蓝牙未打开
     */
    int STATUS_BLUETOOTH_DISABLED = 100002;

    /**
     * 没有权限
     */
    int STATUS_NO_PERMISSION = 100003;

    /**
     * 错误
     */
    int STATUS_ERROR = 100004;

    /**
     * 蓝牙打开在使用
     */
    int STATUS_ENABLED = 100005;

    /**
     * 蓝牙忙
     */
    int STATUS_BUSY = 100006;

    /**
     * retry count
     */
    int RETRY_COUNT = 3;

    /**
     * 检测蓝牙是否支持
     *
     * @param throwException 是否抛出异常
     */
    void checkBleService(boolean throwException);

    /**
     * 关闭
     */
    void close();

    /**
     * 关闭所有
     */
    void closeAll();

    /**
     * 关闭gatt
     */
    void closeGatt();

    /**
     * 连接设备
     *
     * @param macAddress mac address
     */
    int connect(String macAddress);

    /***
     * 连接设备
     *
     * @param macAddress mac address
     */
    int connect(String macAddress,int type);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 是否连接中
     */
    boolean isConnect();

    /**
     * 连接中
     */
    boolean isConnecting();

    /**
     * 设置时间
     */
    void syncTime();

    /**
     * 手环震动
     */
    void vibrate();

    /***
     * 获取电池电量
     */
    void getBatteryInfo();

    /**
     * 获取软件版本
     */
    void getVersion();



    /**
     * 同步运动数据
     */
    void syncData(long timeStamp);

    /**
     * 同步睡眠数据
     */
    void syncSleepData(long timeStamp);

    /**
     * 手环消息通知
     */
    void sendMessage(int count, int msgType, String content);

    /**
     * 设置闹钟
     */
    void setAlarmClock(AlarmClockData alarmClockData);

    /**
     * 设置久坐提醒
     */
    boolean sedentaryRemind(int startHour, int endHour, int startMin, int endMin, int remindInterval, int repeat);

    /**
     * 同步24小时心率
     */
    void syncDataHr(long dataOffset,long timeStamp);

    /***
     * 设置翻腕亮屏:开启或关闭
     */
    boolean upHandLightScreen(int turnOn);

    /**
     * 设置手环时间格式 12/24小时制
     */
    void switch12Hour(int hour);

    /**
     * 设置手环语言 中英文
     */
    void switchChineseOrEnglish(int chineseOrEnglish);


    /**
     * 设置睡眠范围
     */
    void setSleepRange(int startH, int startM, int endH, int endM, int isOpen);

    /**
     * 开始一键测量
     */
    void startOnClickMeasurement();

    /**
     * 停止一键测量
     */
    void stopOneClickMeasurement(OneButtonMeasurementListener listener);

    /***
     * 设置定时测量
     */
    void setHourlyMeasure(int opeType);

    /**
     * 设置免打扰模式
     */
    boolean doNotDisturbModel(int startH, int startM, int endH, int endM, int isOpen);
}
