/*
 * Nests a data instance carrying domainurl and shortlink, with an int code.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerShareUrl implements Serializable {

    public int code;
    public String msg;
    public String domainurl;
    public String shortlink;
    public ServerShareUrl data;
}
