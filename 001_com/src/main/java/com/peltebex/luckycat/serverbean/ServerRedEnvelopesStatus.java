/*
 * Nests a data instance with todayEnd and coolingTime, both kept as strings.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerRedEnvelopesStatus implements Serializable {

    public String code;
    public String msg;
    public ServerRedEnvelopesStatus data;
    public String todayEnd;
    public String coolingTime;
}
