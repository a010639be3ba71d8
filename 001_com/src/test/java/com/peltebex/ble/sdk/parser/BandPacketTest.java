/*
 * Checks CommandBuilder and HealthDataParser on raw bytes, with no Bluetooth involved. Every
 * packet starts with 0xAB, 0, a length byte equal to the total size minus 3, 0xFF, a command byte
 * and 0x80, with parameters from index 6 on. The parser returns null for input that does not start
 * this way. list masks each value to the range 0 to 255, the form the parser reads.
 */
package com.peltebex.ble.sdk.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.SleepData;
import com.peltebex.ble.sdk.config.Config;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The band's packet format both ways: the length byte and parameters of the commands the app
 * builds, and the answers HealthDataParser reads.
 */
public class BandPacketTest {

    @Test
    public void commandsCarryTheirLengthAndParameters() {
        byte[] alarm = CommandBuilder.alarmClock(5, false, -1, -1, new int[]{1, 0, 0, 0, 0, 0, 1});
        // The length byte is the size minus 3, so an 11-byte alarm carries 8.
        assertEquals(alarm.length - 3, alarm[2]);
        // A missing time is sent as 0:00; Sunday and Saturday are bits 0 and 6.
        assertEquals(0, alarm[8]);
        // 0x41 is 1 + 64, from bits 0 and 6.
        assertEquals(0x41, alarm[10]);

        Calendar before2000 = Calendar.getInstance();
        before2000.set(1999, Calendar.DECEMBER, 31, 23, 59);
        // A time before 2000 puts 0 in byte 6.
        assertEquals(0, CommandBuilder.syncRecords(before2000.getTimeInMillis())[6]);
        assertEquals(16, CommandBuilder.syncHeartRate(0, 0).length);

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // Thirty copies of a two-character string, long enough to pass the MAX_MESSAGE_BYTES
            // cap.
            longText.append("消息");
        }
        byte[] message = CommandBuilder.message(3, 2, longText.toString());
        // The text is cut to MAX_MESSAGE_BYTES, after six header bytes and two parameter bytes.
        assertEquals(6 + 2 + CommandBuilder.MAX_MESSAGE_BYTES, message.length);
        // Masked with 0xFF because the length can exceed 127 and a Java byte is signed.
        assertEquals(message.length - 3, message[2] & 0xFF);
    }

    @Test
    public void answersAreReadByCommandAndOnlyWithTheHeader() {
        // Config.hasContinuousHeart is static and the parser sets it from the band info, so it is
        // cleared first to show that this parse set it.
        Config.hasContinuousHeart = false;
        BandInfo info = (BandInfo) HealthDataParser.getInstance().parse(list(
                0xAB, 0, 15, 0xFF, 0x92, 0x80, 2, 15, 3, 0, 0, 0, 0, 0, 0, 0x00, 0x0D, 0x00));
        // The bytes 2 and 15 at indices 6 and 7 read as version 2.15; the band type is the byte at
        // index 16.
        assertEquals(2.15f, info.getFirmwareVersionCode(), 0.001f);
        assertEquals(0x0D, info.getBandType());
        assertTrue(Config.hasContinuousHeart);

        SleepData sleep = (SleepData) HealthDataParser.getInstance().parse(list(
                0xAB, 0, 11, 0xFF, 0x52, 0x80, 21, 3, 4, 23, 10, 2, 0x01, 0x2C));
        // 0x01 and 0x2C are read high byte first: 256 + 44 = 300.
        assertEquals(300, sleep.getSleepTime());
        assertEquals(2, sleep.getSleepId());

        // This packet has a consistent length and layout but starts with 0xAC, so the parser
        // returns null; an empty list gives null too.
        assertNull(HealthDataParser.getInstance().parse(list(0xAC, 0, 5, 0xFF, 0x91, 0x80, 0, 50)));
        assertNull(HealthDataParser.getInstance().parse(new ArrayList<Integer>()));
    }

    private static List<Integer> list(int... values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value & 0xFF);
        }
        return list;
    }
}
