/*
 * Nests redEnvelopes as boxed Integers, so unboxing a null element throws NullPointerException;
 * coolingTime reads 0 until set.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerRedPacket implements Serializable {

    public String code;
    public String msg;
    public ServerRedPacket data;
    public List<Integer> redEnvelopes;
    public int coolingTime;

    public int fullTimes = 20;//满态时间间隔 20s
}
