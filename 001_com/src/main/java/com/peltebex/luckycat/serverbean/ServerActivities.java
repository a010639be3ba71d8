/*
 * One instance acts as the wrapper carrying code, msg and data; each element of data is another
 * ServerActivities whose other fields describe one entry.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerActivities implements Serializable{

    public int code;
    public String msg;
    public List<ServerActivities> data;
    public String create_time;
    public String id;
    public String title;
    public String open_type;
    public String user_type;
    public String img_url;
    public String times;
    public String button_text;
    public String layer_type;
    public String url;
    public String status;
    public String update_time;
}
