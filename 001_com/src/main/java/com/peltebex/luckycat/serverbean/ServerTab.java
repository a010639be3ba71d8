/*
 * Models a tab bar reply: data holds a list of tab entries with title, type, icons, link and
 * visibility, and click_img nests one more entry.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerTab implements Serializable {
    public List<ServerTab> data;
    public int stat;
    public String msg;
    public String title;//标题
    public String type;//类型
    public String clicked;//点击后图标
    public String not_click;//未点击图标
    public String open_url;//跳转链接
    public ServerTab click_img;
    public String is_show;
}
