/*
 * Describes a step ranking: data holds rks, the ranked entries, and rkme, a single entry kept
 * apart from the list, both of this same class with stepNum, profile, like state, usercnt and
 * exceed.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerRank implements Serializable {

    public String code;
    public String msg;
    public ServerRank data;
    public List<ServerRank> rks;
    public String stepNum;
    public String nickname;
    public String figureurl; 
    public String location;
    public String likedNum;
    /**
     * isLiked is a primitive boolean, so an entry never marked reads false.
     */
    public boolean isLiked;
    public String sex;
    public String accid;
    public ServerRank rkme;
    public String rankId;
    public String usercnt;
    public String exceed;

    /**
     * Descends into data, rks and rkme, so a wrapper prints every ranked entry plus rkme in one
     * line.
     */
    @Override
    public String toString() {
        return "ServerRank{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", rks=" + rks +
                ", stepNum='" + stepNum + '\'' +
                ", nickname='" + nickname + '\'' +
                ", figureurl='" + figureurl + '\'' +
                ", location='" + location + '\'' +
                ", likedNum='" + likedNum + '\'' +
                ", isLiked=" + isLiked +
                ", sex='" + sex + '\'' +
                ", accid='" + accid + '\'' +
                ", rkme=" + rkme +
                ", rankId='" + rankId + '\'' +
                ", usercnt='" + usercnt + '\'' +
                ", exceed='" + exceed + '\'' +
                '}';
    }
}
