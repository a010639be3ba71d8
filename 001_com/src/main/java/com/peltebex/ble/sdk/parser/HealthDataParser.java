/*
 * Turns one received frame, given as a list of unsigned byte values, into a health-data object, or
 * returns null when the frame is empty, lacks the 0xAB lead byte or carries an unhandled command.
 * Index 4 holds the command and index 5 usually a subtype. Timed records (0x51) are decoded by
 * query, but only if the static Config flags allow it, and those flags are set while parsing a
 * device-info frame (0x92). So device info should be parsed before timed records for the flag
 * checks to apply.
 */
package com.peltebex.ble.sdk.parser;

import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.sdk.bean.BloodOxygenBean;
import com.peltebex.ble.sdk.bean.BloodPressureBean;
import com.peltebex.ble.sdk.bean.CurrentDataBean;
import com.peltebex.ble.sdk.bean.HealthData;
import com.peltebex.ble.sdk.bean.HeartRateBean;
import com.peltebex.ble.sdk.bean.HourlyMeasureDataBean;
import com.peltebex.ble.sdk.bean.OneButtonMeasurementBean;
import com.peltebex.ble.sdk.bean.SleepData;
import com.peltebex.ble.sdk.config.Config;
import com.peltebex.ble.sdk.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * describe: 健康数据解析
 */
public class HealthDataParser {

    private static final String TAG = "a";

    private static HealthDataParser instance;

    /**
     * Creates the shared parser on first call and returns that same one afterwards.
     */
    public static synchronized HealthDataParser getInstance() {
        if (instance == null) {
            synchronized (HealthDataParser.class) {
                if (instance == null) {
                    instance = new HealthDataParser();
                }
            }
        }

        return instance;
    }

    /**
     * Reads entries at fixed indexes with no length check except for the optional bytes 16 and 17
     * of device info, so a frame shorter than its command needs throws IndexOutOfBoundsException;
     * each Integer is unboxed when compared with an int literal, so values, not references, are
     * compared.
     */
    public HealthData parse(List<Integer> list) {
        if (CommonUtil.isEmpty(list)) {
            return null;
        }

        // Stays null for any command or subtype not matched below, and that null is what the
        // caller gets back.
        HealthData healthData = null;

        // 只解析以0xAB开头的数据
        if (list.get(0) == 0xAB) {
            // Shared by the live-result branches and the 0x84 case; each branch creates its own
            // instance.
            HeartRateBean heartRateBean;
            switch (list.get(4)) {

                // Live measurement results: index 5 selects kind and type (0x09/0x0A heart rate,
                // 0x11/0x12 blood oxygen, 0x21/0x22 blood pressure, types 1 and 2), index 6 holds
                // the value, and blood pressure adds the low value at index 7; any other subtype
                // yields null.
                case 0x31:
                    // 心率、血氧、血压测量结果
                    if (list.get(5) == 0x09) {
                        // No timestamp is read from these frames, so the heart-rate and oxygen
                        // results are stamped with the phone's current time.
                        int heartValue = list.get(6);
                        heartRateBean = new HeartRateBean();
                        heartRateBean.setHeartRate(heartValue);
                        heartRateBean.setTimeInMillis(System.currentTimeMillis());
                        heartRateBean.setType(1);
                        healthData = heartRateBean;
                    } else if (list.get(5) == 0x0A) {
                        int heartValue = list.get(6);
                        heartRateBean = new HeartRateBean();
                        heartRateBean.setHeartRate(heartValue);
                        heartRateBean.setTimeInMillis(System.currentTimeMillis());
                        heartRateBean.setType(2);
                        healthData = heartRateBean;
                    } else if (list.get(5) == 0x11) {
                        int bloodOxygen = list.get(6);
                        BloodOxygenBean bloodOxygenBean = new BloodOxygenBean();
                        bloodOxygenBean.setBloodOxygen(bloodOxygen);
                        bloodOxygenBean.setTimeInMillis(System.currentTimeMillis());
                        bloodOxygenBean.setType(1);
                        healthData = bloodOxygenBean;
                    } else if (list.get(5) == 0x12) {
                        int bloodOxygen = list.get(6);
                        BloodOxygenBean bloodOxygenBean = new BloodOxygenBean();
                        bloodOxygenBean.setBloodOxygen(bloodOxygen);
                        bloodOxygenBean.setTimeInMillis(System.currentTimeMillis());
                        bloodOxygenBean.setType(2);
                        healthData = bloodOxygenBean;
                    } else if (list.get(5) == 0x21) {
                        int high = list.get(6);
                        int low = list.get(7);
                        BloodPressureBean bloodPressureBean = new BloodPressureBean();
                        bloodPressureBean.setBloodPressureHigh(high);
                        bloodPressureBean.setBloodPressureLow(low);
                        bloodPressureBean.setType(1);

                        healthData = bloodPressureBean;
                    } else if (list.get(5) == 0x22) {
                        int high = list.get(6);
                        int low = list.get(7);
                        BloodPressureBean bloodPressureBean = new BloodPressureBean();
                        bloodPressureBean.setBloodPressureHigh(high);
                        bloodPressureBean.setBloodPressureLow(low);
                        bloodPressureBean.setType(2);

                        healthData = bloodPressureBean;
                    }
                    break;

                // One-button result packs heart rate, blood oxygen, high and low blood pressure at
                // indexes 6 to 9, so the frame needs at least 10 entries; it is stamped with the
                // current time.
                case 0x32:
                    // 一键测量
                    int heartRate = list.get(6);
                    int bloodOxygen = list.get(7);
                    int bloodPressureHigh = list.get(8);
                    int bloodPressureLow = list.get(9);
                    OneButtonMeasurementBean oneButtonMeasurementBean = new OneButtonMeasurementBean();
                    oneButtonMeasurementBean.setHeartRate(heartRate);
                    oneButtonMeasurementBean.setBloodOxygen(bloodOxygen);
                    oneButtonMeasurementBean.setBloodPressure_h(bloodPressureHigh);
                    oneButtonMeasurementBean.setBloodPressure_l(bloodPressureLow);
                    oneButtonMeasurementBean.setTimeInMillis(System.currentTimeMillis());
                    healthData = oneButtonMeasurementBean;
                    break;

                // Timed monitoring record: indexes 6 to 10 hold year minus 2000, month, day, hour
                // and minute, rebuilt as a yyyyMMddHHmm string and parsed in the JVM's default
                // time zone.
                case 0x51:
                    // 计时监测数据包头
                    int year = list.get(6) + 2000;
                    int month = list.get(7);
                    int day = list.get(8);
                    int hour = list.get(9);
                    int minute = list.get(10);

                    // Each field is zero-padded to two digits, so month 3 becomes "03" and a
                    // four-digit year gives a 12-character string matching the pattern.
                    String dataTimeStr = year
                            + String.format("%02d", month)
                            + String.format("%02d", day)
                            + String.format("%02d", hour)
                            + String.format("%02d", minute);

                    // SimpleDateFormat is lenient by default, so an out-of-range field such as
                    // month 13 rolls into the next year instead of throwing.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");

                    // Stays 0 if parsing fails, so a bad timestamp yields epoch time rather than
                    // an exception reaching the caller.
                    long timeInMillis = 0;
                    try {
                        Date date = simpleDateFormat.parse(dataTimeStr);

                        timeInMillis = date.getTime();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Continuous-heart and general devices both decode through query; only a
                    // device marked ECG and not continuous heart gets null. If both flags are set,
                    // continuous heart takes precedence.
                    if (Config.hasContinuousHeart) {
                        healthData = query(list, null, timeInMillis);
                    } else if (Config.hasECG) {
                        healthData = null;
                    } else {
                        healthData = query(list, null, timeInMillis);
                    }

                    break;

                // Sleep segment: same timestamp layout at indexes 6 to 10, then a segment id at 11
                // and a 16-bit duration split across 12 (high) and 13 (low). The year, month, day,
                // hour and minute variables are declared in the 0x51 case and share the switch
                // block's scope, so they are reassigned here, and moving those declarations would
                // stop this case compiling.
                case 0x52:
                    // 睡眠数据
                    year = list.get(6) + 2000;
                    month = list.get(7);
                    day = list.get(8);
                    hour = list.get(9);
                    minute = list.get(10);

                    String realTimedata = year + ""
                            + String.format("%02d", month)
                            + String.format("%02d", day)
                            + String.format("%02d", hour)
                            + String.format("%02d", minute);

                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

                    long timeMillis = 0;

                    try {
                        Date date = format.parse(realTimedata);

                        timeMillis = date.getTime();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    int sleepId = list.get(11);
                    // 16 * 16 is 256, so bytes 0x01 and 0x2C give 256 + 44 = 300.
                    int sleepTime = list.get(12) * 16 * 16 + list.get(13);

                    SleepData sleepData = new SleepData();
                    sleepData.setSleepId(sleepId);
                    sleepData.setSleepTime(sleepTime);
                    sleepData.setTimeInMillis(timeMillis);
                    healthData = sleepData;
                    break;

                // Heart-rate value at index 6, given type 3 and stamped with the current time.
                case 0x84:
                    int heartValue = list.get(6);
                    heartRateBean = new HeartRateBean();
                    heartRateBean.setHeartRate(heartValue);
                    heartRateBean.setTimeInMillis(System.currentTimeMillis());
                    heartRateBean.setType(3);
                    healthData = heartRateBean;
                    break;

                case 0x91:
                    // Battery level sits at index 7; index 6 is not read.
                    int battery = list.get(7);
                    Battery batteryData = new Battery();
                    batteryData.setBattery(battery);
                    healthData = batteryData;
                    break;

                case 0x92:
                    // 设备信息
                    BandInfo bandInfo = new BandInfo();

                    // Major byte plus minor byte over 100, with the float cast preventing integer
                    // division: 2 and 5 give about 2.05.
                    bandInfo.setFirmwareVersionCode(list.get(6) + (float) list.get(7) / 100);
                    bandInfo.setBandVersionCode(list.get(8));

                    // Byte 15 has mixed polarity: bits 0, 1, 2, 3 and 5 mean supported when clear,
                    // while bits 4 and 6 mean set when set. For 0x10, the five clear-bit features
                    // and the heart warning are all enabled and the serial-number flag is off.
                    int functionSupport = list.get(15);
                    int isPin = (functionSupport >> 0) & 0x01;
                    int isSleepTime = (functionSupport >> 1) & 0x01;
                    int is12Only = (functionSupport >> 2) & 0x01;
                    int isWeixin = (functionSupport >> 3) & 0x01;
                    int isHeartWarn = (functionSupport >> 4) & 0x01;
                    int isNordic = (functionSupport >> 5) & 0x01;
                    int isSerialNumber = (functionSupport >> 6) & 0x01;

                    bandInfo.setCanSetStepLength(isPin == 0);
                    bandInfo.setCanSetSleepTime(isSleepTime == 0);
                    bandInfo.setCanSet12Hours(is12Only == 0);
                    bandInfo.setHasWeixinSport(isWeixin == 0);
                    bandInfo.setHasHeartWarn(isHeartWarn == 1);
                    bandInfo.setNordic(isNordic == 0);
                    bandInfo.setNeedPhoneSerialNumber(isSerialNumber == 1);

                    // Band type (byte 16) and the second mask (byte 17) are read only when
                    // present, so a 16-entry frame still parses.
                    if (list.size() > 16) {
                        bandInfo.setBandType(list.get(16));

                        // Sets static Config flags that the 0x51 branch reads later; this code
                        // only ever sets them to true, so after frames from different band types
                        // several flags can be on at once.
                        switch (bandInfo.getBandType()) {
                            case 0x0B:
                            case 0x0D:
                            case 0x0E:
                            case 0x0F:
                                Config.hasContinuousHeart = true;
                                break;

                            case 0x0C:
                                Config.hasECG = true;
                                break;

                            default:
                                Config.general = true;
                                break;
                        }

                        if (list.size() > 17) {
                            // Reuses isPin, isWeixin and isHeartWarn for different bit positions;
                            // in this mask bits 0 to 5 all mean supported when set.
                            functionSupport = list.get(17);
                            isPin = (functionSupport >> 0) & 0x01;
                            isWeixin = (functionSupport >> 1) & 0x01;
                            isHeartWarn = (functionSupport >> 2) & 0x01;
                            boolean isHeartPower = ((functionSupport >> 3) & 0x01) == 1;
                            boolean isHeartWH = ((functionSupport >> 4) & 0x01) == 1;
                            boolean isLookMore = ((functionSupport >> 5) & 0x01) == 1;

                            bandInfo.setHasPagesManager(isPin == 1);
                            bandInfo.setHasInstagram(isWeixin == 1);
                            bandInfo.setHasJiuzuotixing(isHeartWarn == 1);
                            bandInfo.setHeartRateSaveBattery(isHeartPower);
                            bandInfo.setHeartRateHongwai(isHeartWH);
                            bandInfo.setMoreMessage(isLookMore);
                        }
                    }

                    healthData = bandInfo;

                    break;
            }

        }

        return healthData;
    }


    /**
     * Decodes the body of a timed record by the subtype at index 5, using the header time already
     * parsed by the caller. The healthData argument is returned unchanged when no subtype matches,
     * and both callers pass null. The subtype codes differ from the live-result codes, since here
     * 0x11 is heart rate and 0x12 is blood oxygen.
     */
    private HealthData query(List<Integer> list, HealthData healthData, long timeInMillis) {
        // Single readings sit at index 11, right after the five timestamp bytes at 6 to 10.
        if (list.get(5) == 0x12) {
            //  血氧
            int bloodOxygen = list.get(11);
            BloodOxygenBean bloodOxygenBean = new BloodOxygenBean();
            bloodOxygenBean.setBloodOxygen(bloodOxygen);
            bloodOxygenBean.setTimeInMillis(timeInMillis);
            bloodOxygenBean.setType(0);

            healthData = bloodOxygenBean;
        } else if (list.get(5) == 0x11) {
            // 心跳
            int heartValue = list.get(11);
            HeartRateBean heartRateBean = new HeartRateBean();
            heartRateBean.setTimeInMillis(timeInMillis);
            heartRateBean.setHeartRate(heartValue);
            heartRateBean.setType(0);

            healthData = heartRateBean;
        } else if (list.get(5) == 0x14) {
            // 血压
            int high = list.get(11);
            // Blood pressure takes high at 11 and low at 12, so this frame needs at least 13
            // entries.
            int low = list.get(12);

            BloodPressureBean bloodPressureBean = new BloodPressureBean();
            bloodPressureBean.setBloodPressureHigh(high);
            bloodPressureBean.setBloodPressureLow(low);
            bloodPressureBean.setTimeInMillis(timeInMillis);
            bloodPressureBean.setType(0);

            healthData = bloodPressureBean;
        } else if (list.get(5) == 0x20) {
            // 步数、卡路里及综合测量值
            int steps = (list.get(10) << 16) + (list.get(11) << 8) + list.get(12);
            // Steps (indexes 10 to 12) and calories (13 to 15) are 24-bit big-endian: 0x00, 0x01,
            // 0x2C give 256 + 44 = 300; the frame needs at least 20 entries.
            int calory = (list.get(13) << 16) + (list.get(14) << 8) + list.get(15);
            int heartValue = list.get(16);
            int bloodOxygen = list.get(17);
            int high = list.get(18);
            int low = list.get(19);

            HourlyMeasureDataBean hourlyMeasureDataBean = new HourlyMeasureDataBean();
            hourlyMeasureDataBean.setSteps(steps);
            hourlyMeasureDataBean.setCalory(calory);
            hourlyMeasureDataBean.setHeartRate(heartValue);
            hourlyMeasureDataBean.setBloodOxygen(bloodOxygen);
            hourlyMeasureDataBean.setBloodPressure_high(high);
            hourlyMeasureDataBean.setBloodPressure_low(low);
            hourlyMeasureDataBean.setTimeInMillis(timeInMillis);

            healthData = hourlyMeasureDataBean;
        } else if (list.get(5) == 0x08) {
            // 步数、卡路里及睡眠
            int steps = (list.get(6) << 16) + (list.get(7) << 8) + list.get(8);
            // In this subtype steps occupy indexes 6 to 8 and calories 9 to 11, in the same 24-bit
            // big-endian form.
            int calory = (list.get(9) << 16) + (list.get(10) << 8) + list.get(11);
            // Sleep arrives as hour and minute bytes converted to minutes: 2 and 15 give 135.
            int shallowSleep = list.get(12) * 60 + list.get(13);
            int deepSleep = list.get(14) * 60 + list.get(15);
            int wakeupTimes = list.get(16);

            CurrentDataBean currentDataBean = new CurrentDataBean();
            currentDataBean.setSteps(steps);
            currentDataBean.setCalory(calory);
            currentDataBean.setShallowSleep(shallowSleep);
            currentDataBean.setDeepSleep(deepSleep);
            currentDataBean.setWakeupTimes(wakeupTimes);
            // Stamped with the current time, not the header time passed in.
            currentDataBean.setTimeInMillis(System.currentTimeMillis());

            healthData = currentDataBean;
        }

        // Null when none of the five subtypes matched.
        return healthData;
    }

}
