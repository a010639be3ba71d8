/*
 * Reuses ServerGroupSearchInfo as a single data object, not a list.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerMineGroupInfo implements Serializable {

    public String code;
    public String msg;
    public ServerGroupSearchInfo data;

}
