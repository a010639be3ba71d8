/*
 * Do-not-disturb window with start, end and an on/off value, all stored as strings.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

public class ServerDotDisturbModel implements Serializable {

    public String end;
    public String start;
    public String isOpen;
}
