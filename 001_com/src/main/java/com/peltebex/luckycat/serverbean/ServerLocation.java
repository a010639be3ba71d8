/*
 * Wraps a data instance holding province, city and district under code and msg.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerLocation implements Serializable {

    public String code;
    public String msg;
    public ServerLocation data;
    public String province;
    public String city;
    public String district;

    /**
     * Prints the nested data through its own toString, so a wrapper's output shows the address
     * fields one level in.
     */
    @Override
    public String toString() {
        return "ServerLocation{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                '}';
    }
}
