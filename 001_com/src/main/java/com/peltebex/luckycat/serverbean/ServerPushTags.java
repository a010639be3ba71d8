/*
 * Returns tags as a plain ArrayList of strings in data, beside code and msg.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerPushTags implements Serializable {

    public String code;
    public String msg;
    public ArrayList<String> data;
}
