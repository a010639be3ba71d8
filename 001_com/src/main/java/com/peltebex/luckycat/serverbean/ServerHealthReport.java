package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * code is an int, and data holds result, score, description, a nested suggest and a report list,
 * all of the same class.
 */
public class ServerHealthReport implements Serializable {

    public int code;
    public String msg;
    public ServerHealthReport data;
    public String result;
    public String score;
    public String description;
    public ServerHealthReport suggest;
    public List<ServerHealthReport> report;

    public String level;
}
