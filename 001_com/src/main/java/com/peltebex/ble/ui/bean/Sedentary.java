/*
 * Serializable record with public start and end strings, a reminder interval and an isOpen flag;
 * the constructor takes isOpen before interval.
 */
package com.peltebex.ble.ui.bean;

import java.io.Serializable;

public class Sedentary implements Serializable {
    public String start;
    public String end;
    public int interval;
    public int isOpen;

    public Sedentary(String start, String end, int isOpen, int interval) {
        this.start = start;
        this.end = end;
        this.isOpen = isOpen;
        this.interval = interval;
    }
}
