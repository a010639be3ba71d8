/*
 * Four overloads, picked by argument type: two turn a server bean into an app model, two turn an
 * app model into the Sedentary or DotDisturb value that carries text times. parseTime and
 * formatTime do all the time text handling; flags and intervals go through ObjectUtils.parseInt
 * with 0 as fallback.
 */
package com.peltebex.ble.ui.util;

import com.peltebex.ble.ui.bean.DotDisturb;
import com.peltebex.ble.ui.bean.DotDisturbModel;
import com.peltebex.ble.ui.bean.Sedentary;
import com.peltebex.ble.ui.bean.SedentaryRemind;
import com.peltebex.ble.ui.serverbean.ServerDotDisturbModel;
import com.peltebex.ble.ui.serverbean.ServerSedentaryRemind;

import java.util.Locale;

/**
 * Converts the sedentary and do-not-disturb settings between the server's form (times as "HH:mm"
 * text, flags as text) and the app's form (hour and minute ints, flags as ints). Returns null for
 * a null argument.
 */
public final class BeanConverter {

    private BeanConverter() {
    }

    public static SedentaryRemind convert(ServerSedentaryRemind server) {
        if (server == null) {
            return null;
        }
        SedentaryRemind remind = new SedentaryRemind();
        // A missing or bad time becomes 00:00 rather than failing the whole conversion.
        int[] start = parseTime(server.start);
        int[] end = parseTime(server.end);
        remind.startHour = start[0];
        remind.startMinute = start[1];
        remind.endHour = end[0];
        remind.endMinute = end[1];
        // isOpen "1" gives control 1; null, empty or non-numeric text gives 0.
        remind.control = ObjectUtils.parseInt(server.isOpen, 0);
        remind.interval = ObjectUtils.parseInt(server.interval, 0);
        return remind;
    }

    public static DotDisturbModel convert(ServerDotDisturbModel server) {
        if (server == null) {
            return null;
        }
        DotDisturbModel model = new DotDisturbModel();
        int[] start = parseTime(server.start);
        int[] end = parseTime(server.end);
        model.startHour = start[0];
        model.startMinute = start[1];
        model.endHour = end[0];
        model.endMinute = end[1];
        model.control = ObjectUtils.parseInt(server.isOpen, 0);
        return model;
    }

    public static Sedentary convert(SedentaryRemind remind) {
        if (remind == null) {
            return null;
        }
        // A round trip keeps the values: server "7:5" parses to 7 and 5 and formats back as
        // "07:05".
        return new Sedentary(formatTime(remind.startHour, remind.startMinute),
                formatTime(remind.endHour, remind.endMinute), remind.control, remind.interval);
    }

    public static DotDisturb convert(DotDisturbModel model) {
        if (model == null) {
            return null;
        }
        return new DotDisturb(formatTime(model.startHour, model.startMinute),
                formatTime(model.endHour, model.endMinute), model.control);
    }

    private static String formatTime(int hour, int minute) {
        // Locale.US keeps ASCII digits in every device language; values are not range-checked, so
        // 25 and 99 give "25:99".
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * "HH:mm" as {hour, minute}; {0, 0} when the text is empty or malformed.
     */
    private static int[] parseTime(String text) {
        int[] time = {0, 0};
        if (ObjectUtils.isEmpty(text)) {
            return time;
        }
        String[] parts = text.split(":");
        // Only exactly two parts count: "07:30" gives {7, 30}, "7-30" or "7:30:00" gives {0, 0},
        // and "ab:30" gives {0, 30} because each part falls back on its own.
        if (parts.length == 2) {
            time[0] = ObjectUtils.parseInt(parts[0], 0);
            time[1] = ObjectUtils.parseInt(parts[1], 0);
        }
        return time;
    }
}
