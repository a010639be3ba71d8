package com.peltebex.luckycat.business.floattimer;

/**
 * 计时周期回调接口
 */
public interface TimerTickListener {
    /**
     * 周期回调
     *
     * @param timeGroupNum 计时组序号
     * @param finishNum    完成数量
     */
    void onTick(int timeGroupNum, int finishNum);
}
