/*
 * Carries calendar push entries: the wrapper holds code, msg and a data list, and each element
 * gives an id, content, remark, push_time and push_frequency.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerCalendarConfig implements Serializable {

    public String code;
    public String msg;
    public List<ServerCalendarConfig> data;
    public String id;
    public String content;
    public String remark;
    /**
     * push_time and push_frequency stay raw strings here; this class does no parsing or checking
     * of them.
     */
    public String push_time;
    public String push_frequency;

    @Override
    public String toString() {
        return "ServerCalendarConfig{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", remark='" + remark + '\'' +
                ", push_time='" + push_time + '\'' +
                ", push_frequency='" + push_frequency + '\'' +
                '}';
    }
}
