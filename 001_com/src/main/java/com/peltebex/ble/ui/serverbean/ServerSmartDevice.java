/*
 * Device info reply whose data nests the same type, holding one device's fields. code is an int
 * here, unlike the string codes in ServerBindBand and ServerCommon. bussattr stays a raw string.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

/**
 * @Description 设备基本信息
 */
public class ServerSmartDevice implements Serializable {

    public int code;
    public String msg;
    public ServerSmartDevice data;

    public String id;
    public String accid;
    public String apptypeid;
    public String deviceMacAddress;
    public String deviceName;
    public String deviceType;
    public String deviceUuid;
    public String deviceVersion;
    public String bussattr;
    public String deviceBindTime;
}
