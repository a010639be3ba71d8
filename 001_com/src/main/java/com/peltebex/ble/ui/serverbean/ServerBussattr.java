/*
 * Device settings held as nine private strings, each with a getter and a setter. The settings are
 * alarm clock, bright screen, do-not-disturb, open check, and notification toggles for messages,
 * QQ, sedentary alerts, phone calls and WeChat. Four of the names match DeviceManager's alarm,
 * bright-screen, do-not-disturb and sedentary queries. ServerSmartDevice and ServerSmartDeviceList
 * carry a field named bussattr as a plain String rather than this type.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

public class ServerBussattr implements Serializable {

    /**
     * Each setting is stored as text. The class neither parses nor checks values, so any string,
     * null included, passes through unchanged.
     */
    private String alarmClock;
    private String brightScreen;
    private String notDisturb;
    private String notifyMessage;
    private String notifyQQ;
    private String notifySedentary;
    private String notifyTel;
    private String notifyWechat;
    private String openCheck;

    public String getAlarmClock() {
        return alarmClock;
    }

    public String getBrightScreen() {
        return brightScreen;
    }

    public String getNotDisturb() {
        return notDisturb;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    public String getNotifyQQ() {
        return notifyQQ;
    }

    public String getNotifySedentary() {
        return notifySedentary;
    }

    public String getNotifyTel() {
        return notifyTel;
    }

    public String getNotifyWechat() {
        return notifyWechat;
    }

    public String getOpenCheck() {
        return openCheck;
    }

    /**
     * Setters only assign. Because the fields are private, unlike the other beans in this package,
     * all access goes through these methods.
     */
    public void setAlarmClock(String alarmClock) {
        this.alarmClock = alarmClock;
    }

    public void setBrightScreen(String brightScreen) {
        this.brightScreen = brightScreen;
    }

    public void setNotDisturb(String notDisturb) {
        this.notDisturb = notDisturb;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public void setNotifyQQ(String notifyQQ) {
        this.notifyQQ = notifyQQ;
    }

    public void setNotifySedentary(String notifySedentary) {
        this.notifySedentary = notifySedentary;
    }

    public void setNotifyTel(String notifyTel) {
        this.notifyTel = notifyTel;
    }

    public void setNotifyWechat(String notifyWechat) {
        this.notifyWechat = notifyWechat;
    }

    public void setOpenCheck(String openCheck) {
        this.openCheck = openCheck;
    }
}
