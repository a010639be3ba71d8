/*
 * One self-referencing class models the device list reply and every device entry. Both data and
 * list point back to this type, so a reply can nest an object whose list holds the devices. Dates,
 * IDs and the bound state are all strings, and nothing converts them.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 设备列表信息
 */
public class ServerSmartDeviceList implements Serializable {
    public int code;//code : 状态码;
    public ServerSmartDeviceList data;
    public List<ServerSmartDeviceList> list;
    public String msg;//msg : '提示信息';
    public String accid;
    public String apptypeid;
    public String bussattr;
    public String deviceBindTime;
    public String deviceUnbindTime;
    public String deviceMacAddress;
    public String deviceName;
    public String deviceType;
    public String deviceUuid;
    public String deviceVersion;
    public String id;
    /**
     * Bound state arrives as text here, while ServerBandBindStatus.DataBean holds it as a boolean.
     */
    public String isBinded;

    /**
     * Prints every field and recurses into data and list, so one call renders the whole nested
     * reply. A long device list gives a correspondingly long string.
     */
    @Override
    public String toString() {
        return "ServerSmartDeviceList{" +
                "code=" + code +
                ", data=" + data +
                ", list=" + list +
                ", msg='" + msg + '\'' +
                ", accid='" + accid + '\'' +
                ", apptypeid='" + apptypeid + '\'' +
                ", bussattr='" + bussattr + '\'' +
                ", deviceBindTime='" + deviceBindTime + '\'' +
                ", deviceUnbindTime='" + deviceUnbindTime + '\'' +
                ", deviceMacAddress='" + deviceMacAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", id='" + id + '\'' +
                ", isBinded='" + isBinded + '\'' +
                '}';
    }
}
