/*
 * Nests a single data instance holding srcplat, srcqid, ts and checkcode beneath code and msg.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerAttribution implements Serializable {

    public String code;
    public String msg;
    public ServerAttribution data;
    public String srcplat;
    public String srcqid;
    public String ts;
    public String checkcode;
}
