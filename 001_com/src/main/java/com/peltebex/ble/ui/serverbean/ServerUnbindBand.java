/*
 * Reply of the unbind request: code is read as a public field, msg only through getMsg.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

/**
 * Description 解绑设备：msg 为 "success" 时解绑成功
 */
public class ServerUnbindBand implements Serializable {

    public String code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
