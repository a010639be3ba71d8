/*
 * Holds lottery state in a nested data instance; every value, including the start flag, is a
 * string, so checks compare text such as "1" rather than numbers.
 */
package com.peltebex.luckycat.serverbean;

/**
 * Unlike its sibling beans it does not implement Serializable, so Java serialization of an
 * instance, or of any Serializable object that holds one, throws NotSerializableException.
 */
public class ServerLuckyLottery {

    public String code;
    public String msg;
    public ServerLuckyLottery data;
    public String start;//游戏状态 1 开始了 0 未开始
    public String timeLeft;//倒计时时间:显示的标签
    public String currentLuckyValue;//主页显示抽奖幸运值 (依据用户今日做多少倒计时并显示文案 , 用户当日做任务给予提升幸运值)
    public String totalLuckyValue;//剩余总幸运值
    public String currentLookVideoNum;//主页右边 可以抽幸运值次数
    public String totalLookVideo;//总的蒙版遮挡的展示的标签",
    public String isNew;//是否新手
    public String courseLuckyValue;//显示的标签
    public String isCourse;//是否做过教程

    /**
     * Descends into data, so a wrapper prints the game fields one level in.
     */
    @Override
    public String toString() {
        return "ServerLuckyLottery{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", start='" + start + '\'' +
                ", timeLeft='" + timeLeft + '\'' +
                ", currentLuckyValue='" + currentLuckyValue + '\'' +
                ", totalLuckyValue='" + totalLuckyValue + '\'' +
                ", currentLookVideoNum='" + currentLookVideoNum + '\'' +
                ", totalLookVideo='" + totalLookVideo + '\'' +
                ", isNew='" + isNew + '\'' +
                ", courseLuckyValue='" + courseLuckyValue + '\'' +
                ", isCourse='" + isCourse + '\'' +
                '}';
    }
}
