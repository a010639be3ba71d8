package com.peltebex.luckycat.common.bean;

/**
 * One red packet of the red-packet rain: its place in the list and the coins it holds.
 */
public class RedPacket {
    private int index;
    private Integer money;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }
}
