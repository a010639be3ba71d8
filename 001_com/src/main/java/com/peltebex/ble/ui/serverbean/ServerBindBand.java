/*
 * Reply with a string code, a message and a count, where data nests the same type.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

/**
 * Description 绑定设备
 */
public class ServerBindBand implements Serializable {

    public String code;
    public String msg;
    public String count;
    public ServerBindBand data;
}
