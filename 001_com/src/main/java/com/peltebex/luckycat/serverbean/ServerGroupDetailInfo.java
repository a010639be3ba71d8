/*
 * Describes a group's detail view with one class at every level: the wrapper's data holds
 * groupInfo for the group's own fields, plus todayRank, yesterdayRank and reachRateRank lists
 * whose elements carry per-member fields such as nickname, step and reachRate. Which fields are
 * filled depends on the level, and the rest stay null or false.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerGroupDetailInfo implements Serializable {

    public String code;
    public String msg;
    public ServerGroupDetailInfo data;
    public ServerGroupDetailInfo groupInfo;
    public String groupName;
    public String groupUsersCount;
    public String groupLocation;
    public String groupGroupAvr;
    public String groupId;
    public String groupDesc;
    public String groupTargetStep;
    public String rank;
    public String masterNickname;
    public String groupVerify;
    public List<ServerGroupDetailInfo> todayRank;
    public String nickname;
    public String sex;
    public String location;
    public String figureurl;
    public String accid;
    /**
     * isMaster is a primitive boolean, so it reads false when never set rather than null, and
     * cannot tell an unset value from a real false.
     */
    public boolean isMaster;
    public String step;
    public List<ServerGroupDetailInfo> yesterdayRank;
    public List<ServerGroupDetailInfo> reachRateRank;
    public String reachRate;
    public String todayComplete;
    public String yesterdayComplete;
    public String role;
    /**
     * applyNum is a string like the other counts here, so numeric use needs parsing.
     */
    public String applyNum;

    /**
     * Prints every field and descends into data, groupInfo and the three rank lists, so for a
     * wrapper with full rank lists the output repeats each member's fields once per list.
     */
    @Override
    public String toString() {
        return "ServerGroupDetailInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", groupInfo=" + groupInfo +
                ", groupName='" + groupName + '\'' +
                ", groupUsersCount='" + groupUsersCount + '\'' +
                ", groupLocation='" + groupLocation + '\'' +
                ", groupGroupAvr='" + groupGroupAvr + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                ", groupTargetStep='" + groupTargetStep + '\'' +
                ", rank='" + rank + '\'' +
                ", masterNickname='" + masterNickname + '\'' +
                ", groupVerify='" + groupVerify + '\'' +
                ", todayRank=" + todayRank +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", location='" + location + '\'' +
                ", figureurl='" + figureurl + '\'' +
                ", accid='" + accid + '\'' +
                ", isMaster=" + isMaster +
                ", step='" + step + '\'' +
                ", yesterdayRank=" + yesterdayRank +
                ", reachRateRank=" + reachRateRank +
                ", reachRate='" + reachRate + '\'' +
                ", todayComplete='" + todayComplete + '\'' +
                ", yesterdayComplete='" + yesterdayComplete + '\'' +
                ", role='" + role + '\'' +
                ", applyNum='" + applyNum + '\'' +
                '}';
    }
}
