/*
 * Describes one resource entry with an id, url, time window, type and show flag, and its skin and
 * data fields each nest another instance of the same class.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerSkinConfig implements Serializable {
    public String id;
    public String res_url;
    public String start_time;
    public String end_time;
    public String res_type;
    public String show;
    public ServerSkinConfig skin;
    public String code;
    public ServerSkinConfig data;
    public String msg;
}
