/*
 * Sedentary reminder settings: interval, start, end and an on/off value, each stored as text.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

public class ServerSedentaryRemind implements Serializable {

    public String interval;
    public String end;
    public String start;
    public String isOpen;
}
