/*
 * Stores each mode's choice as one comma-joined string in the drink-water preferences file, under
 * a key per mode. getTimes splits that string back and falls back to WaterTimeHelper's defaults
 * when nothing has been stored. toTimeString builds both the server form and the stored form, so
 * the two always agree. An unknown mode or a missing app context makes saving do nothing and
 * reading return the defaults.
 */
package com.peltebex.luckycat.business.health.util.drink;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.luckycat.business.health.water.helper.WaterTimeHelper;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chosen reminder times of the drink-water settings: their form for the server, and the
 * choice of each mode kept on the device, so that switching between times of day (mode 1) and
 * intervals (mode 2) brings back what was chosen in the other mode.
 */
public class DrinkTimeHelper {

    private static final String SEPARATOR = ",";

    /**
     * The times joined with commas, as the server's time_list takes them; "" for none.
     */
    public static String toTimeString(List<String> times) {
        if (times == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String time : times) {
            // Null and empty entries are skipped, so ["a", "", "b"] joins as "a,b" with no empty
            // slot.
            if (time == null || time.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(time);
        }
        return sb.toString();
    }

    /**
     * Keeps the times chosen in a mode.
     */
    public static void saveTimes(List<String> times, int mode) {
        String key = keyOf(mode);
        SharedPreferences prefs = prefs();
        if (key == null || prefs == null) {
            return;
        }
        // apply writes in the background. An empty choice is stored as "", which reads back as an
        // empty list rather than the defaults.
        prefs.edit().putString(key, toTimeString(times)).apply();
    }

    /**
     * The times last chosen in a mode. Before any was kept: every time of day for mode 1, the
     * first interval for mode 2.
     */
    public static ArrayList<String> getTimes(int mode) {
        String key = keyOf(mode);
        SharedPreferences prefs = prefs();
        // The null default tells "never saved" apart from a saved empty string.
        String saved = key == null || prefs == null ? null : prefs.getString(key, null);
        if (saved != null) {
            ArrayList<String> times = new ArrayList<>();
            if (saved.length() > 0) {
                // The split gives back the saved list, since toTimeString never writes empty
                // entries and split drops trailing empty strings anyway.
                times.addAll(Arrays.asList(saved.split(SEPARATOR)));
            }
            return times;
        }
        // For a mode other than 1 or 2, WaterTimeHelper's list is returned as it is.
        ArrayList<String> defaults = WaterTimeHelper.defaultTimeList(mode);
        if (mode == 2 && defaults.size() > 1) {
            // Cuts the interval defaults down to their first entry in place; a list of four keeps
            // only the first.
            defaults.subList(1, defaults.size()).clear();
        }
        return defaults;
    }

    /**
     * True when every time of day is chosen.
     */
    public static boolean isAllSelected(List<String> times, List<String> timingData) {
        return WaterTimeHelper.isAllTimeSelected(times, timingData);
    }

    private static String keyOf(int mode) {
        if (mode == 1) {
            return CatPreferences.drinkWaterTimingDefaultTime;
        }
        if (mode == 2) {
            return CatPreferences.drinkWaterIntervalDefaultTime;
        }
        return null;
    }

    private static SharedPreferences prefs() {
        Context context = CommonUtils.getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(CatPreferences.drinkWaterSetInfoSpName, Context.MODE_PRIVATE);
    }
}
