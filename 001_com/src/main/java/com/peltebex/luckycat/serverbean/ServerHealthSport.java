/*
 * Nests a data instance with task_id, coin, number_do_today and max_num, all kept as strings.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerHealthSport implements Serializable {

    public String code;
    public String msg;
    public ServerHealthSport data;

    public String task_id;
    public String coin;
    public String number_do_today;
    public String max_num;
}
