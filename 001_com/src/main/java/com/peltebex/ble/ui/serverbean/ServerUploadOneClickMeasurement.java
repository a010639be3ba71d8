package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

/**
 * Description 上传一键测量的结果
 */
public class ServerUploadOneClickMeasurement implements Serializable {

    /**
     * code is a String here, while some responses use int.
     */
    public String code;
    public String msg;
    public String data;


}
