package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * Models a user's group page with one recursive class: the wrapper's data can hold group for group
 * fields, userInfo for a profile and historyData whose list gives daily entries with stepCount,
 * km, min, kcal and date. inGroup, isMaster and isLiked are primitives that read false until set,
 * while every other field stays null.
 */
public class ServerGroupUserInfo implements Serializable {

    public String code;
    public String msg;
    public ServerGroupUserInfo data;
    /**
     * Check inGroup before reading group; a false here and a null group are separate states the
     * class does not tie together.
     */
    public boolean inGroup;
    public ServerGroupUserInfo group;
    public String groupName;
    public String groupUsersCount;
    public String groupLocation;
    public String groupGroupAvr;
    public String groupId;
    public String totalStep;
    public String rank;
    public ServerGroupUserInfo userInfo;
    public String nickname;
    public String figureurl;
    public String location;
    public String likedNum;
    public boolean isMaster;
    public boolean isLiked;
    public String sex;
    public ServerGroupUserInfo historyData;
    public List<ServerGroupUserInfo> list;
    public String stepCount;
    public String km;
    public String min;
    public String kcal;
    public String date;
    public String kcalText;

    /**
     * Descends through data, group, userInfo, historyData and list, so printing a wrapper with a
     * long history list produces one long line holding every daily entry.
     */
    @Override
    public String toString() {
        return "ServerGroupUserInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", inGroup=" + inGroup +
                ", group=" + group +
                ", groupName='" + groupName + '\'' +
                ", groupUsersCount='" + groupUsersCount + '\'' +
                ", groupLocation='" + groupLocation + '\'' +
                ", groupGroupAvr='" + groupGroupAvr + '\'' +
                ", groupId='" + groupId + '\'' +
                ", totalStep='" + totalStep + '\'' +
                ", rank='" + rank + '\'' +
                ", userInfo=" + userInfo +
                ", nickname='" + nickname + '\'' +
                ", figureurl='" + figureurl + '\'' +
                ", location='" + location + '\'' +
                ", likedNum='" + likedNum + '\'' +
                ", isMaster=" + isMaster +
                ", isLiked=" + isLiked +
                ", sex='" + sex + '\'' +
                ", historyData=" + historyData +
                ", list=" + list +
                ", stepCount='" + stepCount + '\'' +
                ", km='" + km + '\'' +
                ", min='" + min + '\'' +
                ", kcal='" + kcal + '\'' +
                ", date='" + date + '\'' +
                ", kcalText='" + kcalText + '\'' +
                '}';
    }
}
