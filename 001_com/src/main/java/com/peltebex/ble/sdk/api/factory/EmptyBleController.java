/*
 * Used by the factory when the OS is too old or the device lacks BLE. Every command does nothing,
 * connect returns 0, and every query and boolean setter returns false. Because it still inherits
 * getBleStatus, callers can ask why BLE is unavailable and call any controller method without a
 * null check.
 */
package com.peltebex.ble.sdk.api.factory;

import com.peltebex.ble.sdk.api.base.BaseBleController;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.listener.OneButtonMeasurementListener;

/**
 * 空控制器
 */
class EmptyBleController extends BaseBleController {

    /**
     * No check is made, and no exception is thrown even when throwException is true.
     */
    @Override
    public void checkBleService(boolean throwException) {

    }

    @Override
    public void close() {

    }

    @Override
    public void closeAll() {

    }

    @Override
    public void closeGatt() {

    }

    @Override
    public int connect(String macAddress) {
        // Both connect overloads return 0 without using the address or type, and 0 lies outside
        // the 100000 to 100006 status range.
        return 0;
    }

    @Override
    public int connect(String macAddress, int type) {
        return 0;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean isConnect() {
        // Both state queries answer false, so callers that check the connection before sending
        // commands treat this controller as disconnected.
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void syncTime() {

    }

    @Override
    public void vibrate() {

    }

    @Override
    public void getBatteryInfo() {

    }

    @Override
    public void getVersion() {

    }

    @Override
    public void syncData(long timeStamp) {

    }

    @Override
    public void syncSleepData(long timeStamp) {

    }

    @Override
    public void sendMessage(int count, int msgType, String content) {

    }

    @Override
    public void setAlarmClock(AlarmClockData alarmClockData) {

    }

    @Override
    public boolean sedentaryRemind(int startHour, int endHour, int startMin, int endMin, int remindInterval, int repeat) {
        // Returns false without reading the hours, minutes, interval or repeat value, like the
        // other boolean setters here.
        return false;
    }

    @Override
    public void syncDataHr(long dataOffset,long timeStamp) {

    }

    @Override
    public boolean upHandLightScreen(int turnOn) {
        return false;
    }

    @Override
    public void switch12Hour(int hour) {

    }

    @Override
    public void switchChineseOrEnglish(int chineseOrEnglish) {

    }

    @Override
    public void setSleepRange(int startH, int startM, int endH, int endM, int isOpen) {

    }

    @Override
    public void startOnClickMeasurement() {

    }

    @Override
    public void stopOneClickMeasurement(OneButtonMeasurementListener listener) {

    }

    @Override
    public void setHourlyMeasure(int opeType) {

    }


    @Override
    public boolean doNotDisturbModel(int startH, int startM, int endH, int endM, int isOpen) {
        return false;
    }
}
