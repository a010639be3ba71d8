/*
 * Holds walking data from the server: a code and message envelope, a nested data instance with
 * step count, distance, minutes and calories, and a second nested instance under luckyCoin.
 * Further strings hold level progress, reward status, button text and the terms of the video
 * reward.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

/**
 * 走路的信息
 */
public class ServerWalkInfo implements Serializable {
    public String code;
    public String msg;
    public ServerWalkInfo data;
    public String stepCount;
    public String km;
    public String min;
    public String kcal;
    public ServerWalkInfo luckyCoin;
    /**
     * The single-letter fields a to d are plain strings with no logic attached in this class.
     */
    public String a;
    public String b;
    public String c;
    public String d;
    public String receiveText;
    //要显示的按钮文本
    public String buttonText;
    //等级
    public String level;
    //下个等级需要的步数
    public String nextLevelStep;
    public String receiveStatus;
    //领取视频奖励的金币
    public String videoCoin;
    //领取视频奖励需要的步数
    public String videoStep;
    public String floatNewStatus;

    /**
     * Dumps every field. Both data and luckyCoin are printed through their own toString, so nested
     * walk info appears inline.
     */
    @Override
    public String toString() {
        return "ServerWalkInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", stepCount='" + stepCount + '\'' +
                ", km='" + km + '\'' +
                ", min='" + min + '\'' +
                ", kcal='" + kcal + '\'' +
                ", luckyCoin=" + luckyCoin +
                ", a='" + a + '\'' +
                ", b='" + b + '\'' +
                ", c='" + c + '\'' +
                ", d='" + d + '\'' +
                ", receiveText='" + receiveText + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", level='" + level + '\'' +
                ", nextLevelStep='" + nextLevelStep + '\'' +
                ", receiveStatus='" + receiveStatus + '\'' +
                ", videoCoin='" + videoCoin + '\'' +
                ", videoStep='" + videoStep + '\'' +
                ", floatNewStatus='" + floatNewStatus + '\'' +
                '}';
    }
}
