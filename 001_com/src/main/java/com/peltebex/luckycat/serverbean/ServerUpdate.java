/*
 * Holds an update check reply: code and message wrap a nested data instance with version strings,
 * a forced update flag, content text, a url and a type.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerUpdate implements Serializable {
    public int code;
    public String msg;
    public ServerUpdate data;
    public String version_in;
    public String version_out;
    public String is_forced_update;
    public String update_content;
    public String create_time;
    public String url;
    public String app_type;
    public String id;
}
