/*
 * Serializable mutable record of start and end hour and minute, plus a control integer.
 */
package com.peltebex.ble.ui.bean;

import java.io.Serializable;

/**
 * 勿扰
 */
public class DotDisturbModel implements Serializable {
    public int startHour, startMinute;
    public int endHour, endMinute;
    public int control;
}
