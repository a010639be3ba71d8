/*
 * Abstract CalendarConfigListener base whose onLoaded and onFailure do nothing, so subclasses
 * override only the outcome they handle.
 */
package com.peltebex.luckycat.common.event.listener;

import com.peltebex.luckycat.common.bean.temp.CalendarConfig;
import com.peltebex.luckycat.common.cache.listener.CalendarConfigListener;

import java.util.ArrayList;

/**
 *@description: 日历配置获取回调
 */
public abstract class CalendarCallback implements CalendarConfigListener {

    public void onLoaded(ArrayList<CalendarConfig> calendarConfigs) {
    }

    public void onFailure() {
    }
}
