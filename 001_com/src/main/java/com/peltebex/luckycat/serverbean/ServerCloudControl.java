/*
 * Models a nested control tree in which map, iosVer, androidVer, position, app_audit and
 * dsp_number are each another ServerCloudControl, so one class serves every level and each level
 * uses only the fields that apply to it.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerCloudControl implements Serializable {

    /**
     * Nested levels start null, so reading androidVer.verCode on an instance whose androidVer was
     * never set throws NullPointerException.
     */
    public ServerCloudControl map;
    public ServerCloudControl iosVer;
    public ServerCloudControl androidVer;
    public ServerCloudControl position;
    public ServerCloudControl app_audit;
    public ServerCloudControl dsp_number;//输入框激活数据上报

    public String downLink;//更新地址
    public String verCode;//最新版本号
    public String force;//是否要强制更新 1是 0否
    public String forceVersionCode;//强制更新版本号
    public String forceMsg;//更新弹框提示内容

    public String time;
    public String number;
    public String status;
    public String city;
    public String country;
    public String pro_id;
    public String province;
    public String cache;
    public String adstat;

    public boolean onoff;//是否开启高德地图定位

    /**
     * Prints map, iosVer, androidVer and position recursively but leaves out app_audit,
     * dsp_number, number and onoff, so those never appear in its output.
     */
    @Override
    public String toString() {
        return "ServerCloudControl{" +
                "map=" + map +
                ", iosVer=" + iosVer +
                ", androidVer=" + androidVer +
                ", position=" + position +
                ", downLink='" + downLink + '\'' +
                ", verCode='" + verCode + '\'' +
                ", force='" + force + '\'' +
                ", forceVersionCode='" + forceVersionCode + '\'' +
                ", forceMsg='" + forceMsg + '\'' +
                ", time='" + time + '\'' +
                ", status='" + status + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", pro_id='" + pro_id + '\'' +
                ", province='" + province + '\'' +
                ", cache='" + cache + '\'' +
                ", adstat='" + adstat + '\'' +
                '}';
    }
}
