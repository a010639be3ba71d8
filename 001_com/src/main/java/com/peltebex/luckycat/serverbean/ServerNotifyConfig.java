/*
 * Carries notification entries: data is a single nested instance whose list holds the entries,
 * each with type, title, img, open_type, is_login, open_url and text.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerNotifyConfig implements Serializable {

    public String code;
    public String msg;
    public ServerNotifyConfig data;
    /**
     * list is only reached through data, so both must be non-null before iterating.
     */
    public List<ServerNotifyConfig> list;

    public String type;
    public String title;
    public String img;
    public String open_type;
    public String is_login;
    public String open_url;
    public String text;

    /**
     * Prints list through each element's toString, nested inside the printed data.
     */
    @Override
    public String toString() {
        return "ServerNotifyConfig{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", list=" + list +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", open_type='" + open_type + '\'' +
                ", is_login='" + is_login + '\'' +
                ", open_url='" + open_url + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
