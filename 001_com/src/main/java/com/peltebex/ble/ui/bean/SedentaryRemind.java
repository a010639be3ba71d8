/*
 * Serializable mutable record of start and end hour and minute, a control value and an interval.
 */
package com.peltebex.ble.ui.bean;

import java.io.Serializable;

public class SedentaryRemind implements Serializable {
    public int startHour, startMinute;
    public int endHour, endMinute;
    public int control;
    public int interval;
}
