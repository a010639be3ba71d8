/*
 * Supplies the default reminder choices for the drink-water page and checks whether every offered
 * time of day is chosen. defaultTimeList copies one of two fixed arrays picked by mode, and
 * isAllTimeSelected compares a selection against the offered times.
 */
package com.peltebex.luckycat.business.health.water.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drink-water reminder times when the server sends none, and the select-all rule.
 * Mode 1 reminds at fixed times of day, one for each of the eight cups; mode 2 reminds at an
 * interval.
 */
public class WaterTimeHelper {

    private static final String[] TIMING = {"07:00", "09:00", "11:00", "13:00", "15:00", "17:00", "19:00", "21:00"};
    private static final String[] INTERVAL = {"30分钟", "1小时", "1.5小时", "2小时", "3小时"};

    /**
     * @param mode 1 for times of day, 2 for intervals
     * @return a new list of the default choices of the mode; empty for another mode
     */
    public static ArrayList<String> defaultTimeList(int mode) {
        if (mode == 1) {
            // A fresh ArrayList is returned, so callers may add or remove entries without changing
            // the shared array.
            return new ArrayList<>(Arrays.asList(TIMING));
        }
        if (mode == 2) {
            return new ArrayList<>(Arrays.asList(INTERVAL));
        }
        return new ArrayList<>();
    }

    /**
     * True when there are times of day to choose from and every one of them is chosen.
     */
    public static boolean isAllTimeSelected(List<String> selected, List<String> timingData) {
        // The empty check matters because containsAll of an empty list is true. Extra or repeated
        // selections don't matter: [09:00, 07:00, 21:00] against [07:00, 09:00] gives true.
        if (selected == null || timingData == null || timingData.isEmpty()) {
            return false;
        }
        return selected.containsAll(timingData);
    }
}
