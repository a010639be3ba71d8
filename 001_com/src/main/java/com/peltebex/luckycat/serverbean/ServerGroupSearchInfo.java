/*
 * Holds group search results: the wrapper carries code, msg and a data list, and each element
 * describes one group with its counts, target step, master nickname, description and per-sex
 * member counts.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerGroupSearchInfo implements Serializable {

    public String code;
    public String msg;
    public List<ServerGroupSearchInfo> data;
    public String rank;
    public String totalStep;
    public String groupId;
    public String groupGroupAvr;
    public String groupLocation;
    public String groupUsersCount;
    public String groupName;
    public String groupTargetStep;
    public String masterNickname;
    public String groupDesc;
    /**
     * The three groupUserSex fields are suffixed 0, 1 and 2 and kept as strings; this class gives
     * no mapping from suffix to meaning.
     */
    public String groupUserSex2;
    public String groupUserSex1;
    public String groupUserSex0;
    /**
     * full is a primitive boolean, so a group whose value was never set reads as not full.
     */
    public boolean full;

    /**
     * Prints the group's detail fields before rank and totalStep, not in declaration order.
     */
    @Override
    public String toString() {
        return "ServerGroupSearchInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", groupTargetStep='" + groupTargetStep + '\'' +
                ", masterNickname='" + masterNickname + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                ", groupUserSex2='" + groupUserSex2 + '\'' +
                ", groupUserSex1='" + groupUserSex1 + '\'' +
                ", groupUserSex0='" + groupUserSex0 + '\'' +
                ", rank='" + rank + '\'' +
                ", totalStep='" + totalStep + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupGroupAvr='" + groupGroupAvr + '\'' +
                ", groupLocation='" + groupLocation + '\'' +
                ", groupUsersCount='" + groupUsersCount + '\'' +
                ", groupName='" + groupName + '\'' +
                ", full=" + full +
                '}';
    }
}
