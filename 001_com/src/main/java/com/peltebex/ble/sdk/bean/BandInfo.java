/*
 * Holds what the band reports about itself: firmware version, hardware version, model code and a
 * set of feature flags. Each is filled through a setter by the code that parses the device-info
 * packet. The version and model fields also have getters and appear in toString. The boolean flags
 * only have setters, so once set they cannot be read back through this class.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 手环设备信息（0x92 包）
 */
public class BandInfo implements HealthData {

    /*
     * The feature flags below are what the band reports; the app reads only the version and type.
     */

    /**
     * 固件版本（主版本 + 次版本/100）
     */
    private float firmwareVersionCode;
    /**
     * 手环硬件版本
     */
    private int bandVersionCode;
    /**
     * 手环型号（0x0B/0x0D/0x0E/0x0F 连续心率，0x0C 心电）
     */
    private int bandType;
    /**
     * Each flag starts false and changes only through its setter; none of the flags appears in
     * toString.
     */
    private boolean canSetStepLength;
    private boolean canSetSleepTime;
    private boolean canSet12Hours;
    private boolean hasWeixinSport;
    private boolean hasHeartWarn;
    private boolean nordic;
    private boolean needPhoneSerialNumber;
    private boolean hasPagesManager;
    private boolean hasInstagram;
    /**
     * 久坐提醒
     */
    private boolean hasJiuzuotixing;
    private boolean heartRateSaveBattery;
    private boolean heartRateHongwai;
    private boolean moreMessage;

    public float getFirmwareVersionCode() {
        return firmwareVersionCode;
    }

    /**
     * Expects the combined value, e.g. major 1 and minor 5 give 1.05. It is stored as a float, so
     * the two parts cannot be split back exactly.
     */
    public void setFirmwareVersionCode(float firmwareVersionCode) {
        this.firmwareVersionCode = firmwareVersionCode;
    }

    public int getBandVersionCode() {
        return bandVersionCode;
    }

    public void setBandVersionCode(int bandVersionCode) {
        this.bandVersionCode = bandVersionCode;
    }

    public int getBandType() {
        return bandType;
    }

    /**
     * Any int is accepted; codes outside those listed on the field are stored as they are.
     */
    public void setBandType(int bandType) {
        this.bandType = bandType;
    }

    public void setCanSetStepLength(boolean canSetStepLength) {
        this.canSetStepLength = canSetStepLength;
    }

    public void setCanSetSleepTime(boolean canSetSleepTime) {
        this.canSetSleepTime = canSetSleepTime;
    }

    public void setCanSet12Hours(boolean canSet12Hours) {
        this.canSet12Hours = canSet12Hours;
    }

    public void setHasWeixinSport(boolean hasWeixinSport) {
        this.hasWeixinSport = hasWeixinSport;
    }

    public void setHasHeartWarn(boolean hasHeartWarn) {
        this.hasHeartWarn = hasHeartWarn;
    }

    public void setNordic(boolean nordic) {
        this.nordic = nordic;
    }

    public void setNeedPhoneSerialNumber(boolean needPhoneSerialNumber) {
        this.needPhoneSerialNumber = needPhoneSerialNumber;
    }

    public void setHasPagesManager(boolean hasPagesManager) {
        this.hasPagesManager = hasPagesManager;
    }

    public void setHasInstagram(boolean hasInstagram) {
        this.hasInstagram = hasInstagram;
    }

    public void setHasJiuzuotixing(boolean hasJiuzuotixing) {
        this.hasJiuzuotixing = hasJiuzuotixing;
    }

    public void setHeartRateSaveBattery(boolean heartRateSaveBattery) {
        this.heartRateSaveBattery = heartRateSaveBattery;
    }

    public void setHeartRateHongwai(boolean heartRateHongwai) {
        this.heartRateHongwai = heartRateHongwai;
    }

    public void setMoreMessage(boolean moreMessage) {
        this.moreMessage = moreMessage;
    }

    @Override
    public String toString() {
        // The firmware version prints as a float, e.g. 1.05, next to the two integer codes.
        return "BandInfo{firmwareVersionCode=" + firmwareVersionCode + ", bandVersionCode=" + bandVersionCode
                + ", bandType=" + bandType + '}';
    }
}
