/*
 * Wraps a data instance with sign-in fields such as days, rewardnum, tomorrowrewardnum, isextra
 * and taskId, all strings.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerSignInTask implements Serializable {

    public String code;
    public String msg;
    public ServerSignInTask data;
    public String tomorrowrewardnum;
    public String isextra;
    public String rewardnum;
    public String days;
    public String taskId;

    /**
     * Prints data through its own toString, so a wrapper shows the sign-in fields nested one level
     * deep.
     */
    @Override
    public String toString() {
        return "ServerSignInTask{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", tomorrowrewardnum='" + tomorrowrewardnum + '\'' +
                ", isextra='" + isextra + '\'' +
                ", rewardnum='" + rewardnum + '\'' +
                ", days='" + days + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
