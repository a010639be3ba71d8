/*
 * Carries a group ranking: the wrapper's data holds myGroup for one group and groupRanks for the
 * ranked list, both built from this same class with rank, totalStep and group fields.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerGroupInfo implements Serializable {

    public String code;
    public String msg;
    public ServerGroupInfo data;
    public ServerGroupInfo myGroup;
    public String rank;
    /**
     * totalStep is text, so summing or comparing step totals needs parsing first.
     */
    public String totalStep;
    public String groupId;
    public String groupGroupAvr;
    public String groupLocation;
    public String groupUsersCount;
    public String groupName;
    public List<ServerGroupInfo> groupRanks;

    /**
     * The output label is "ServerGroup{" rather than the class name, so log searches should look
     * for that prefix.
     */
    @Override
    public String toString() {
        return "ServerGroup{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", myGroup=" + myGroup +
                ", rank='" + rank + '\'' +
                ", totalStep='" + totalStep + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupGroupAvr='" + groupGroupAvr + '\'' +
                ", groupLocation='" + groupLocation + '\'' +
                ", groupUsersCount='" + groupUsersCount + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupRanks=" + groupRanks +
                '}';
    }
}
