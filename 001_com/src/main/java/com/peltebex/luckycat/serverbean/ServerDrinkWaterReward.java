/*
 * Wraps a data list of reward entries, each with imageType, money and title, plus an isGet flag
 * that starts false.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDrinkWaterReward implements Serializable {

    public boolean isGet = false;
    public String code;
    public String msg;
    public List<ServerDrinkWaterReward> data;
    public int imageType;
    public int money;
    public String title;
}
