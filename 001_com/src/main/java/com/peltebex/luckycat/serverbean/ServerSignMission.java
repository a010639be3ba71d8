/*
 * Describes sign missions with fields for reward levels, today's sign state and reward amounts,
 * plus a missionrewardlist of further ServerSignMission entries; code, msg and data let the same
 * class act as its own wrapper.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerSignMission implements Serializable {

    public String appid;
    public String accid;
    public String missionid;
    public String missiontype;
    public String missionperiod;
    public String rewardlevel;
    public String maxlevel;
    public String minlevel;
    public String todaysign;
    public String lastfinishtime;
    public String isbonus;
    public String minrewardnum;
    public String maxrewardnum;
    public String rewardnum;
    public String rewardtype;
    public String visibletype;
    public String appmissionid;
    public String tomorrowrewardnum;
    public String todayrewardnum;
    public String extraget;
    public String extrarate;
    /**
     * Elements of missionrewardlist reuse the full class, so each can carry its own nested list.
     */
    public ArrayList<ServerSignMission> missionrewardlist;

    public String code;
    public String msg;
    public ServerSignMission data;
    public String taskId;
    public String days;
}
