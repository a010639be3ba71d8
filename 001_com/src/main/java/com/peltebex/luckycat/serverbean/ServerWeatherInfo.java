/*
 * Holds weather data: a code and message envelope with a nested data instance. That instance
 * carries current temperature, condition, wind, humidity, UV level, air quality, and sunrise and
 * sunset times, plus ybhs, a list of further entries of the same type. All readings are strings.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerWeatherInfo implements Serializable {
    public String code;
    public String msg;
    public ServerWeatherInfo data;

//  当前气温
    public String tc;
    //  当前天气标识
    public String wtid;
    //  当前天气状况
    public String wt;
    //  风向
    public String wdir;
    //  风速
    public String ws;
    //  当前相对湿度 (备注：%）
    public String rh;
    //    紫外线等级
    public String uvlv;
    public String apiLevel;
    public String aqi;
    public List<ServerWeatherInfo> ybhs;
    //    日出时间
    public String sunrise;
    //日落时间
    public String sunset;


    /**
     * Renders every field, and data and each ybhs element print through their own toString.
     */
    @Override
    public String toString() {
        return "ServerWeatherInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", tc='" + tc + '\'' +
                ", wtid='" + wtid + '\'' +
                ", wt='" + wt + '\'' +
                ", wdir='" + wdir + '\'' +
                ", ws='" + ws + '\'' +
                ", rh='" + rh + '\'' +
                ", uvlv='" + uvlv + '\'' +
                ", apiLevel='" + apiLevel + '\'' +
                ", aqi='" + aqi + '\'' +
                ", ybhs=" + ybhs +
                ", sunrise='" + sunrise + '\'' +
                ", sunset='" + sunset + '\'' +
                '}';
    }
}
