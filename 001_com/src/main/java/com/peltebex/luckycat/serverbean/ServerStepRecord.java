/*
 * Holds step record data: a code and message envelope, a nested data instance, and a list of
 * further records. Each record carries one date's steps, distance, minutes and calories next to
 * running totals, and every numeric value is a string.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * 步数记录
 */
public class ServerStepRecord implements Serializable {
    public String code;
    public String msg;
    public ServerStepRecord data;
    public List<ServerStepRecord> list;
    public String stepCount;
    public String km;
    public String min;
    public String kcal;
    public String date;
    public String kcalText;
    //累计走数
    public String totalSteps;
    //累计公里数
    public String totalKm;
    //累计分钟
    public String totalMin;
    //累计消耗卡路里
    public String totalKcal;


    /**
     * Prints every field. Both data and each element of list are rendered through their own
     * toString, so a deep tree of records produces one long string.
     */
    @Override
    public String toString() {
        return "ServerStepRecord{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", list=" + list +
                ", stepCount='" + stepCount + '\'' +
                ", km='" + km + '\'' +
                ", min='" + min + '\'' +
                ", kcal='" + kcal + '\'' +
                ", date='" + date + '\'' +
                ", kcalText='" + kcalText + '\'' +
                ", totalSteps='" + totalSteps + '\'' +
                ", totalKm='" + totalKm + '\'' +
                ", totalMin='" + totalMin + '\'' +
                ", totalKcal='" + totalKcal + '\'' +
                '}';
    }
}
