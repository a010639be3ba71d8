/*
 * One self-referencing type serves as the reply and as its payload. code and msg describe the
 * reply, data nests another ServerActivityInfo, and the remaining fields are all kept as strings.
 * toString prints every field and recurses into data, so each level of nesting appears inside the
 * one above it.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

public class ServerActivityInfo implements Serializable {

    public int code;
    public String msg;
    /**
     * This has the same type as the enclosing object, so its own code, msg and data fields exist
     * but are separate from the outer ones.
     */
    public ServerActivityInfo data;
    public String total_date;
    public String activity_over;
    public String do_date;
    public String is_activity;
    public String is_first;


    @Override
    public String toString() {
        return "ServerActivityInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", total_date='" + total_date + '\'' +
                ", activity_over='" + activity_over + '\'' +
                ", do_date='" + do_date + '\'' +
                ", is_activity='" + is_activity + '\'' +
                ", is_first='" + is_first + '\'' +
                '}';
    }
}
