/*
 * Describes tasks returned by the server: code and message wrap a list held in data. Each element
 * of that list uses the same class to carry one task's ids, name, description, icon, period,
 * reward, doubling and completion counters. Here code is an int, while every task attribute is a
 * string.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务
 */
public class ServerTask implements Serializable {
    public int code;
    public String msg;
    public List<ServerTask> data;
    public String accepttype;
    public String appmissionid;
    public String completedtime;
    public String enddate;
    public String finishtimes;
    public String getreward;
    public String guest;
    public String isdouble;
    public String maxtimes;
    public String missiondesc;
    public String missionicon;
    public String missionid;
    public String missionname;
    public String missionperiod;
    public String missionstatus;
    public String missiontype;
    public String rate;
    public String resttime;
    public String rewardnum;
    public String rewardquantity;
    public String rewardtype;
    public String startdate;
    public String timeinterval;
    public String useddoubletimes;
    public String visable;
    public String doubletimes;
}
