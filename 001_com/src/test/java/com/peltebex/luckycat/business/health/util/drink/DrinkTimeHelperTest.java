/*
 * Checks DrinkTimeHelper against WaterTimeHelper's default list. toTimeString joins the non-blank
 * times, getTimes falls back per mode until saveTimes has kept a list, and isAllSelected compares
 * a choice with the full day. Mode 1 holds times of day and mode 2 holds an interval, and each
 * keeps its own list.
 */
package com.peltebex.luckycat.business.health.util.drink;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltebex.luckycat.business.health.water.helper.WaterTimeHelper;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drink-water reminder times: their form for the server, each mode's own kept choice, and the
 * select-all rule.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class DrinkTimeHelperTest {

    @Test
    public void eachModeKeepsItsOwnChoice() {
        // Null and empty entries are dropped before the times are joined with commas, so four
        // entries give two times; a null list gives the empty string rather than an exception.
        assertEquals("07:00,09:00", DrinkTimeHelper.toTimeString(Arrays.asList("07:00", null, "", "09:00")));
        assertEquals("", DrinkTimeHelper.toTimeString(null));
        // Before anything is kept: every time of day, and the first interval.
        assertEquals(WaterTimeHelper.defaultTimeList(1), DrinkTimeHelper.getTimes(1));
        assertEquals(Collections.singletonList("30分钟"), DrinkTimeHelper.getTimes(2));

        // Both modes are saved before either is read back, which shows that saving one mode does
        // not overwrite the other.
        DrinkTimeHelper.saveTimes(Arrays.asList("09:00", "13:00"), 1);
        DrinkTimeHelper.saveTimes(Collections.singletonList("2小时"), 2);
        assertEquals(Arrays.asList("09:00", "13:00"), DrinkTimeHelper.getTimes(1));
        assertEquals(Collections.singletonList("2小时"), DrinkTimeHelper.getTimes(2));
        // An empty saved list stays empty and is not replaced by the default of every time of day.
        DrinkTimeHelper.saveTimes(new ArrayList<String>(), 1);
        assertTrue(DrinkTimeHelper.getTimes(1).isEmpty());
    }

    @Test
    public void allIsSelectedOnlyWhenEveryTimeOfDayIsChosen() {
        List<String> times = WaterTimeHelper.defaultTimeList(1);
        assertTrue(DrinkTimeHelper.isAllSelected(WaterTimeHelper.defaultTimeList(1), times));
        // The first seven entries are not the whole day, so the answer is false; an empty full
        // list and a null choice also give false.
        assertFalse(DrinkTimeHelper.isAllSelected(times.subList(0, 7), times));
        assertFalse(DrinkTimeHelper.isAllSelected(times, new ArrayList<String>()));
        assertFalse(DrinkTimeHelper.isAllSelected(null, times));
    }
}
