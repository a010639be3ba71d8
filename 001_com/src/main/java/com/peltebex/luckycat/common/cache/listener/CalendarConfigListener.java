package com.peltebex.luckycat.common.cache.listener;

import com.peltebex.luckycat.common.bean.temp.CalendarConfig;

import java.util.ArrayList;

/**
 * Receives the calendar reminders from {@link com.peltebex.luckycat.common.cache.CalendarCache};
 * the callers register a {@link com.peltebex.luckycat.common.event.listener.CalendarCallback}.
 */
public interface CalendarConfigListener {
    void onLoaded(ArrayList<CalendarConfig> calendarConfigs);

    void onFailure();
}
