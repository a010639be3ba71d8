/*
 * Builds the byte packets the app writes to the band, all through one framing routine that lays
 * down the header, a length byte, the command and a sub byte ahead of the parameters. Query
 * commands and setting commands share that frame. Time-based queries go through withTimes, which
 * turns each timestamp into five local-calendar bytes. Every method is static and keeps no state,
 * so calls can be made in any order.
 */
package com.peltebex.ble.sdk.parser;

import java.nio.charset.Charset;
import java.util.Calendar;

/**
 * describe: 发往手环的命令包，与 {@link HealthDataParser} 读取的包同一格式：
 * <pre>
 * [0] 0xAB 包头  [1] 0x00  [2] 其后字节数  [3] 0xFF  [4] 命令  [5] 0x80（App 发出）  [6..] 参数
 * </pre>
 * 时间参数依次为 年-2000（2000 年以前记为 0）、月、日、时、分（与 0x51/0x52 记录头相同）。手环对查询类命令
 * （电量 0x91、设备信息 0x92、记录 0x51、睡眠 0x52、一键测量 0x32）以同一命令号的包应答。
 */
public final class CommandBuilder {

    /**
     * First byte of every packet.
     */
    public static final int HEADER = 0xAB;
    /**
     * Written into the sub byte (index 5) of every packet except the heart-rate sync, which puts
     * SUB_HEART_RATE there.
     */
    public static final int FROM_APP = 0x80;

    public static final int CMD_ONE_CLICK_MEASUREMENT = 0x32;
    public static final int CMD_SYNC_RECORDS = 0x51;
    public static final int CMD_SYNC_SLEEP = 0x52;
    public static final int CMD_VIBRATE = 0x71;
    public static final int CMD_MESSAGE = 0x72;
    public static final int CMD_ALARM_CLOCK = 0x73;
    public static final int CMD_SEDENTARY = 0x75;
    public static final int CMD_DO_NOT_DISTURB = 0x76;
    public static final int CMD_RAISE_TO_WAKE = 0x77;
    public static final int CMD_HOURLY_MEASURE = 0x78;
    public static final int CMD_HOUR_FORMAT = 0x7C;
    public static final int CMD_SLEEP_RANGE = 0x7F;
    public static final int CMD_BATTERY = 0x91;
    public static final int CMD_BAND_INFO = 0x92;
    public static final int CMD_SYNC_TIME = 0x93;
    public static final int CMD_LANGUAGE = 0x9B;

    /**
     * 0x51 的子命令：只要心率记录（其余为全部记录）
     */
    public static final int SUB_HEART_RATE = 0x11;

    /**
     * 消息内容最多带的字节数（UTF-8）
     */
    public static final int MAX_MESSAGE_BYTES = 48;

    private CommandBuilder() {
    }

    /**
     * 组包：包头、长度、命令、子命令与参数（每个参数取低 8 位）
     */
    public static byte[] packet(int command, int sub, int... params) {
        // Six fixed bytes come before the parameters, so two parameters give an eight-byte packet.
        byte[] packet = new byte[6 + params.length];
        packet[0] = (byte) HEADER;
        packet[1] = 0x00;
        // Counts the bytes after index 2; an eight-byte packet gets 5.
        packet[2] = (byte) (packet.length - 3);
        packet[3] = (byte) 0xFF;
        packet[4] = (byte) command;
        packet[5] = (byte) sub;
        for (int i = 0; i < params.length; i++) {
            // Only the low 8 bits survive the cast, so 300 becomes 44 and -1 becomes 0xFF.
            packet[6 + i] = (byte) params[i];
        }
        return packet;
    }

    public static byte[] batteryQuery() {
        // With no parameters the packet is the six-byte frame alone.
        return packet(CMD_BATTERY, FROM_APP);
    }

    public static byte[] bandInfoQuery() {
        return packet(CMD_BAND_INFO, FROM_APP);
    }

    public static byte[] vibrate() {
        return packet(CMD_VIBRATE, FROM_APP);
    }

    /**
     * 同步手机时间：年-2000、月、日、时、分、秒
     */
    public static byte[] syncTime(long timeInMillis) {
        Calendar c = calendar(timeInMillis);
        // Calendar months start at 0, so March (2) goes out as 3, and 2025 goes out as 25; seconds
        // follow the minutes here, unlike in withTimes.
        return packet(CMD_SYNC_TIME, FROM_APP, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    /**
     * 取某时刻之后的记录（0x51 应答：定时测量、步数与当天汇总）
     */
    public static byte[] syncRecords(long sinceMillis) {
        // One timestamp adds five parameter bytes, making an 11-byte packet.
        return withTimes(CMD_SYNC_RECORDS, FROM_APP, sinceMillis);
    }

    /**
     * 取一段时间内的心率记录
     */
    public static byte[] syncHeartRate(long startMillis, long endMillis) {
        // SUB_HEART_RATE takes the place of FROM_APP in the sub byte, and the two timestamps add
        // ten parameter bytes.
        return withTimes(CMD_SYNC_RECORDS, SUB_HEART_RATE, startMillis, endMillis);
    }

    /**
     * 取某时刻之后的睡眠段（0x52 应答）
     */
    public static byte[] syncSleep(long sinceMillis) {
        return withTimes(CMD_SYNC_SLEEP, FROM_APP, sinceMillis);
    }

    /**
     * 一键测量：start 为 true 开始，false 结束并取结果（0x32 应答）
     */
    public static byte[] oneClickMeasurement(boolean start) {
        // One parameter: 1 to start, 0 to stop.
        return packet(CMD_ONE_CLICK_MEASUREMENT, FROM_APP, start ? 1 : 0);
    }

    /**
     * 消息提醒：类型、附加值与内容（UTF-8，超出 {@link #MAX_MESSAGE_BYTES} 的部分截去）
     */
    public static byte[] message(int type, int value, String content) {
        // A null content sends no text, only the type and the value.
        byte[] text = content == null ? new byte[0] : content.getBytes(Charset.forName("UTF-8"));
        // Truncation counts bytes, so a multi-byte UTF-8 character at the 48-byte edge can be cut
        // partway.
        int length = Math.min(text.length, MAX_MESSAGE_BYTES);
        int[] params = new int[2 + length];
        params[0] = type;
        params[1] = value;
        for (int i = 0; i < length; i++) {
            // Bytes above 0x7F are negative in Java; packet casts them back to a byte, so the
            // original values go out unchanged.
            params[2 + i] = text[i];
        }
        return packet(CMD_MESSAGE, FROM_APP, params);
    }

    /**
     * 闹钟：编号、开关、时、分、重复（第 i 位为 repeatPeriod[i]，周日为第 0 位）
     */
    public static byte[] alarmClock(int id, boolean enable, int hour, int minute, int[] repeatPeriod) {
        int mask = 0;
        if (repeatPeriod != null) {
            // Only the first seven entries count, and only an exact 1 sets a bit: {0,1,0,0,0,1,0}
            // gives bits 1 and 5, which is 2 + 32 = 34.
            for (int i = 0; i < repeatPeriod.length && i < 7; i++) {
                if (repeatPeriod[i] == 1) {
                    mask |= 1 << i;
                }
            }
        }
        // A negative hour or minute is sent as 0; values above the range pass through unchanged.
        return packet(CMD_ALARM_CLOCK, FROM_APP, id, enable ? 1 : 0, Math.max(hour, 0), Math.max(minute, 0), mask);
    }

    /**
     * 久坐提醒：开关、开始时分、结束时分、提醒间隔（分钟）
     */
    public static byte[] sedentary(int enable, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        // Parameters go out in argument order, and enable is sent as given rather than reduced to
        // 0 or 1.
        return packet(CMD_SEDENTARY, FROM_APP, enable, startHour, startMinute, endHour, endMinute, interval);
    }

    /**
     * 勿扰模式：开关、开始时分、结束时分
     */
    public static byte[] doNotDisturb(int enable, int startHour, int startMinute, int endHour, int endMinute) {
        return packet(CMD_DO_NOT_DISTURB, FROM_APP, enable, startHour, startMinute, endHour, endMinute);
    }

    /**
     * 睡眠范围：开关、开始时分、结束时分
     */
    public static byte[] sleepRange(int enable, int startHour, int startMinute, int endHour, int endMinute) {
        return packet(CMD_SLEEP_RANGE, FROM_APP, enable, startHour, startMinute, endHour, endMinute);
    }

    /**
     * 只带一个参数的设置命令（抬手亮屏、定时测量、时制、语言）
     */
    public static byte[] setting(int command, int value) {
        // The caller supplies the command, for example CMD_HOUR_FORMAT or CMD_LANGUAGE, and it is
        // followed by one value byte.
        return packet(command, FROM_APP, value);
    }

    /**
     * Each timestamp fills five slots: year minus 2000, month, day, hour and minute; seconds are
     * dropped.
     */
    private static byte[] withTimes(int command, int sub, long... times) {
        int[] params = new int[times.length * 5];
        for (int i = 0; i < times.length; i++) {
            Calendar c = calendar(times[i]);
            // A date in 1999 is sent as 0 rather than -1.
            params[i * 5] = Math.max(c.get(Calendar.YEAR) - 2000, 0);
            params[i * 5 + 1] = c.get(Calendar.MONTH) + 1;
            params[i * 5 + 2] = c.get(Calendar.DAY_OF_MONTH);
            params[i * 5 + 3] = c.get(Calendar.HOUR_OF_DAY);
            params[i * 5 + 4] = c.get(Calendar.MINUTE);
        }
        return packet(command, sub, params);
    }

    private static Calendar calendar(long timeInMillis) {
        // Uses the default time zone, so the same instant can produce different bytes on phones
        // set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }
}
