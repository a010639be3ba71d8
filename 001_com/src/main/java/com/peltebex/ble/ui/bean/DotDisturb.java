/*
 * Serializable record of a start string, an end string and an integer isOpen flag, all fixed at
 * construction.
 */
package com.peltebex.ble.ui.bean;

import java.io.Serializable;

public class DotDisturb implements Serializable {
    private String start;
    private String end;
    private int isOpen;

    public DotDisturb(String start, String end, int isOpen) {
        this.start = start;
        this.end = end;
        this.isOpen = isOpen;
    }
}
