/*
 * Holds water drinking settings: lists of rest and work periods, the reminder interval, sleep and
 * wake times and a time list. The config and data fields each nest another instance of the same
 * class.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 喝水设置
 */
public class ServerWaterSetting implements Serializable {
    public String code;
    public String msg;
    public ServerWaterSetting data;
    //休息时间段集合
    public ArrayList<String> type_1;
    //工作时间段集合
    public ArrayList<String> type_2;
    // 喝水间隔时间
    public String remind;
    // 是否显示
    public String type;
    public ServerWaterSetting config;
    //睡觉时间
    public String sleep_time;
    //起床时间
    public String get_up_time;

    public ArrayList<String> time_list;
}
