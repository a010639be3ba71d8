/*
 * Holds the timed coin reward settings: a code and message envelope with a nested data instance.
 * That instance carries the coin amount, task and group progress counts and a doubling flag, all
 * as strings.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

/**
 * 定时自动赠币设置
 */
public class ServerTimeCoinConfig implements Serializable {
    public String code;
    public String msg;
    public ServerTimeCoinConfig data;
    public String coin;
    // 已经完成多少个任务
    public String finish_num;
    // 剩余多少个任务
    public String free_time;
    //已经完成多少组
    public String group_num;
    //总共多少组
    public String group_total;
    //最大完成个数
    public String max_finish_num;
    // 是否翻倍
    public String is_double;

    /**
     * Kept as a string like the other counters, and this class performs no conversion on it.
     */
    public String free_time_total;

    /**
     * Prints each field, recursing into data through its own toString.
     */
    @Override
    public String toString() {
        return "ServerTimeCoinConfig{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", coin='" + coin + '\'' +
                ", finish_num='" + finish_num + '\'' +
                ", free_time='" + free_time + '\'' +
                ", group_num='" + group_num + '\'' +
                ", group_total='" + group_total + '\'' +
                ", max_finish_num='" + max_finish_num + '\'' +
                ", is_double='" + is_double + '\'' +
                ", free_time_total='" + free_time_total + '\'' +
                '}';
    }
}
