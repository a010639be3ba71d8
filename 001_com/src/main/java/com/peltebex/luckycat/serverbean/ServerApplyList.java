/*
 * Lists applicants: the wrapper carries code, msg and a data list whose elements are further
 * ServerApplyList instances with time, nickname, figureurl and accid.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerApplyList implements Serializable {

    public String code;
    public String msg;
    public List<ServerApplyList> data;
    public String time;
    public String nickname;
    public String figureurl;
    public String accid;

    /**
     * Prints each element of data through its own toString, so the output line grows with the
     * list.
     */
    @Override
    public String toString() {
        return "ServerApplyList{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", time='" + time + '\'' +
                ", nickname='" + nickname + '\'' +
                ", figureurl='" + figureurl + '\'' +
                ", accid='" + accid + '\'' +
                '}';
    }
}
