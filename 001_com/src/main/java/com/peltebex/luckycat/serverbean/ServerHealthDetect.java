/*
 * Wraps code and msg around a data instance whose only payload is dbid.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerHealthDetect implements Serializable {

    public String code;
    public String msg;
    public ServerHealthDetect data;
    public String dbid;
}
