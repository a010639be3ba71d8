/*
 * Describes banners: the outer instance carries code, msg and a data list, and each list element
 * is itself a ServerBanner holding display fields such as title, img_url, url, sort and location.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerBanner implements Serializable {

    public String code;
    public String msg;
    public List<ServerBanner> data;
    public String is_login;
    public String title;
    public String user_type;
    public String img_url;
    public String location;
    /**
     * sort is kept as a String, so ordering by it numerically needs parsing; compared as text,
     * "10" sorts before "9".
     */
    public String sort;
    public String id;
    public String mark_url;
    public String url;
    public String open_type;
    public String status;
    public String subtitle;

    /**
     * Field order in the output differs from declaration order; id comes right after data.
     */
    @Override
    public String toString() {
        return "ServerBanner{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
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
                ", mark_url='" + mark_url + '\'' +
                '}';
    }
}
