/*
 * Generic reply with a string code, a message and a plain-string data payload.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

public class ServerCommon implements Serializable {

    public String code;
    public String msg;
    public String data;


}
