/*
 * Holds the bonus figures today, all, balance and proportion as strings, with an int stat and a
 * msg; unlike most sibling beans it has no code or data wrapper.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerBouns implements Serializable {

    public String msg;
    public int stat;
    public String today;
    public String all;
    public String balance;
    public String proportion;

    @Override
    public String toString() {
        return "ServerBouns{" +
                "msg='" + msg + '\'' +
                ", stat=" + stat +
                ", today='" + today + '\'' +
                ", all='" + all + '\'' +
                ", balance='" + balance + '\'' +
                ", proportion='" + proportion + '\'' +
                '}';
    }
}
