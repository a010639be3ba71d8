/*
 * Holds one record's fields for the server; only setters exist, and a field a record kind does not
 * set keeps its default, 0 for ints and null for strings.
 */
package com.peltebex.ble.ui.serverbean;

import java.io.Serializable;

/**
 * One band record as the server stores it (serialized to JSON in the upload's details). src tells
 * the kind: 100 heart rate and blood values, 102 a day's sleep, 103 a day's steps; int1..int5 are
 * the kind's numbers (steps/calories, or total/deep/light/wake-count/awake minutes).
 */
public class ServerLogBean implements Serializable {

    /**
     * 记录 id（加密后的用户/设备、时间与来源）
     */
    private String dbid;
    /**
     * 记录时间（毫秒）
     */
    private String rt;
    private int src;
    /**
     * 心率、血氧、收缩压、舒张压
     */
    private int hr;
    /**
     * bo, sp and dp follow the order of the note above: blood oxygen, then systolic and diastolic
     * pressure.
     */
    private int bo;
    private int sp;
    private int dp;
    /**
     * 睡眠分钟数与入睡时间（毫秒）
     */
    private int sl;
    /**
     * slst is the sleep start as millisecond text, the same form as rt.
     */
    private String slst;
    private int int1;
    private int int2;
    private int int3;
    private int int4;
    private int int5;
    /**
     * 当天明细（JSON）
     */
    private String history;

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setBo(int bo) {
        this.bo = bo;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public void setDp(int dp) {
        this.dp = dp;
    }

    public void setSl(int sl) {
        this.sl = sl;
    }

    public void setSlst(String slst) {
        this.slst = slst;
    }

    public void setInt1(int int1) {
        this.int1 = int1;
    }

    public void setInt2(int int2) {
        this.int2 = int2;
    }

    public void setInt3(int int3) {
        this.int3 = int3;
    }

    public void setInt4(int int4) {
        this.int4 = int4;
    }

    public void setInt5(int int5) {
        this.int5 = int5;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
