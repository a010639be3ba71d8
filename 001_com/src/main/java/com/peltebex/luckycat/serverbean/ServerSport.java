/*
 * Holds a reply with code and message around a nested data instance that carries counts, a coin
 * list and time strings.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerSport implements Serializable {
    public String code;
    public String msg;
    public ServerSport data;
    public String diff_time;
    public int number;
    public int number_do_today;
    public ArrayList<String> coin_list;
    public String to_time;
}
