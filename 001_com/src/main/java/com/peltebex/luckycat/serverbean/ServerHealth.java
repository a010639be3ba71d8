package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

/**
 * Readings sit under healthdata rather than data, unlike most sibling beans. All values stay
 * strings.
 */
public class ServerHealth implements Serializable {

    public String code;
    public String msg;
    public ServerHealth healthdata;

    /**
     * heartRate : 心脏率
     * bloodOxySat : 血氧饱和度
     * respRate : 呼吸频率
     * sysBloodPre : 收缩压
     * diaBloodPre : 舒张压
     */

    public String heartRate;
    public String bloodOxySat;
    public String respRate;
    public String sysBloodPre;
    public String diaBloodPre;
}
