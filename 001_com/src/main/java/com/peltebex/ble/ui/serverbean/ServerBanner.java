/*
 * One type models the banner reply and each banner in it. code and msg belong to the reply, data
 * holds a list of the same type, and the other string fields describe a single banner.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerBanner implements Serializable {

    /**
     * These are instance fields, so Gson fills them from the status code and message of a response.
     */
    public String code;
    public String msg;
    public List<ServerBanner> data;
    public String id;
    public String title;
    public String subtitle;
    public String url;
    public String sort;
    public String user_type;
    public String open_type;
    public String is_login;
    public String img_url;
    public String status;
    public String location;

    /**
     * code and msg are left out, so two replies that differ only in status print alike. data is
     * printed through each item's own toString.
     */
    @Override
    public String toString() {
        return "ServerBanner{" +
                "data=" + data +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", url='" + url + '\'' +
                ", sort='" + sort + '\'' +
                ", user_type='" + user_type + '\'' +
                ", open_type='" + open_type + '\'' +
                ", is_login='" + is_login + '\'' +
                ", img_url='" + img_url + '\'' +
                ", status='" + status + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
