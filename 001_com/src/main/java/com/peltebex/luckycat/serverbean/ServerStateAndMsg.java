/*
 * General result holder for server replies. It has a numeric stat, a string status and code, a
 * message, loose fields such as url, coin and time, and a nested data instance of the same type.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

/**
 * 服务端提供的状态和消息
 */
public class ServerStateAndMsg implements Serializable {
    public int stat;
    public String msg;
    public String status;
    public String code;
    public String receivedStep;
    public ServerStateAndMsg data;
    public String url;
    public String id;
    public boolean flag;
    public String time;
    public String coin;
    public String isDouble;
    public String groupId;
    public String is_look;

    /**
     * Builds a readable dump of the fields. The data field is printed by calling its own toString
     * recursively, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "ServerStateAndMsg{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                ", flag=" + flag +
                ", time='" + time + '\'' +
                ", coin='" + coin + '\'' +
                ", isDouble='" + isDouble + '\'' +
                ", receivedStep='" + receivedStep + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
